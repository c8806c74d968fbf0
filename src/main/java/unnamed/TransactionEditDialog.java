package unnamed;

import bank.category.Category;

import java.awt.Frame;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

/**
 * Adds a transaction to a loan statement, or edits one: date, description, amount, category
 * and the optional interest date. In add mode the user can ask to add another one.
 */
public class TransactionEditDialog extends ConfirmDialog {

    private BoundedTextField dateField = new BoundedTextField(11, 10);
    private BoundedTextField descField = new BoundedTextField(30);
    private BoundedTextField amountField = new BoundedTextField(11);
    private BoundedTextField interestDateField = new BoundedTextField(11, 10);
    private JComboBox categoryBox;
    private JCheckBox addAnotherBox;
    private FormPanel contentPanel = new FormPanel();
    private LoanStatement statement;

    public final String getDialogId() {
        return "lnn.5";
    }

    public TransactionEditDialog(AppContext context, Frame frame, String parentTitle, List categories,
            LoanAccount account, LoanStatement statement) {
        this(context, frame, parentTitle, categories, account, statement, null);
    }

    public TransactionEditDialog(AppContext context, Frame frame, String parentTitle, List categories,
            LoanAccount account, LoanStatement statement, LoanTransaction tran) {
        super(context, frame, parentTitle + AppContext.getIdMessage("lnn.5", "title"));
        this.statement = statement;
        buildLayout(categories, tran == null);
        loadTransaction(tran);
    }

    private void buildLayout(List categories, boolean addMode) {
        contentPanel.setBorder(BorderFactory.createEtchedBorder());
        categoryBox = new JComboBox(categories.toArray());
        categoryBox.insertItemAt(null, 0);
        categoryBox.setSelectedIndex(0);
        categoryBox.setMaximumRowCount(15);
        dateField.addFocusListener(AbstractDialog.createAmountFocusListener());
        interestDateField.addFocusListener(AbstractDialog.createAmountFocusListener());
        amountField.addFocusListener(AbstractDialog.createRateFocusListener());

        addComponent(contentPanel, "lnn.5", "date", dateField, 0);
        addComponent(contentPanel, "lnn.5", "desc", descField);
        addComponent(contentPanel, "lnn.5", "amount", amountField, 0);
        addComponent(contentPanel, "lnn.5", "catg", categoryBox);
        addComponent(contentPanel, "lnn.5", "interest.date", interestDateField, 0);
        if (addMode) {
            addAnotherBox = new JCheckBox(context.getIdMessage("lnn.5", "add.another.txt"));
            contentPanel.addRow("", addAnotherBox);
        }
        setContentPane(contentPanel);
    }

    public boolean isAddAnother() {
        return addAnotherBox != null && addAnotherBox.isSelected();
    }

    public LoanTransaction getTransaction() {
        LoanTransaction tran = new LoanTransaction();
        applyTo(tran);
        return tran;
    }

    /** Copies the entered values into the given transaction. */
    public void applyTo(LoanTransaction tran) {
        try {
            tran.setDate(AppContext.getDateFormat().parse(dateField.getText()).getTime());
            tran.setAmount(AppContext.parseNumber(amountField.getText()));
            tran.setDesc(descField.getText());
            tran.setCategory((Category) categoryBox.getSelectedItem());
            if ("".equals(interestDateField.getText())) {
                tran.setInterestDateMs(0);
            } else {
                tran.setInterestDateMs(AppContext.getDateFormat().parse(interestDateField.getText()).getTime());
            }
        } catch (ParseException e) {
            // validate again so the error is shown to the user
            isInputValid();
        }
    }

    public void loadTransaction(LoanTransaction tran) {
        if (tran == null) {
            dateField.setValue("");
            return;
        }
        dateField.setValue(AppContext.getDateFormat().format(new Date(tran.getDate())));
        descField.setValue(tran.getDesc());
        amountField.setValue(AppContext.formatNumber(tran.getAmount()));
        categoryBox.setSelectedItem(tran.getCategory());
        if (tran.getInterestDateMs() == 0) {
            interestDateField.setValue("");
        } else {
            interestDateField.setValue(AppContext.getDateFormat().format(new Date(tran.getInterestDateMs())));
        }
    }

    /** Validates the entries; shows a warning and focuses the field when one is wrong. */
    public boolean isInputValid() {
        long date;
        try {
            date = AppContext.getDateFormat().parse(dateField.getText()).getTime();
        } catch (ParseException pex) {
            return warn(dateField, "dlg.invalid.date");
        }
        if (statement != null && (date < statement.getStartDateMs() || date > statement.getEndDateMs())) {
            return warn(dateField, "dlg.date.outside.statement");
        }
        if ("".equals(descField.getText())) {
            return warn(descField, "dlg.missing.desc");
        }
        try {
            AppContext.parseNumber(amountField.getText());
        } catch (ParseException pex) {
            return warn(amountField, "dlg.invalid.amount");
        }
        if (!"".equals(interestDateField.getText())) {
            try {
                AppContext.getDateFormat().parse(interestDateField.getText());
            } catch (ParseException pex) {
                return warn(interestDateField, "dlg.invalid.interest.date");
            }
        }
        return true;
    }

    private boolean warn(BoundedTextField field, String key) {
        JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.5", key),
                context.getIdMessage("lnn.5", key + ".title"), JOptionPane.WARNING_MESSAGE);
        field.requestFocusInWindow();
        return false;
    }
}
