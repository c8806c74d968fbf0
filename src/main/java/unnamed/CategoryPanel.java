package unnamed;

import bank.category.Category;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Lists the categories in a table under a bold title and the shared menu toolbar.
 */
public class CategoryPanel extends JPanel {

    private AppContext context;

    private CategoryManager categoryModel;

    private CategoryFormFactory formFactory;

    private TransactionTableView categoryTable;

    private JLabel titleLabel;

    public CategoryPanel(AppContext context) {
        this.context = context;
        // Both the category model and the form factory come from the context, so they must be
        // registered there before this panel is built.
        categoryModel = (CategoryManager) context
                .get("PROP_21_CTGL_DMC_NM");
        formFactory = (CategoryFormFactory) context
                .get("PROP_20_PCTGL_DMC_NM");
        buildUi();
    }

    public TransactionTableView getCategoryTable() {
        return categoryTable;
    }

    private void buildUi() {
        categoryTable = new TransactionTableView(context,
                categoryModel, null);
        titleLabel = new JLabel();
        Font f = titleLabel.getFont();
        // The title font is scaled by the user setting and truncated, e.g. a 12-point font with
        // user.title.size 1.5 gives 18 points.
        titleLabel.setFont(new Font(f.getName(), Font.BOLD, (int) (f
                .getSize() * context.getUserDouble("user.title.size")) ));
        // An empty detail leaves only the header text.
        updateTitle("");
        MscaCmsModel menuCommandSystem = (MscaCmsModel) context
                .get("PROP_MSCA_CMS");
        JToolBar mToolBar = menuCommandSystem.getToolBar();
        FormPanel3 header = new FormPanel3(titleLabel, mToolBar);
        setLayout(new BorderLayout());
        add(header, BorderLayout.NORTH);
        add(categoryTable, BorderLayout.CENTER);
    }

    private void updateTitle(String titleDetail) {
        titleLabel.setText(new StringBuffer()
                .append(AppContext.getIdMessage("bank.0",
                        "header")).append(titleDetail)
                .toString());
    }

    public void addCategory() {
        CategoryEditDialog dlg = new CategoryEditDialog(
                context,
                ((AppFrame) context.get("PROP_FRM_AF")),
                AppContext.getMessage("entry.dlg.add.mode"),
                formFactory.getParentCategoryList());
        dlg.show();
        // Only a confirmed dialog creates a category; it goes into the model list first so the
        // table can then find and select it.
        if (!dlg.isCancelled()) {
            Category newCategory = dlg.createCategory();
            // Put new category in model list and also
            // in table view to display it to the user.
            categoryModel.getCategories().add(newCategory);
            categoryTable.selectObject(newCategory);
        }
    }

    public void editCategory() {
        CategoryEditDialog dlg = new CategoryEditDialog(
                context,
                ((AppFrame) context.get("PROP_FRM_AF")),
                AppContext.getMessage("entry.dlg.edit.mode"),
                formFactory.getParentCategoryList());
        int ex = categoryTable.getSelectedRow();
        Category c = (Category) categoryTable.getRowObject(ex);
        if (c == null)
            return; // Escape from the method because the user
                    // pressed the edit button, yet has not selected
                    // anything in the table.
        dlg.loadCategory(c);
        dlg.show();
        if (!dlg.isCancelled()) {
            // Edits are written into the same object the table already holds, so no row is added
            // or removed.
            dlg.fillCategory(c);
            categoryTable.selectObject(c);
        }
    }

    public void deleteCategory() {
        // Get category to delete.
        int ex = categoryTable.getSelectedRow();
        Category c = (Category) categoryTable
                .getRowObject(ex);
        // Confirm deletion process if valid row.
        if (c == null)
            return; // Escape from the method because the user
                    // pressed the delete button, yet has not selected
                    // anything in the table.
        // Delete the category and tell the model.
        // However, first count the records that use this
        // category to choose the confirmation message.
        int count = categoryModel.countUses(c);
        AppFrame frame = (AppFrame) context.get("PROP_FRM_AF");
        String errMsg;
        // The use count picks one of three confirmation messages; only the "many" message also
        // receives the count.
        if (count == 0) {
            errMsg = context.formatIdMessage(
                    "bank.0", "dlg.confirm.delete.none",
                    new String[] { c.toString() });
        } else if (count == 1) {
            errMsg = context.formatIdMessage(
                    "bank.0", "dlg.confirm.delete.one",
                    new String[] { c.toString() });
        } else {
            errMsg = context.formatIdMessage(
                    "bank.0", "dlg.confirm.delete.many",
                    new String[] { String.valueOf(count),
                            c.toString() });
        }
        if (JOptionPane.showConfirmDialog(frame,
                errMsg, AppContext
                        .getMessage("dlg.confirm.delete.title"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Runs while the category is still in the model list and before its row is removed.
            categoryModel.replaceCategory(c, null);
            // Delete from model list as well as table view.
            categoryTable.removeRow(ex);
            categoryModel.getCategories().remove(c);
        }
    }

    public void refresh() {
        categoryTable.reload();
    }

}
