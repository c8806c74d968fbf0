/*
 * Dialog for entering or editing one account transaction. It collects a date, a description, a
 * category and an amount typed into either a charge field or a payment/refund field. Choosing a
 * description can preselect a category through categoryMap, and focus listeners keep only one of
 * the two amount fields filled. Each OK button runs isInputValid, clears the cancelled flag and
 * disposes the dialog. When isEditable is false, a second button also sets addAnother, which show
 * resets each time. fillTransaction and buildTransaction then copy the parsed values into a
 * Transaction.
 */
package unnamed;

import bank.account.Account;
import bank.account.Transaction;
import bank.category.Category;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class TransactionDialog extends BaseDialog {

    /**
     * Added as an invisible last row of the form.
     */
    private BoundedTextField hiddenInput = new BoundedTextField(30);
    private BoundedTextField dateField = new BoundedTextField(11, 10);
    private BoundedTextField spareField = new BoundedTextField(11);
    private GridPanel gridPanel;
    private BoundedTextField refundField = new BoundedTextField(11);
    private BoundedTextField chargeField = new BoundedTextField(11);
    private JLabel refundLabel = new FixedWidthLabel(110);
    private JLabel chargeLabel = new FixedWidthLabel(110);
    private JComboBox descBox;
    private JComboBox categoryBox;
    /**
     * Maps a description to a Category (the description listener casts its values to Category). It
     * is a fresh HashMap only when the object stored under "PROP_AOMDEFCD" is present and enabled;
     * otherwise it is PeriodStats.EMPTY_MAP.
     */
    private Map categoryMap;
    private FormPanel contentPanel = new FormPanel();
    private Account account;
    /**
     * Chooses which OK button is created and whether the second button exists. It also sets
     * whether picking a description may replace a category that is already selected.
     */
    private boolean isEditable;
    /**
     * Set by the second OK button and read through isAddAnother after the dialog closes.
     */
    private boolean addAnother;

    @Override
    public final String getDialogId() {
        return "bank.17";
    }

    public TransactionDialog(AppContext context, Frame frame, String parentTitle, List allCategories, Account account, boolean isEditable) {
        super(context, frame, parentTitle
                + AppContext.getIdMessage("bank.17", "title"));
        this.account = account;
        this.isEditable = isEditable;
        buildLayout(allCategories);
    }

    private void buildLayout(List allCategories) {
        contentPanel.setBorder(BorderFactory.createEtchedBorder());
        Labeled p = (Labeled) context.get("PROP_AOMDEFCD");
        if (p != null && p.isEnabled()) {
            categoryMap = new HashMap();
        } else {
            categoryMap = PeriodStats.EMPTY_MAP;
        }
        // categoryMap is passed along with the account when the description list is collected.
        descBox = new JComboBox(PeriodStats.collectDescriptions(account, -1, categoryMap));
        ComboBoxUtil.configure(descBox);
        descBox.setSelectedItem("");	// set to blank and overrides any default selection
        descBox.setMaximumRowCount(15);
        categoryBox = new JComboBox(allCategories.toArray());
        categoryBox.setMaximumRowCount(15);
        dateField.addFocusListener(AbstractDialog.createAmountFocusListener());
        refundLabel = context.configureLabel(refundLabel, "bank.17", "payment.refund", refundField);
        chargeLabel = context.configureLabel(chargeLabel, "bank.17", "new.charge", chargeField);

        // 2 by 3 grid: labels in row 0, and in row 1 the charge and refund fields with an "-OR-"
        // label between them.
        gridPanel = new GridPanel(2, 3, 5, 1);
        gridPanel.place(0, 0, chargeLabel);
        gridPanel.place(0, 1, new JLabel(""));
        gridPanel.place(0, 2, refundLabel);
        gridPanel.place(1, 0, chargeField);
        gridPanel.place(1, 1, new JLabel("-OR-"));
        gridPanel.place(1, 2, refundField);

        // Runs after every cell is placed.
        gridPanel.layoutGrid();

        // add an empty border above the grid
        gridPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0), gridPanel.getBorder()));

        // Buttons are added only when the base dialog provides a south panel.
        if (southPanel != null) {
            AbstractAction okAction = new AbstractAction() {
                private final TransactionDialog dialog = TransactionDialog.this;

                @Override public void actionPerformed(ActionEvent evt) {
                    // The dialog closes only on valid input, and setCancelled(false) comes before
                    // dispose so a caller checking afterwards sees a confirmed dialog.
                    if (dialog.isInputValid()) {
                        dialog.setCancelled(false);
                        dialog.dispose();
                    }
                }

            };
            JButton okBtn;
            if (isEditable) {
                okBtn = context.createButton(0);
            } else {
                okBtn = context.createButton(20);
            }
            okBtn.addActionListener(okAction);
            southPanel.add(okBtn);

            if (!isEditable) {
                AbstractAction yes2OkAction = new AbstractAction() {
                    private final TransactionDialog dialog = TransactionDialog.this;

                    @Override public void actionPerformed(ActionEvent evt) {
                        if (dialog.isInputValid()) {
                            dialog.setCancelled(false);
                            // Same as OK, but also marks that the caller should start another
                            // entry.
                            dialog.setAddAnother(true);
                            dialog.dispose();
                        }
                    }

                };
                JButton ok2Btn = context.createButton(21);
                ok2Btn.addActionListener(yes2OkAction);
                southPanel.add(ok2Btn);
            }

            JButton cancelBtn = context.createButton(1);
            cancelBtn.addActionListener(cancelAction);
            southPanel.add(cancelBtn);
        }

        addComponent(contentPanel, "bank.17", "date", dateField, 0);
        addComponent(contentPanel, "bank.17", "desc", descBox);
        addComponent(contentPanel, "bank.17", "catg", categoryBox);
        addLabeledComponent(gridPanel.createSpacerLabel(), contentPanel, "bank.17", "amount", gridPanel, 2);

        descBox.addActionListener(new ActionListener() {
            private final TransactionDialog dialog = TransactionDialog.this;

            @Override public void actionPerformed(ActionEvent evt) {
                // When isEditable is true, a category is filled in only if none is selected; when
                // it is false, a matching description always replaces the category.
                if ((dialog.categoryBox.getSelectedItem() == null || !dialog.isEditable) && dialog.categoryMap != null) {
                    // The lookup is keyed by the selected description; no match leaves the
                    // category as it was.
                    Category cat = (Category) dialog.categoryMap.get(dialog.descBox.getSelectedItem());
                    if (cat != null) {
                        dialog.categoryBox.setSelectedItem(cat);
                    }
                }
            }

        });

        refundField.addFocusListener(new FocusAdapter() {
            private final TransactionDialog dialog = TransactionDialog.this;

            @Override
            public void focusLost(FocusEvent evt) {
                // After the field is adjusted, a non-empty refund clears the charge field, so at
                // most one amount survives a focus change.
                if (evt.getComponent() instanceof JTextField) {
                    AbstractDialog.applyNumericAdjust((JTextField) evt.getComponent(), -1, true);	// negate
                    if (!"".equals(((JTextField) evt.getComponent()).getText())) {
                        dialog.chargeField.setText("");
                    }
                }
            }

        });

        chargeField.addFocusListener(new FocusAdapter() {
            private final TransactionDialog dialog = TransactionDialog.this;

            @Override
            public void focusLost(FocusEvent evt) {
                // Mirror of the refund listener: a non-empty charge clears the refund field.
                if (evt.getComponent() instanceof JTextField) {
                    AbstractDialog.applyNumericAdjust((JTextField) evt.getComponent(), 1, false);
                    if (!"".equals(((JTextField) evt.getComponent()).getText())) {
                        dialog.refundField.setText("");
                    }
                }
            }

        });

        hiddenInput.setVisible(false);
        contentPanel.addRow("", hiddenInput);

        setContentPane(contentPanel);
    }

    @Override
    public void show() {
        // Reset on every showing so an earlier "add another" choice does not carry over.
        setAddAnother(false);
        super.show();
    }

    public void setAddAnother(boolean addAnother) {
        this.addAnother = addAnother;
    }

    public boolean isAddAnother() {
        return addAnother;
    }

    /**
     * If validation fails, the warning is shown and the Transaction is returned as its constructor
     * left it.
     */
    public Transaction buildTransaction() {
        Transaction trans = new Transaction();
        fillTransaction(trans);
        return trans;
    }

    /**
     * Amount source: an empty refund field means the charge text is parsed with parseNumber, for
     * example charge "25" and refund "". Otherwise the refund text wins and is parsed with
     * parseSigned.
     */
    public void fillTransaction(Transaction trans) {
        // Setters run in order, so a ParseException partway through leaves the earlier values
        // already written.
        if (isInputValid()) {
            try {
                trans.setDate(AppContext.getDateFormat().parse(dateField.getText()).getTime());
                if ("".equals(refundField.getText())) {
                    trans.setAmount(AppContext.parseNumber(chargeField.getText()));
                } else {
                    trans.setAmount(AppContext.parseSigned(refundField.getText()));
                }
                trans.setDesc((String) descBox.getSelectedItem());
                // The category is not validated, so whatever the box holds, including null, is
                // stored.
                trans.setCategory((Category) categoryBox.getSelectedItem());
            } catch (ParseException e) {
                // validate again so the error is shown to the user
                isInputValid();
            }
        }
    }

    /**
     * Both amount fields are cleared first. An amount that is negative or zero goes into the
     * refund field through formatSigned, and a positive one into the charge field, so -40 lands in
     * refund and 40 in charge. A null transaction changes nothing.
     */
    public void loadTransaction(Transaction trans) {
        if (trans != null) {
            try {
                dateField.setValue(AppContext.getDateFormat().format(new Date(trans.getDate())));
            } catch (Exception ex) {
                dateField.setValue("");
            }
            try {
                refundField.setValue("");
                chargeField.setValue("");
                if (AppContext.isNegative(trans.getAmount()) || AppContext.isZero(trans.getAmount())) {
                    refundField.setValue(AppContext.formatSigned(trans.getAmount()));
                } else {
                    chargeField.setValue(AppContext.formatNumber(trans.getAmount()));
                }
            } catch (Exception ex) {
                refundField.setValue("");
                chargeField.setValue("");
            }
            try {
                // Any exception from selecting the description is ignored, leaving the box as it
                // was.
                descBox.setSelectedItem(trans.getDesc());
            } catch (Exception ex) {
            }

            categoryBox.setSelectedItem(trans.getCategory());
        }
    }

    /** Returns boolean to indicate whether it is okay to allow the input confirmed by the user to
     * go ahead. If false, it shows the appropriate alert message dialog and place/select the
     * corresponding GUI component.
     */
    public boolean isInputValid() {
        // Check order: date present and parseable, description non-empty, at least one amount
        // present, then each non-empty amount parseable by the same parser fillTransaction uses.
        if (dateField.getText().equals("")) {
            JOptionPane.showMessageDialog(this, context.getIdMessage("bank.17", "dlg.missing.date"), context.getIdMessage("bank.17", "dlg.missing.date.title"), JOptionPane.WARNING_MESSAGE);
            dateField.requestFocusInWindow();
            return false;
        }

        try {
            // The result is discarded; this only confirms that fillTransaction's parse of the same
            // text will succeed.
            AppContext.getDateFormat().parse(dateField.getText());
        } catch (ParseException pex) {
            String dtHint = context.formatIdMessage("bank.17", "dlg.invalid.date", new String[]{AppContext.getDateFormatHint() == null ? "" : "(" + AppContext.getDateFormatHint() + ")"});
            JOptionPane.showMessageDialog(this, dtHint, context.getIdMessage("bank.17", "dlg.invalid.date.title"), JOptionPane.WARNING_MESSAGE);
            dateField.requestFocusInWindow();
            return false;
        }

        if (descBox.getSelectedItem() == null || "".equals((String) descBox.getSelectedItem())) {
            JOptionPane.showMessageDialog(this, context.getIdMessage("bank.17", "dlg.missing.desc"), context.getIdMessage("bank.17", "dlg.missing.desc.title"), JOptionPane.WARNING_MESSAGE);
            descBox.requestFocusInWindow();
            return false;
        }

        // Focus goes to the refund field when both amount fields are empty.
        if (refundField.getText().equals("") && chargeField.getText().equals("")) {
            JOptionPane.showMessageDialog(this, context.getIdMessage("bank.17", "dlg.missing.amount"), context.getIdMessage("bank.17", "dlg.missing.amount.title"), JOptionPane.WARNING_MESSAGE);
            refundField.requestFocusInWindow();
            return false;
        }

        // Both amount fields are checked independently, so either field may be the one reported.
        if (!"".equals(refundField.getText())) {
            try {
                AppContext.parseSigned(refundField.getText());
            } catch (ParseException pex) {
                JOptionPane.showMessageDialog(this, context.getIdMessage("bank.17", "dlg.invalid.payment.refund"), context.getIdMessage("bank.17", "dlg.invalid.payment.refund.title"), JOptionPane.WARNING_MESSAGE);
                refundField.requestFocusInWindow();
                return false;
            }
        }

        if (!"".equals(chargeField.getText())) {
            try {
                AppContext.parseNumber(chargeField.getText());
            } catch (ParseException pex) {
                JOptionPane.showMessageDialog(this, context.getIdMessage("bank.17", "dlg.invalid.new.charge"), context.getIdMessage("bank.17", "dlg.invalid.new.charge.title"), JOptionPane.WARNING_MESSAGE);
                chargeField.requestFocusInWindow();
                return false;
            }
        }

        return true;
    }

}
