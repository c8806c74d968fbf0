package unnamed;

import static unnamed.LoanJobsUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanAccountList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Loan and offset accounts: adding them with the account dialog and its checks, editing them from the menu, the
 * account list and the summary fields, deleting them, the account list with its sub-views and the Loan Summary tab,
 * driven through the menu actions and dialogs of the running program.
 */
public class LoanAccountJobsTest {

    static AppContext context;

    @BeforeClass
    public static void startProgram() throws Exception {
        context = LoanJobsUi.start();
    }

    /** Other test classes choose their account through the view model: leave no row selected in the list. */
    @After
    public void clearSelection() throws Exception {
        LoanAccountTable table = (LoanAccountTable) LoanJobsUi.find(panel(), LoanAccountTable.class);
        SwingUtilities.invokeAndWait(() -> table.getTable().clearSelection());
    }

    @Test
    public void loanAndOffsetAccountsAreAddedAndTheFirstStatementIsOffered() throws Exception {
        act("LAMS_LANA");
        Window d = window(LoanAccountDialog.class);
        fill(d, "lnn.1", "name", "Add Home Loan");
        fill(d, "lnn.1", "start.date", "01/02/2020");
        fill(d, "lnn.1", "loan.term", "30");
        fill(d, "lnn.1", "opening.balance", "-300,000.00");
        press(d, "Ok");
        press(window(PromptDialog.class), "Yes");
        press(window(LoanStatementDialog.class), "Cancel");
        LoanAccount loan = named("Add Home Loan");
        assertSame(loan, GuiObservable.getInstance(context).getState());
        assertEquals(-300000, loan.getOpeningBalance(), 0.001);
        assertEquals(30, loan.getLoanTerm(), 0.001);

        act("LAMS_LANA");
        d = window(LoanAccountDialog.class);
        choose(d, "lnn.1", "account.type", context.getIdMessage("lnn.1", "account.type.offset"));
        fill(d, "lnn.1", "name", "Add Offset");
        fill(d, "lnn.1", "start.date.offset", "01/02/2020");
        choose(d, "lnn.1", "offset.master.account", loan);
        fill(d, "lnn.1", "offset.percent", "80.000%");
        press(d, "Ok");
        press(window(PromptDialog.class), "No");
        LoanAccount offset = named("Add Offset");
        assertTrue(offset.isOffsetAccount());
        assertSame(loan, offset.getOffsetMasterAccount());
        assertSame(offset, loan.getOffsetAccount());
        assertEquals(0.8, offset.getOffsetPercentAllowed(), 1e-9);
    }

    @Test
    public void theAccountDialogRefusesAnEmptyNameAPositiveLoanBalanceAndABadDate() throws Exception {
        act("LAMS_LANA");
        Window d = window(LoanAccountDialog.class);
        fill(d, "lnn.1", "name", "");
        assertRefused(d, context.getIdMessage("lnn.1", "dlg.missing.name"));
        fill(d, "lnn.1", "name", "Refused Loan");
        fill(d, "lnn.1", "start.date", "31/31/2020");
        assertRefused(d, "not a valid date");
        fill(d, "lnn.1", "start.date", "01/02/2020");
        fill(d, "lnn.1", "opening.balance", "1,000.00");
        assertRefused(d, context.getIdMessage("lnn.1", "dlg.positive.open.bal"));
        fill(d, "lnn.1", "opening.balance", "-1,000.00");
        fill(d, "lnn.1", "loan.term", "-5");
        assertRefused(d, context.getIdMessage("lnn.1", "dlg.negative.loan.term"));
        press(d, "Cancel");
        assertNull(find("Refused Loan"));
    }

    @Test
    public void accountsAreEditedFromTheMenuTheListAndTheSummaryFields() throws Exception {
        LoanAccount account = newAccount("01/02/2020");
        account.setName("Edit Me");
        select(account);
        act("LAMS_LAEA");
        Window d = window(LoanAccountDialog.class);
        fill(d, "lnn.1", "name", "Edited Loan");
        press(d, "Ok");
        assertEquals("Edited Loan", account.getName());
        LoanAccountTable table = (LoanAccountTable) LoanJobsUi.find(panel(), LoanAccountTable.class);
        assertEquals("Edited Loan", table.getTable().getModel().getValueAt(rowOf(table, account), 0));

        // a double-click in the account list opens the same dialog
        SwingUtilities.invokeLater(() -> table.handleMouseClick(null));
        press(window(LoanAccountDialog.class), "Cancel");

        // a click on the remaining term explains it, then offers to edit the account
        click(summaryField("Remaining Loan Term"));
        press(window(PromptDialog.class), "Yes");
        press(window(LoanAccountDialog.class), "Cancel");

        // a click on the current interest rate leads to the Interest Rates tab
        click(summaryField("Current Interest Rate"));
        press(window(PromptDialog.class), "Yes");
        assertEquals(AppPanel.INTEREST_RATE_TAB, tabs().getSelectedIndex());
    }

    @Test
    public void deletingAnAccountAsksFirstAndUnlinksItsOffsetPartner() throws Exception {
        LoanAccount master = newAccount("01/02/2020");
        master.setName("Delete Master");
        LoanAccount offset = newAccount("01/02/2020");
        offset.setName("Delete Offset");
        offset.setOffsetAccountFlag(true);
        offset.setOffsetMasterAccount(master);
        master.setOffsetAccount(offset);
        select(master);

        act("LAMS_LADA");
        Window w = option();
        assertTrue(texts(w).contains("Delete Master"));
        press(w, "No");
        assertSame(master, find("Delete Master"));

        act("LAMS_LADA");
        press(option(), "Yes");
        assertNull(find("Delete Master"));
        assertNull(offset.getOffsetMasterAccount());

        // after the last row is deleted, the row that now stands last is the current account
        LoanAccountTable table = (LoanAccountTable) LoanJobsUi.find(panel(), LoanAccountTable.class);
        LoanAccount last = (LoanAccount) table.getRowObject(table.getRowCount() - 1);
        select(last);
        act("LAMS_LADA");
        press(option(), "Yes");
        assertSame(table.getRowObject(table.getRowCount() - 1), GuiObservable.getInstance(context).getState());
    }

    @Test
    public void theListShowsSubViewsAndItsSelectionDrivesEveryTab() throws Exception {
        newAccount("01/02/2020");
        LoanAccount account = newAccount("01/02/2020");
        account.setName("Shown Loan");
        SwingUtilities.invokeAndWait(() -> GuiObservable.getInstance(context).setValue(null));
        LoanAccountTable table = (LoanAccountTable) LoanJobsUi.find(panel(), LoanAccountTable.class);
        boolean shown = table.isShowSubviews();
        act("MA_VDLSA");
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(!shown, table.isShowSubviews());
        assertEquals(!shown, context.isGroupTrue("lnn.0", "show.subviews"));
        if (shown) {
            act("MA_VDLSA");
        }
        // the views open in the selected row, also in a row past the first
        SwingUtilities.invokeAndWait(() -> table.getTable().setRowSelectionInterval(1, 1));
        act("MA_VDLSA");
        act("MA_VDLSA");
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, table.getTable().getEditingRow());
        select(account);
        assertSame(account, GuiObservable.getInstance(context).getState());
        assertTrue(((LoanInterestRatePanel) context.get("PROP_LIRP_LIRP")).getTitle3().endsWith("Shown Loan"));
        assertEquals(AppPanel.SUMMARY_TAB, tabs().getSelectedIndex());

        // the sub-view links switch the tab
        SwingUtilities.invokeAndWait(() -> ((ServiceLocator) context.get("PROP_MSCA_LAMS")).getEditorList()
                .setSelectedIndex(AppPanel.STATEMENT_TAB));
        assertEquals(AppPanel.STATEMENT_TAB, tabs().getSelectedIndex());
        if (!shown) {
            act("MA_VDLSA");
        }
    }

    @Test
    public void theSummaryShowsTheAccountAndItsCountsAndTheLitePlanningArea() throws Exception {
        LoanAccount account = newAccount("01/02/2020");
        account.setName("Summary Loan");
        account.setLoanTerm(30);
        select(account);
        // a statement added on its tab shows in the summary when it is shown again
        SwingUtilities.invokeAndWait(() -> tabs().setSelectedIndex(AppPanel.STATEMENT_TAB));
        statement(account, "01/01/2025", "01/31/2025", -250000);
        SwingUtilities.invokeAndWait(() -> tabs().setSelectedIndex(AppPanel.SUMMARY_TAB));
        assertEquals("-250,000.00", summaryField("Current Balance").getText());
        assertEquals("01/31/2025", summaryField("Balance Date").getText());
        assertEquals("1", countField("Statements").getText());
        assertEquals("0", countField("Interest Rate Changes").getText());
        // the Lite edition puts the plans behind its Planning Tools button
        assertTrue(LoanJobsUi.find(AppStart.frame().getContentPane(), PlanningToolsPanel.class) != null);
    }

    @Test
    public void deletingAnAccountFromTheListUnlinksBothPartners() {
        LoanAccountList list = new LoanAccountList();
        LoanAccount master = new LoanAccount("m");
        LoanAccount offset = new LoanAccount("o");
        offset.setOffsetAccountFlag(true);
        offset.setOffsetMasterAccount(master);
        master.setOffsetAccount(offset);
        list.addAccount(master);
        list.addAccount(offset);
        list.deleteAccount(offset);
        assertNull(master.getOffsetAccount());
        assertFalse(list.getAccountList().getList().contains(offset));
    }

    // ---- helpers

    static LoanAccount find(String name) {
        for (Object o : ((LoanAccountDataSource) context.get("PROP_51_LACCL_DMC_NM")).getItems()) {
            if (name.equals(((LoanAccount) o).getName())) {
                return (LoanAccount) o;
            }
        }
        return null;
    }

    static LoanAccount named(String name) {
        LoanAccount a = find(name);
        assertTrue("no account " + name, a != null);
        return a;
    }

    static LoanAccountPanel panel() {
        return (LoanAccountPanel) context.get("PROP_LAP_LAP");
    }

    static Container summary() {
        return (Container) tabs().getComponentAt(AppPanel.SUMMARY_TAB);
    }

    static JTabbedPane tabs() {
        return (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class,
                (Component) context.get("PROP_LIRP_LIRP"));
    }

    /** Selects the account in the account list, as a click on it does. */
    static void select(LoanAccount account) throws Exception {
        LoanAccountTable table = (LoanAccountTable) LoanJobsUi.find(panel(), LoanAccountTable.class);
        SwingUtilities.invokeAndWait(() -> {
            int row = rowOf(table, account);
            table.getTable().setRowSelectionInterval(row, row);
        });
    }

    /** The field of the dialog that the label of the message key is for. */
    static JComponent labelled(Container c, String group, String key) {
        String text = context.getIdMessage(group, key + ".txt");
        JLabel label = first(c, JLabel.class, l -> text.equals(l.getText()) && l.getLabelFor() != null);
        return label == null ? null : (JComponent) label.getLabelFor();
    }

    static void fill(Window w, String group, String key, String value) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JTextField) labelled(w, group, key)).setText(value));
    }

    static void choose(Window w, String group, String key, Object item) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JComboBox) labelled(w, group, key)).setSelectedItem(item));
    }

    /** Presses OK, checks the warning shown and closes it: the dialog stays open. */
    static void assertRefused(Window d, String message) throws Exception {
        press(d, "Ok");
        Window w = option();
        assertTrue(texts(w), texts(w).contains(message));
        press(w, "OK");
        assertTrue(d.isShowing());
    }

    /** The summary field (or the panel of a count field and its button) that follows its label. */
    static Component summaryFieldPanel(String label) {
        JLabel l = label(summary(), label);
        Container row = l.getParent();
        for (int i = 0; i < row.getComponentCount() - 1; i++) {
            if (row.getComponent(i) == l) {
                return row.getComponent(i + 1);
            }
        }
        throw new AssertionError("no field " + label);
    }

    static JTextField summaryField(String label) {
        return (JTextField) summaryFieldPanel(label);
    }

    static JTextField countField(String label) {
        return (JTextField) LoanJobsUi.find((Container) summaryFieldPanel(label), JTextField.class);
    }

    static JLabel label(Container c, String text) {
        return first(c, JLabel.class, l -> text.equals(l.getText()));
    }

    static void click(Component c) {
        SwingUtilities.invokeLater(() -> c.dispatchEvent(
                new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
    }
}
