/*
 * Confirm dialog for entering a loan statement's start date, end date, year and opening balance.
 * The constructor builds the form and preloads suggested values through loadStatement, which also
 * records the statement being edited. This happens when the account has no statements yet or when
 * a previous statement is supplied. isInputValid checks the fields in a fixed order and stops at
 * the first problem, showing a warning and focusing the field at fault. fillStatement and
 * createStatement copy parsed values into a statement only after that check passes. The range and
 * overlap checks use the account and the transaction date range given to the constructor.
 */
package unnamed;

import java.awt.Frame;
import java.text.ParseException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanStatement;

public class LoanStatementDialog extends ConfirmDialog {

    private BoundedTextField startDateField = new BoundedTextField(11, 10);
    private BoundedTextField endDateField = new BoundedTextField(11, 10);
    private BoundedTextField yearField = new BoundedTextField(11, 4);
    private BoundedTextField openingBalanceField = new BoundedTextField(11);
    private FormPanel contentPanel = new FormPanel();
    /**
     * Element 0 is the latest allowed start and element 1 the earliest allowed end, both in epoch
     * milliseconds; a zero element skips its check and a null array skips both.
     */
    private long[] tranDateRange;
    private LoanAccount account;
    /**
     * Statement last passed to loadStatement, handed to the overlap check together with the
     * account's period list; it stays null when the constructor loads nothing.
     */
    private StatementData statement;

    @Override
    public final String getDialogId() {
        return "lnn.3";
    }

    public LoanStatementDialog(AppContext context, Frame frame, String parentTitle, long[] tranDateRange, LoanAccount account) {
        // Same as the full constructor with no previous statement, so suggestions come only from
        // the empty-account case.
        this(context, frame, parentTitle, tranDateRange, null, account);
    }

    public LoanStatementDialog(AppContext context, Frame frame, String parentTitle, long[] tranDateRange, LoanStatement lastStatetement, LoanAccount account) {
        super(context, frame, parentTitle
                + AppContext.getIdMessage("lnn.3", "title"));
        this.account = account;
        this.tranDateRange = tranDateRange;

        buildLayout();
        // An account with no statements gets a fresh LoanStatement loaded, so the fields show its
        // values and the overlap check has a statement to compare against.
        if (account != null && account.getNumOfStatements() == 0) {
            // start from an empty statement
            LoanStatement suggestedStatement = new LoanStatement();
            loadStatement(suggestedStatement);
        }
        // When both conditions hold, this second load replaces the first one's field values and
        // recorded statement.
        if (lastStatetement != null) {
            LoanStatement suggestedStatement = new LoanStatement();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the suggested start is exactly one day after
            // the previous end, and the previous closing balance carries over as the new opening
            // balance.
            suggestedStatement.setStartDateMs(lastStatetement.getEndDateMs() + 24 * 60 * 60 * 1000);
            suggestedStatement.setOpeningBalance(lastStatetement.getClosingBalance());

            loadStatement(suggestedStatement);
        }
    }


    private void buildLayout() {
        contentPanel.setBorder(BorderFactory.createEtchedBorder());
        startDateField.addFocusListener(AbstractDialog.createAmountFocusListener());
        endDateField.addFocusListener(AbstractDialog.createAmountFocusListener());
        // The opening balance field gets a different focus listener depending on
        // RateRecalculator.isNotOffsetAccount, the same test isInputValid uses to reject positive
        // opening balances.
        if (RateRecalculator.isNotOffsetAccount(account)) {
            openingBalanceField.addFocusListener(AbstractDialog.createDecrementFocusListener());
        } else {
            openingBalanceField.addFocusListener(AbstractDialog.createRateFocusListener());
        }

        // Rows appear in this order, top to bottom.
        addComponent(contentPanel, "lnn.3", "start.date", startDateField, 0);
        addComponent(contentPanel, "lnn.3", "end.date", endDateField, 0);
        addComponent(contentPanel, "lnn.3", "year", yearField, 0);
        addComponent(contentPanel, "lnn.3", "open.bal", openingBalanceField, 0);

        setContentPane(contentPanel);
    }

    /**
     * If validation fails, the warning is shown and the statement is returned exactly as the
     * LoanStatement constructor left it.
     */
    public LoanStatement createStatement() {
        LoanStatement statement = new LoanStatement();
        fillStatement(statement);
        return statement;
    }

    public void fillStatement(LoanStatement statement) {
        // Validation runs first and may show a warning dialog; when it fails, the statement is
        // left untouched.
        if (isInputValid()) {
            // Setters run in order, so a ParseException on a later field leaves the earlier fields
            // already written into the statement.
            try {
                statement.setStartDateMs(AppContext.getDateFormat().parse(startDateField.getText()).getTime());
                statement.setEndDateMs(AppContext.getDateFormat().parse(endDateField.getText()).getTime());
                statement.setYear(Integer.parseInt(yearField.getText()));
                statement.setOpeningBalance(AppContext.getNumberFormat().parse(openingBalanceField.getText()).doubleValue());
            } catch (ParseException e) {
                // validate again so the error is shown to the user
                isInputValid();
            }
        }
    }

    /**
     * Zero dates and a zero year are treated as unset and shown as blank, and any formatting
     * failure also leaves the field blank; a null statement is recorded but leaves the fields
     * unchanged.
     */
    public void loadStatement(LoanStatement statement) {
        this.statement = statement;
        if (statement != null) {
            if (statement.getStartDateMs() == 0) {
                startDateField.setValue("");
            } else {
                try {
                    startDateField.setValue(AppContext.getDateFormat().format(new Date(statement.getStartDateMs())));
                } catch (Exception ex) {
                    startDateField.setValue("");
                }
            }

            if (statement.getEndDateMs() == 0) {
                endDateField.setValue("");
            } else {
                try {
                    endDateField.setValue(AppContext.getDateFormat().format(new Date(statement.getEndDateMs())));
                } catch (Exception ex) {
                    endDateField.setValue("");
                }
            }

            if (statement.getYear() == 0) {
                yearField.setValue("");
            } else {
                // The year is shown as its plain decimal text, for example 7 becomes "7".
                yearField.setValue(new Integer(statement.getYear()).toString());
            }

            // Unlike the dates and the year, a zero opening balance is not blanked; it goes
            // through the number format like any other value.
            try {
                openingBalanceField.setValue(AppContext.getNumberFormat().format(statement.getOpeningBalance()));
            } catch (Exception ex) {
                openingBalanceField.setValue("");
            }
        }
    }

    /** Returns boolean to indicate whether it is okay to allow the input confirmed by the user to
     * go ahead. If false, it shows the appropriate alert message dialog and place/select the
     * corresponding GUI component.
     */
    public boolean isInputValid() {
        // Check order: start date present, parseable and not before the account start; end date
        // present, parseable and not before the start; both dates inside the transaction range; no
        // overlap with other periods; year present and an integer; opening balance present,
        // parseable and, for accounts passing isNotOffsetAccount, not positive.
        Date startDate = null;
        Date endDate = null;
        if (startDateField.getText().equals("")) {
            JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.3", "dlg.missing.start.date"), context.getIdMessage("lnn.3", "dlg.missing.start.date.title"), JOptionPane.WARNING_MESSAGE);
            startDateField.requestFocusInWindow();
            return false;
        }

        try {
            startDate = AppContext.parseDate(startDateField.getText());
        } catch (ParseException pex) {
            // The format hint is wrapped in parentheses, or replaced by an empty string when there
            // is none, before being substituted into the message.
            String dtHint = context.formatIdMessage("lnn.3", "dlg.invalid.start.date", new String[]{AppContext.getDateFormatHint() == null ? "" : "(" + AppContext.getDateFormatHint() + ")"});
            JOptionPane.showMessageDialog(this, dtHint, context.getIdMessage("lnn.3", "dlg.invalid.start.date.title"), JOptionPane.WARNING_MESSAGE);
            startDateField.requestFocusInWindow();
            return false;
        }

        // A zero account start date means there is no lower bound to enforce.
        if (account != null && account.getStartDateMs() != 0 && startDate != null) {
            if (startDate.before(new Date(account.getStartDateMs()))) {
                JOptionPane.showMessageDialog(this, context.formatIdMessage("lnn.3", "dlg.greater.start.account.date", new String[]{AppContext.getDateFormat().format(new Date(account.getStartDateMs()))}), context.getIdMessage("lnn.3", "dlg.greater.start.account.date.title"), JOptionPane.WARNING_MESSAGE);
                startDateField.requestFocusInWindow();
                return false;
            }
        }

        if (endDateField.getText().equals("")) {
            JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.3", "dlg.missing.end.date"), context.getIdMessage("lnn.3", "dlg.missing.end.date.title"), JOptionPane.WARNING_MESSAGE);
            endDateField.requestFocusInWindow();
            return false;
        }

        try {
            endDate = AppContext.parseDate(endDateField.getText());
        } catch (ParseException pex) {
            String dtHint = context.formatIdMessage("lnn.3", "dlg.invalid.end.date", new String[]{AppContext.getDateFormatHint() == null ? "" : "(" + AppContext.getDateFormatHint() + ")"});
            JOptionPane.showMessageDialog(this, dtHint, context.getIdMessage("lnn.3", "dlg.invalid.end.date.title"), JOptionPane.WARNING_MESSAGE);
            endDateField.requestFocusInWindow();
            return false;
        }

        // Date.before is strict, so an end date equal to the start date is accepted.
        if (endDate.before(startDate)) {
            JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.3", "dlg.greater.end.date"), context.getIdMessage("lnn.3", "dlg.greater.end.date.title"), JOptionPane.WARNING_MESSAGE);
            endDateField.requestFocusInWindow();
            return false;
        }

        // The statement must cover every transaction: for a range of {T0, T1}, the start must be
        // at or before T0 and the end at or after T1, and only the first violation found is
        // reported.
        if (tranDateRange != null) {
            if (tranDateRange[0] != 0 && startDate.getTime() > tranDateRange[0]) {
                JOptionPane.showMessageDialog(this, context.formatIdMessage("lnn.3", "dlg.greater.start.tran.date", new String[]{AppContext.getDateFormat().format(new Date(tranDateRange[0]))}), context.getIdMessage("lnn.3", "dlg.greater.start.tran.date.title"), JOptionPane.WARNING_MESSAGE);
                startDateField.requestFocusInWindow();
                return false;
            } else if (tranDateRange[1] != 0 && endDate.getTime() < tranDateRange[1]) {
                JOptionPane.showMessageDialog(this, context.formatIdMessage("lnn.3", "dlg.greater.end.tran.date", new String[]{AppContext.getDateFormat().format(new Date(tranDateRange[1]))}), context.getIdMessage("lnn.3", "dlg.greater.end.tran.date.title"), JOptionPane.WARNING_MESSAGE);
                endDateField.requestFocusInWindow();
                return false;
            }
        }

        // The overlap test gets the recorded statement as well as the new range and the account's
        // period list.
        if (!PeriodStats.hasNoOverlap(startDate.getTime(), endDate.getTime(), statement, account.getPeriodList())) {
            JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.3", "dlg.duplicate.date.range"), context.getIdMessage("lnn.3", "dlg.duplicate.date.range.title"), JOptionPane.WARNING_MESSAGE);
            startDateField.requestFocusInWindow();
            return false;
        }

        if (yearField.getText().equals("")) {
            JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.3", "dlg.missing.year"), context.getIdMessage("lnn.3", "dlg.missing.year.title"), JOptionPane.WARNING_MESSAGE);
            yearField.requestFocusInWindow();
            return false;
        }

        try {
            // The parsed value is discarded; this only confirms the text is a valid int, so
            // fillStatement's Integer.parseInt will succeed.
            Integer.parseInt(yearField.getText());
        } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.3", "dlg.invalid.year"), context.getIdMessage("lnn.3", "dlg.invalid.year.title"), JOptionPane.WARNING_MESSAGE);
            yearField.requestFocusInWindow();
            return false;
        }

        if (openingBalanceField.getText().equals("")) {
            JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.3", "dlg.missing.open.bal"), context.getIdMessage("lnn.3", "dlg.missing.open.bal.title"), JOptionPane.WARNING_MESSAGE);
            openingBalanceField.requestFocusInWindow();
            return false;
        }

        try {
            double openBal = AppContext.getNumberFormat().parse(openingBalanceField.getText()).doubleValue();
            if (RateRecalculator.isNotOffsetAccount(account)) {
                // Only strictly positive values are rejected, so zero passes.
                if (openBal > 0) {
                    JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.3", "dlg.positive.open.bal"), context.getIdMessage("lnn.3", "dlg.positive.open.bal.title"), JOptionPane.WARNING_MESSAGE);
                    openingBalanceField.requestFocusInWindow();
                    return false;
                }
            }
        } catch (ParseException pex) {
            JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.3", "dlg.invalid.open.bal"), context.getIdMessage("lnn.3", "dlg.invalid.open.bal.title"), JOptionPane.WARNING_MESSAGE);
            openingBalanceField.requestFocusInWindow();
            return false;
        }
        return true;
    }

}
