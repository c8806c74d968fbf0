package unnamed;

import static unnamed.LoanJobsUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bank.account.Account;
import bank.account.AccountList;
import bank.account.Statement;
import bank.account.Transaction;
import bank.category.Category;
import bank.category.Wildcard;
import bank.category.totals.CategoryTotal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The bank-statement edition (my.HomeCreditCardManager): its start, and its jobs driven through its menu actions
 * and dialogs. It runs in its own JVM (surefire execution bank-edition in pom.xml): the loan edition's AppStart
 * must not start in the same JVM.
 */
public class BankEditionJobsTest {

    static AppFrame frame;
    static AppContext context;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("hccm-home").toString());
        Thread main = new Thread(() -> my.HomeCreditCardManager.main(new String[0]));
        main.setDaemon(true);
        main.start();
        AppStart.answerFirstRun();
        frame = AppStart.showingFrame();
        context = frame.properties;
    }

    @Test
    public void theEditionStartsIntoItsMainFrameWithItsPanelsAndMenus() {
        assertTrue(frame instanceof AbstractAppPropertyRegistry);
        assertEquals("HCCdM", AppContext.getAppProperty("ap7"));
        assertTrue(context.get("PROP_APP_PANEL") instanceof AppPanel2);
        assertTrue(context.get("PROP_AP_AP") instanceof AccountPanel);
        assertTrue(context.get("PROP_SP_SP") instanceof StatementPanel);
        assertTrue(context.get("PROP_TP_TP") instanceof TransactionPanel);
        assertEquals(AppContext.getMessage("Account.menu"), frame.getJMenuBar().getMenu(3).getText());
    }

    @Test
    public void bankAccountsAreAddedEditedAndDeleted() throws Exception {
        act("APA_ANA");
        type(window(NewBankAccountDialog.class), "Visa", "First Bank");
        press(window(NewBankAccountDialog.class), "OK");
        Account visa = account("Visa");
        select(visa);

        act("APA_AEA");
        type(window(NewBankAccountDialog.class), "Visa Gold");
        press(window(NewBankAccountDialog.class), "OK");
        assertEquals("Visa Gold", visa.getName());

        act("APA_ADA");
        press(option(), "Yes");
        assertTrue(!accounts().contains(visa));
    }

    @Test
    public void statementsAreAddedEditedSplitMergedAndDeleted() throws Exception {
        Account account = newAccount("Statements");
        act("APA_SNA");
        type(window(StatementDialog.class), "01/01/2025", "01/31/2025", "2025", "100.00");
        press(window(StatementDialog.class), "OK");
        assertEquals(1, account.getNumOfStatements());
        Statement st = (Statement) account.getStatementList().get(0);
        selectStatement(st);

        act("APA_SEA");
        type(window(StatementDialog.class), null, null, null, "200.00");
        press(window(StatementDialog.class), "OK");
        assertEquals(200.0, st.getOpeningBalance(), 0.001);

        act("APA_SSA");
        type(window(PeriodDialog.class), "01/15/2025");
        press(window(PeriodDialog.class), "OK");
        assertEquals(2, account.getNumOfStatements());

        SwingUtilities.invokeAndWait(() -> statementTable().getTable().selectAll());
        act("APA_SMA");
        press(option(), "Yes");
        assertEquals(1, account.getNumOfStatements());

        selectStatement((Statement) account.getStatementList().get(0));
        act("APA_SDA");
        press(option(), "Yes");
        assertEquals(0, account.getNumOfStatements());
    }

    @Test
    public void transactionsAreAddedEditedDeletedAndTotalledByCategoryWithAPieChart() throws Exception {
        Account account = newAccount("Transactions");
        Statement st = statement(account);
        act("APA_VTA");
        act("APA_TNA");
        Window dialog = window(TransactionDialog.class);
        type(dialog, "01/10/2025", null, "50.00");
        SwingUtilities.invokeAndWait(() -> ((JComboBox) find(dialog, JComboBox.class)).setSelectedItem("Groceries"));
        press(dialog, "Add");
        assertEquals(1, st.getTransactionList().size());
        Transaction tran = (Transaction) st.getTransactionList().get(0);
        assertEquals(50.0, tran.getAmount(), 0.001);
        assertEquals(1, st.getCategoryTotals(0).size());

        // the pie chart of the category totals
        TransactionPanel panel = (TransactionPanel) context.get("PROP_TP_TP");
        SwingUtilities.invokeLater(() -> ((ActionButtonFactory) context.get("PROP_CHRTFCD")).createAction(context, panel)
                .actionPerformed(new ActionEvent(panel, 0, "")));
        Window chart = window(ChartDialog.class);
        SwingUtilities.invokeAndWait(chart::dispose);

        SwingUtilities.invokeAndWait(() -> transactionTable().getTable().setRowSelectionInterval(0, 0));
        SwingUtilities.invokeLater(panel::editEntry);
        type(window(TransactionDialog.class), null, null, "75.00");
        press(window(TransactionDialog.class), "OK");
        assertEquals(75.0, tran.getAmount(), 0.001);

        act("APA_TDA");
        press(option(), "Yes");
        assertEquals(0, st.getTransactionList().size());
    }

    @Test
    public void totalsByCategoryAndByParentCategoryShowTheirOwnRowsWithOneRadioItemTicked() throws Exception {
        Statement st = statement(newAccount("Totals"));
        act("APA_VTA");
        act("APA_TNA");
        type(window(TransactionDialog.class), "01/10/2025", "FEE", "25.00");
        press(window(TransactionDialog.class), "Add");
        Category category = ((Transaction) st.getTransactionList().get(0)).getCategory();
        MenuBarBuilder menus = (MenuBarBuilder) context.get("PROP_MS_AMS");
        AbstractButton byCategory = menus.getButton("TotalsByCategory");
        AbstractButton byParent = menus.getButton("TotalsByParentCategory");
        assertTrue(byCategory.isSelected());
        assertFalse(byParent.isSelected());
        assertSame(category, totalShown());

        SwingUtilities.invokeAndWait(byParent::doClick);
        assertSame(category.getParentCategory(), totalShown());
        assertTrue(byParent.isSelected());
        assertFalse(byCategory.isSelected());

        SwingUtilities.invokeAndWait(byCategory::doClick);
        assertSame(category, totalShown());
        assertFalse(byParent.isSelected());
    }

    @Test
    public void theTransactionsViewLeavesAStatementThatIsGoneOrOfAnotherAccount() throws Exception {
        Account account = newAccount("Shown");
        Statement st = statement(account);
        act("APA_VTA");
        act("APA_TNA");
        type(window(TransactionDialog.class), "01/10/2025", "SHOP", "5.00");
        press(window(TransactionDialog.class), "Add");
        assertEquals(1, transactionTable().getRowCount());

        // an account with no statements shows none; Add Transaction says so and adds nothing
        newAccount("No Statements");
        assertEquals(0, transactionTable().getRowCount());
        act("APA_TNA");
        press(option(), "OK");
        assertEquals(1, st.getTransactionList().size());

        // the statement shown again, then deleted: it is gone from the view
        select(account);
        selectStatement(st);
        assertEquals(1, transactionTable().getRowCount());
        act("APA_VSA");
        act("APA_SDA");
        press(option(), "Yes");
        act("APA_VTA");
        assertEquals(0, transactionTable().getRowCount());
        act("APA_TNA");
        press(option(), "OK");
        assertEquals(0, account.getNumOfStatements());
    }

    @Test
    public void aBankFileIsImportedIntoTheStatementAndItsTransactionsShown() throws Exception {
        Statement st = statement(newAccount("Imported"));
        File file = csv("Date,Description,Amount", "05/01/2025,SUPERMARKET,45.20", "20/01/2025,PAYMENT,-200.00",
                "03/02/2025,NEXT MONTH,1.00");
        act("APA_TIA");
        Window dialog = window(TlModel.class);
        type(dialog, file.getPath());
        press(dialog, "OK");
        wizard();
        press(option(), "Yes");
        // the line after the statement's end is left out; the transactions are shown
        assertEquals(2, st.getTransactionList().size());
        assertEquals("PAYMENT", ((Transaction) st.getTransactionList().get(1)).getDesc());
        assertTrue(((Component) context.get("PROP_TP_TP")).isShowing());
    }

    @Test
    public void autoMatchingGivesUncategorisedTransactionsTheCategoryOfTheirWildcard() throws Exception {
        Account account = newAccount("Matching");
        Statement st = statement(account);
        Category food = (Category) ((CategoryManager) context.get("PROP_21_CTGL_DMC_NM")).getCategories().get(0);
        Transaction tran = new Transaction(st.getStartDateMs(), 12.5, "SUPERMARKET 42");
        SwingUtilities.invokeAndWait(() -> {
            food.addWildcard(new Wildcard(app.data.criteria.CriteriaType.CONTAINS, "SUPERMARKET", false));
            st.addTransaction(tran);
        });
        act("APA_VTA");
        act("APA_CAMA");
        Window dialog = window(ExecuteDialog.class);
        press(dialog, AppContext.getIdMessage("bank.5", "execute"));
        SwingUtilities.invokeAndWait(dialog::dispose);
        assertSame(food, tran.getCategory());
    }

    @Test
    public void workbooksAreSavedAndOpenedWithTheEditionIdAndLegacyBankDataIsConverted() throws Exception {
        WorkbookManager workbook = (WorkbookManager) context.get("PROP_ADM_ADM");
        newAccount("Saved");
        File file = File.createTempFile("bank", ".hccm");
        SwingUtilities.invokeAndWait(() -> {
            try {
                workbook.saveAs(file, "FF_O");
                WorkbookFileOps.closeWorkbook(context, workbook);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // a new workbook still shows the accounts and statements, now of its own first account
        assertTrue(((Component) context.get("PROP_AP_AP")).isShowing());
        assertTrue(((Component) context.get("PROP_SP_SP")).isShowing());
        assertSame(accounts().get(0), GuiObservable.getInstance(context).getState());
        SwingUtilities.invokeAndWait(() -> {
            try {
                workbook.openFile(file, "FF_O");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("HCCdM", workbook.getAppData().getCreatedByAppID());
        assertNotNull(account("Saved"));

        bank.data.AppData old = new bank.data.AppData();
        old.setCreatedByAppID("HCCM");
        AccountList oldAccounts = new AccountList();
        Account oldCard = new Account("Old Card");
        Statement oldStatement = new Statement();
        oldStatement.setStartDateMs(AppContext.getDateFormat().parse("03/01/2004").getTime() + 3600000L);
        oldCard.addStatement(oldStatement);
        oldAccounts.add(oldCard);
        old.setAccountList(oldAccounts);
        old.setCategoryList(((CategoryManager) context.get("PROP_21_CTGL_DMC_NM")).getCategories());
        old.setParentCategoryList(((CategoryFormFactory) context.get("PROP_20_PCTGL_DMC_NM")).getParentCategoryList());
        File legacy = File.createTempFile("legacy", ".hccm");
        try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(legacy))) {
            os.writeObject(old);
        }
        SwingUtilities.invokeAndWait(() -> {
            try {
                workbook.openFile(legacy, "FF_O");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(workbook.isLegacyFormat());
        assertEquals("HCCdM", workbook.getAppData().getCreatedByAppID());
        Statement converted = (Statement) account("Old Card").getStatementList().get(0);
        assertEquals("the upgrade clears the time of day", AppContext.getDateFormat().parse("03/01/2004").getTime(),
                converted.getStartDateMs());
    }

    static List accounts() {
        return ((AccountListPanel) context.get("PROP_50_ACCL_DMC_NM")).getAccountList();
    }

    static Account account(String name) {
        for (Object o : accounts()) {
            if (name.equals(((Account) o).getName())) {
                return (Account) o;
            }
        }
        throw new AssertionError("no account " + name);
    }

    static Account newAccount(String name) throws Exception {
        Account account = new Account(name);
        SwingUtilities.invokeAndWait(() -> accounts().add(account));
        select(account);
        return account;
    }

    static Statement statement(Account account) throws Exception {
        Statement st = new Statement();
        st.setStartDateMs(AppContext.getDateFormat().parse("01/01/2025").getTime());
        st.setEndDateMs(AppContext.getDateFormat().parse("01/31/2025").getTime());
        st.setYear(2025);
        SwingUtilities.invokeAndWait(() -> {
            account.addStatement(st);
            account.getMonitor().notifyAllKeys();
        });
        selectStatement(st);
        return st;
    }

    static void select(Account account) throws Exception {
        SwingUtilities.invokeAndWait(() -> GuiObservable.getInstance(context).setValue(account));
        SwingUtilities.invokeAndWait(() -> { });
    }

    static void selectStatement(Statement st) throws Exception {
        SwingUtilities.invokeAndWait(() -> statementTable().selectObject(st));
    }

    static StatementTablePanel statementTable() {
        return (StatementTablePanel) find((Container) context.get("PROP_SP_SP"), StatementTablePanel.class);
    }

    static TransactionTable2 transactionTable() {
        return (TransactionTable2) find((Container) context.get("PROP_TP_TP"), TransactionTable2.class);
    }

    static Object totalShown() {
        CategoryTotalTablePanel totals = find((Container) context.get("PROP_TP_TP"), CategoryTotalTablePanel.class);
        assertEquals(1, totals.getRowCount());
        return ((CategoryTotal) totals.getRowObject(0)).getCategory();
    }

    static void act(String id) throws Exception {
        SwingUtilities.invokeLater(() -> ((MenuBarBuilder) context.get("PROP_MS_AMS")).getActions().getAction(id)
                .actionPerformed(new ActionEvent(context, 0, "")));
        Thread.sleep(300);
    }
}
