package unnamed;

import static unnamed.LoanJobsUi.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestRate;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Statements and Transactions tabs: add, edit, split, merge and delete statements with their checks, and add,
 * edit and delete transactions, driven through the menu actions and dialogs of the running program.
 */
public class LoanStatementJobsTest {

    static AppContext context;

    @BeforeClass
    public static void startProgram() throws Exception {
        context = LoanJobsUi.start();
    }

    @Test
    public void statementsAreAddedSplitMergedAndDeletedWithTheirTransactions() throws Exception {
        LoanAccount account = newAccount("01/01/2025");
        LoanStatementPanel panel = (LoanStatementPanel) context.get("PROP_LSP_LSP");

        act("LAMS_LSNA");
        type(window(LoanStatementDialog.class), "01/01/2025", "01/31/2025", "2025", "-300,000.00");
        press(window(LoanStatementDialog.class), "Ok");
        press(window(PromptDialog.class), "No");
        LoanStatement first = account.getLastStatement();
        assertEquals(day("01/31/2025"), first.getEndDateMs());
        first.addTransaction(new LoanTransaction(day("01/10/2025"), 1000, "payment", 0));
        first.addTransaction(new LoanTransaction(day("01/20/2025"), -50, "fee", 0));

        // the next statement is suggested to follow on, from the previous closing balance
        act("LAMS_LSNA");
        Window dialog = window(LoanStatementDialog.class);
        assertEquals("02/01/2025", fields(dialog).get(0).getText());
        assertEquals(-299050.0, AppContext.getNumberFormat().parse(fields(dialog).get(3).getText()).doubleValue(), 0.001);
        type(dialog, null, "02/28/2025", "2025");
        press(dialog, "Ok");
        press(window(PromptDialog.class), "No");
        assertEquals(2, account.getNumOfStatements());

        // split the first statement at 15 January: each part keeps the transactions of its dates
        select(panel, first);
        act("LAMS_LSSA");
        type(window(PeriodDialog.class), "01/15/2025");
        press(window(PeriodDialog.class), "Ok");
        assertEquals(3, account.getNumOfStatements());
        LoanStatement early = (LoanStatement) account.getPeriodList().get(0);
        LoanStatement late = (LoanStatement) account.getPeriodList().get(1);
        assertEquals(day("01/15/2025"), early.getEndDateMs());
        assertEquals(day("01/16/2025"), late.getStartDateMs());
        assertEquals(1, early.getNumOfEventsCount());
        assertEquals(1, late.getNumOfEventsCount());
        assertEquals(early.getClosingBalance(), late.getOpeningBalance(), 0.001);
        assertShownOnTransactionsTab(early);

        // merge them back
        SwingUtilities.invokeAndWait(() -> LoanStatementPanel.getTable(panel).getTable().setRowSelectionInterval(0, 1));
        act("LAMS_LSMA");
        press(option(), "Yes");
        assertEquals(2, account.getNumOfStatements());
        LoanStatement merged = (LoanStatement) account.getPeriodList().get(0);
        assertEquals(day("01/01/2025"), merged.getStartDateMs());
        assertEquals(day("01/31/2025"), merged.getEndDateMs());
        assertEquals(2, merged.getNumOfEventsCount());
        assertShownOnTransactionsTab(merged);

        // delete the merged statement with its transactions and February: March is shown next
        LoanStatement feb = (LoanStatement) account.getPeriodList().get(1);
        LoanStatement mar = statement(account, "03/01/2025", "03/31/2025", feb.getClosingBalance());
        SwingUtilities.invokeAndWait(() -> {
            StatementTable table = LoanStatementPanel.getTable(panel);
            table.getTable().setRowSelectionInterval(rowOf(table, merged), rowOf(table, merged));
            table.getTable().addRowSelectionInterval(rowOf(table, feb), rowOf(table, feb));
        });
        act("LAMS_LSDA");
        Window confirm = option();
        assertTrue(texts(confirm), texts(confirm).contains("with 2 transactions"));
        press(confirm, "Yes");
        assertEquals(1, account.getNumOfStatements());
        assertFalse(account.getPeriodList().contains(merged));
        assertShownOnTransactionsTab(mar);

        // picking another account in the list while March stays selected shows that account's statement
        LoanAccount other = newAccount("06/01/2025");
        LoanStatement june = statement(other, "06/01/2025", "06/30/2025", -2000);
        LoanAccountTable accounts = (LoanAccountTable) find((java.awt.Container) context.get("PROP_LAP_LAP"),
                LoanAccountTable.class);
        SwingUtilities.invokeAndWait(() -> accounts.selectObject(account));
        select(panel, mar);
        SwingUtilities.invokeAndWait(() -> accounts.selectObject(other));
        assertShownOnTransactionsTab(june);
    }

    /** The Transactions tab lists and shows the statement, and adds to it. */
    static void assertShownOnTransactionsTab(LoanStatement st) {
        assertSame(st, periodCombo().getSelectedItem());
        assertSame(st, ProductGuiObserver.getInstance(context).getAccountData());
    }

    @Test
    public void statementChecksFlagDateAndBalanceGapsAndExplainThem() throws Exception {
        LoanAccount account = newAccount("01/01/2025");
        LoanStatement jan = statement(account, "01/01/2025", "01/31/2025", -1000);
        LoanStatement mar = statement(account, "03/01/2025", "03/31/2025", -900);
        StatementTable table = LoanStatementPanel.getTable((LoanStatementPanel) context.get("PROP_LSP_LSP"));
        SwingUtilities.invokeAndWait(() -> table.refreshModel(account));

        select((LoanStatementPanel) context.get("PROP_LSP_LSP"), mar);
        String text = explain(table, 1);
        assertTrue(text, text.contains("02/28/2025") || text.contains("28 days"));
        text = explain(table, 3);
        assertTrue(text, text.contains("100.00"));

        // no gap once the statements follow on with the same balance
        long feb = day("02/01/2025");
        SwingUtilities.invokeAndWait(() -> {
            mar.setStartDateMs(feb);
            mar.setOpeningBalance(jan.getClosingBalance());
        });
        MouseEvent click = doubleClick(table);
        SwingUtilities.invokeAndWait(() -> table.handleDoubleClick(click));
        assertFalse(click.isConsumed());
    }

    @Test
    public void transactionsAreAddedEditedAndDeletedButBalanceRowsAreKept() throws Exception {
        LoanAccount account = newAccount("01/01/2025");
        LoanStatement st = statement(account, "01/01/2025", "01/31/2025", -1000);
        show(st);

        // add two with "add another", then stop
        act("LAMS_LTNA");
        Window dialog = window(TransactionEditDialog.class);
        type(dialog, "01/05/2025", "payment", "200.00");
        check(dialog);
        press(dialog, "Ok");
        dialog = window(TransactionEditDialog.class);
        type(dialog, "01/06/2025", "fee", "-10.00");
        press(dialog, "Ok");
        assertEquals(2, st.getNumOfEventsCount());
        assertEquals(-810.0, st.getClosingBalance(), 0.001);

        // a date outside the statement is refused
        act("LAMS_LTNA");
        dialog = window(TransactionEditDialog.class);
        type(dialog, "02/05/2025", "late", "1.00");
        press(dialog, "Ok");
        press(option(), "OK");
        press(dialog, "Cancel");
        assertEquals(2, st.getNumOfEventsCount());

        // edit the fee
        LoanTransaction fee = find(st, "fee");
        selectTransaction(fee);
        act("LAMS_LTEA");
        dialog = window(TransactionEditDialog.class);
        type(dialog, null, "bank fee", "-20.00");
        press(dialog, "Ok");
        assertEquals("bank fee", fee.getDesc());
        assertEquals(-820.0, st.getClosingBalance(), 0.001);

        // the opening balance row is not deleted
        selectTransaction(st.getBalanceOpenTransaction());
        act("LAMS_LTDA");
        String text = texts(option());
        press(option(), "OK");
        assertTrue(text, text.contains("cannot be deleted"));
        assertEquals(4, st.getNumOfEvents());

        // the fee and the closing balance: only the fee goes
        SwingUtilities.invokeAndWait(() -> {
            TransactionTable table = transactionTable();
            table.getTable().clearSelection();
            for (Object row : new Object[] {fee, st.getBalanceCloseTransaction()}) {
                int i = rowOf(table, row);
                table.getTable().addRowSelectionInterval(i, i);
            }
        });
        act("LAMS_LTDA");
        text = texts(option());
        press(option(), "Yes");
        assertTrue(text, text.contains("closing balance"));
        assertEquals(3, st.getNumOfEvents());
        assertTrue(st.getEventList().contains(st.getBalanceCloseTransaction()));
        assertEquals(-800.0, st.getClosingBalance(), 0.001);
    }

    @Test
    public void balanceAndInterestRowsAreNotEditedAsTransactions() throws Exception {
        LoanAccount account = newAccount("01/01/2025");
        LoanStatement st = statement(account, "01/01/2025", "01/31/2025", -1000);
        show(st);
        selectTransaction(st.getBalanceOpenTransaction());
        act("LAMS_LTEA");
        String text = texts(window(MessageDialog.class));
        press(window(MessageDialog.class), "Close");
        assertTrue(text, text.contains(AppContext.getIdMessage("lnn.4", "dlg.open.bal.edit")));
        assertFalse(LoanTransactionUtil.editTransaction(context, account, st,
                new LoanInterestRate().getInterestTransaction()));
    }

    @Test
    public void thePeriodListFollowsTheSortOrderOption() throws Exception {
        LoanAccount account = newAccount("01/01/2025");
        statement(account, "01/01/2025", "01/31/2025", -1000);
        statement(account, "02/01/2025", "02/28/2025", -1000);
        javax.swing.JComboBox combo = periodCombo();
        String order = context.getUserProperty("user.statement.sort.order");
        Object firstShown = combo.getItemAt(0);
        SwingUtilities.invokeAndWait(() -> {
            context.setUserProperty("user.statement.sort.order", "-1".equals(order) ? "1" : "-1");
            GoNameOptions.getInstance(context).setValue(java.util.Collections.singletonList("OPTION_STMSRTORD"));
        });
        try {
            assertEquals(2, combo.getItemCount());
            assertEquals(firstShown, combo.getItemAt(1));
        } finally {
            context.setUserProperty("user.statement.sort.order", order);
        }
    }
}
