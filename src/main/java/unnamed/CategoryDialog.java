package unnamed;

import bank.category.Category;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

/**
 * Dialog for entering one category name. isInputValid is the check that keeps the dialog open
 * while the name is empty.
 */
public class CategoryDialog extends ConfirmDialog {
    private BoundedTextField nameField = new BoundedTextField(30);

    private FormPanel contentPanel = new FormPanel();

    /* ------------------------------------------------------------------- */

    public final String getDialogId() {
        // This id keys the dialog's messages. The constructor repeats the same literal for the
        // title, so change both together.
        return "bank.3";
    }

    public CategoryDialog(AppContext context, java.awt.Frame frame, String s) {

        // call the parent constructor
        super(context, frame, s + AppContext.getIdMessage("bank.3", "title"));

        // nuts and bolts of layout and placement and visual stuff.
        initComponents2();
    }

    /**
     *  Defines the GUI components inside the dialog.
     */
    private void initComponents2() {

        this.contentPanel.setBorder(BorderFactory.createEtchedBorder());
        contentPanel.addRow(context.getIdMessage(getDialogId(), "name.txt"), nameField);
        setContentPane(contentPanel);
    }

    /**
     *  Extract the data from the dialog fields and add it to a
     *  a new Category object.
     */
    public Category buildCategory() {
        Category category = new Category();
        fillCategory(category);
        return category;
    }

    /**
     *  Extract the data from the dialog fields and add it to a
     *  the specified Category object.
     */
    public void fillCategory(Category category) {
        // The text is stored exactly as typed. Only isInputValid rejects an empty name.
        category.setName(nameField.getText());
    }

    /**
     * Fills the dialog fields from the given category.
     */
    public void showCategory(Category category) {
        // A null category leaves the field as it was.
        if (category == null) return;
        nameField.setValue(category.getName());
    }

    /**
     *  returns true if no validation problems prevent this dialog box from closing.
     */
    public boolean isInputValid() {
        // Only an exactly empty string counts as missing, so a name of spaces passes.
        if (nameField.getText().equals("")) {
            JOptionPane.showMessageDialog(this, context.getIdMessage(getDialogId(), "dlg.missing.name"),
                    context.getIdMessage(getDialogId(), "dlg.missing.name.title"), JOptionPane.WARNING_MESSAGE);
            // Focus goes back to the field so the name can be entered straight away.
            nameField.requestFocusInWindow();
            return false;
        }
        return true;
    }
}
