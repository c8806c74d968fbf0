/*
 * Panel for managing parent categories: a header with a bold title and a three-button tool bar
 * sits above a table of categories drawn from the form factory. addCategory, editCategory and
 * deleteCategory each open a dialog or confirmation owned by the application frame. Each then
 * changes the factory's parent category list and the table together, so the two stay in step.
 * Deletion is refused with an error message while the category manager reports any usage, and
 * refresh reloads the table.
 */
package unnamed;

import bank.category.Category;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * 分类面板 - 管理分类（增/删/改）。
 */
public class CategoryPanel2 extends JPanel {
    private AppContext context;
    private CategoryFormFactory categories;
    private CategoryManager categoryList;
    private ParentCategoryTablePanel table;
    private JLabel titleLabel;

    /**
     * 构造方法，存储上下文，获取CategoryFormFactory和CategoryManager，调用buildUi。
     */
    public CategoryPanel2(AppContext context) {
        this.context = context;
        // Both collaborators are looked up once: categories feeds the table and holds the parent
        // list, and categoryList counts usages before a delete.
        this.categories = (CategoryFormFactory) context.get("PROP_20_PCTGL_DMC_NM");
        this.categoryList = (CategoryManager) context.get("PROP_21_CTGL_DMC_NM");

        buildUi();
    }

    /**
     * 构建界面，包括表格、标题标签和工具栏。
     */
    private void buildUi() {
        table = new ParentCategoryTablePanel(context, categories, null);

        titleLabel = new JLabel();
        Font font = titleLabel.getFont();
        // The size is the base font size times the user's title scale, cut to an int: 12 × 1.25
        // gives 15, and 13 × 1.25 gives 16.25, so 16.
        titleLabel.setFont(new Font(font.getName(), Font.BOLD,
                (int) (font.getSize() * context.getUserDouble("user.title.size"))));
        // An empty suffix leaves just the title prefix.
        setTitle("");

        MscaCmsModel cms = (MscaCmsModel) context.get("PROP_MSCA_CMS");
        // the group actions of the category menu set; the set's own tool bar belongs to the categories dialog
        JToolBar toolBar = MenuBarBuilder.createToolBar();
        toolBar.add(ActionComponentFactory.createIconButton(cms.getAction("CMS_PCNA")));
        toolBar.add(ActionComponentFactory.createIconButton(cms.getAction("CMS_PCEA")));
        toolBar.add(ActionComponentFactory.createIconButton(cms.getAction("CMS_PCDA")));
        // The header goes north and the table fills the centre.
        FormPanel3 cardPanel = new FormPanel3(titleLabel, toolBar);
        setLayout(new BorderLayout());
        add(cardPanel, BorderLayout.NORTH);
        add(table, BorderLayout.CENTER);
    }

    /**
     * 设置标题文本，拼接 "bank.2" 标题前缀和传入文本。
     */
    private void setTitle(String title) {
        titleLabel.setText(new StringBuffer()
                .append(AppContext.getIdMessage("bank.2", "title")).append(title).toString());
    }

    /**
     * 添加分类，显示新增模式对话框，随后把分类加入分类列表并刷新表格。
     */
    public void addCategory() {
        CategoryDialog dialog = new CategoryDialog(context, (AppFrame) context.get("PROP_FRM_AF"), AppContext.getMessage("entry.dlg.add.mode"));
        dialog.show();
        // isCancelled is read as soon as show returns; a new category is added to the list first
        // and then handed to the table.
        if (!dialog.isCancelled()) {
            Category category = dialog.buildCategory();
            categories.getParentCategoryList().add(category);
            table.refreshObject(category);
        }
    }

    /**
     * 编辑所选分类，显示编辑模式对话框，随后更新分类数据。
     */
    public void editCategory() {
        CategoryDialog dialog = new CategoryDialog(context, (AppFrame) context.get("PROP_FRM_AF"), AppContext.getMessage("entry.dlg.edit.mode"));
        int index = table.getSelectedRow();
        Category category = (Category) table.getRowObject(index);
        // When the selected index has no row object, the method returns and the dialog is never
        // shown.
        if (category == null) {
            return;
        }
        dialog.showCategory(category);
        dialog.show();
        if (!dialog.isCancelled()) {
            // fillCategory updates the selected object in place, so the list keeps the same
            // instance and only the table needs a refresh.
            dialog.fillCategory(category);
            table.refreshObject(category);
        }
    }

    /**
     * 删除所选分类：未被使用时确认后删除，否则显示错误提示。
     */
    public void deleteCategory() {
        int index = table.getSelectedRow();
        Category category = (Category) table.getRowObject(index);
        if (category == null) {
            return;
        }
        // Only a count of zero allows deletion. A count of 1 picks the one-usage message and 3
        // picks the many-usages message, and both messages get the category name and the count.
        int accountCount = categoryList.countUsages(category);
        if (accountCount == 0) {
            if (JOptionPane.showConfirmDialog((AppFrame) context.get("PROP_FRM_AF"), context.formatIdMessage("bank.2", "dlg.confirm.delete", new String[] {category.toString()}),
                    AppContext.getIdMessage("bank.2", "dlg.confirm.delete.title"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                // The row and the list entry are removed together only after the user picks Yes;
                // any other answer leaves both.
                table.removeRow(index);
                categories.getParentCategoryList().remove(category);
            }
        } else {
            String message;
            if (accountCount == 1) {
                message = context.formatIdMessage("bank.2", "dlg.category.exists.one", new String[] {category.toString(), String.valueOf(accountCount)});
            } else {
                message = context.formatIdMessage("bank.2", "dlg.category.exists.many", new String[] {category.toString(), String.valueOf(accountCount)});
            }
            JOptionPane.showMessageDialog((AppFrame) context.get("PROP_FRM_AF"), message, AppContext.getIdMessage("bank.2", "dlg.category.exists.title"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * 重新载入表格数据。
     */
    public void refresh() {
        table.reload();
    }
}
