package unnamed;

import static unnamed.LoanJobsUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import app.data.criteria.CriteriaType;
import bank.category.Category;
import bank.category.Wildcard;
import lnn.data.account.LoanAccount;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Categories, wildcards and category groups, the default categories of a new workbook, the year to date category
 * totals and the yearly and period comparisons, driven through the menu actions and dialogs of the running program.
 */
public class CategoryJobsTest {

    static AppContext context;
    static CategoryManager categories;
    static CategoryFormFactory groups;

    @BeforeClass
    public static void start() throws Exception {
        context = LoanJobsUi.start();
        categories = (CategoryManager) context.get("PROP_21_CTGL_DMC_NM");
        groups = (CategoryFormFactory) context.get("PROP_20_PCTGL_DMC_NM");
    }

    @Test
    public void categoriesAreAddedEditedAndDeletedMovingTheirTransactionsOut() throws Exception {
        act("MA_TCMA");
        Window dialog = window(ManageWildcardsDialog.class);
        CategoryPanel panel = (CategoryPanel) context.get("PROP_CMP_CP");
        act("CMS_CNA");
        Window edit = window(CategoryEditDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            find(edit, JComboBox.class).setSelectedItem(groups.getParentCategoryList().findCategory("Other", false));
            find(edit, JTextComponent.class).setText("Insurance");
        });
        press(edit, "OK");
        Category added = categories.getCategories().findCategory("Insurance", false);
        assertNotNull(added);
        assertEquals("Other - Insurance", added.getDisplayName());

        SwingUtilities.invokeAndWait(() -> panel.getCategoryTable().selectObject(added));
        act("CMS_CEA");
        Window edit2 = window(CategoryEditDialog.class);
        assertEquals("Insurance", find(edit2, JTextComponent.class).getText());
        SwingUtilities.invokeAndWait(() -> find(edit2, JTextComponent.class).setText("Home Insurance"));
        press(edit2, "OK");
        assertEquals("Other - Home Insurance", added.getDisplayName());

        // deleting a category in use leaves its transactions without a category
        LoanAccount account = newAccount("01/01/2025");
        LoanStatement st = statement(account, 2025, "01/01/2025", "06/30/2025", 0);
        LoanTransaction t1 = transaction(st, "02/01/2025", -300, "premium", added);
        LoanTransaction t2 = transaction(st, "03/01/2025", -310, "premium", added);
        SwingUtilities.invokeAndWait(() -> panel.getCategoryTable().selectObject(added));
        act("CMS_CDA");
        Window confirm = option();
        assertEquals(context.formatIdMessage("bank.0", "dlg.confirm.delete.many", new String[] { "2", "Other - Home Insurance" }),
                find(confirm, JOptionPane.class).getMessage());
        press(confirm, "Yes");
        assertFalse(categories.getCategories().contains(added));
        assertNull(t1.getCategory());
        assertNull(t2.getCategory());
        assertEquals(categories.getCategories().size(), panel.getCategoryTable().getRowCount());
        press(dialog, "Close");
    }

    @Test
    public void wildcardsAreAddedEditedAndDeletedForTheSelectedCategory() throws Exception {
        act("MA_TCMA");
        Window dialog = window(ManageWildcardsDialog.class);
        CategoryPanel panel = (CategoryPanel) context.get("PROP_CMP_CP");
        Category fees = categories.getCategories().findCategory("Fees", false);
        SwingUtilities.invokeAndWait(() -> panel.getCategoryTable().selectObject(fees));
        int before = fees.getWildcardList().size();
        wildcard("CMS_WNA", CriteriaType.CONTAINS, "fee");
        wildcard("CMS_WNA", CriteriaType.DOES_NOT_CONTAIN, "refund");
        assertEquals(before + 2, fees.getWildcardList().size());
        Wildcard contains = (Wildcard) fees.getWildcardList().get(before);
        assertEquals("fee", contains.getPattern());

        WildcardTablePanel table = find(dialog, WildcardTablePanel.class);
        SwingUtilities.invokeAndWait(() -> table.selectObject(contains));
        wildcard("CMS_WEA", CriteriaType.EQUALS, "Account fee");
        assertEquals(CriteriaType.EQUALS, contains.getCriteriaID());
        assertEquals("Account fee", contains.getPattern());

        SwingUtilities.invokeAndWait(() -> table.selectObject(contains));
        act("CMS_WDA");
        press(option(), "Yes");
        assertFalse(fees.getWildcardList().contains(contains));
        assertEquals(before + 1, fees.getWildcardList().size());
        assertEquals(fees.getWildcardList().size(), table.getRowCount());
        press(dialog, "Close");
    }

    @Test
    public void wildcardsMatchWhenAnOptionalCriterionPassesAndNoRequiredOneFails() throws Exception {
        Category c = new Category("Fees");
        assertFalse("no wildcards", c.matchWildcards("Monthly fee"));
        c.addWildcard(new Wildcard(CriteriaType.CONTAINS, "FEE", false));
        assertTrue("contains, any case", c.matchWildcards("Monthly fee"));
        assertFalse(c.matchWildcards("Interest"));
        c.addWildcard(new Wildcard(CriteriaType.DOES_NOT_CONTAIN, "refund", false));
        assertTrue(c.matchWildcards("Monthly fee"));
        assertFalse("a required criterion fails", c.matchWildcards("Fee refund"));
        Category only = new Category("Other");
        only.addWildcard(new Wildcard(CriteriaType.DOES_NOT_CONTAIN, "x", false));
        assertFalse("required criteria alone never match", only.matchWildcards("anything"));
        Category exact = new Category("Repayment");
        exact.addWildcard(new Wildcard(CriteriaType.EQUALS, "Repayment", true));
        assertTrue(exact.matchWildcards("Repayment"));
        assertFalse("equals, match case", exact.matchWildcards("repayment"));
        assertFalse(exact.matchWildcards("Repayment extra"));
    }

    @Test
    public void categoryGroupsAreAddedEditedAndDeletedOnlyWhenEmpty() throws Exception {
        act("MA_TPCMA");
        Window dialog = window(ParentCategoryDialog.class);
        act("CMS_PCNA");
        Window add = window(CategoryDialog.class);
        SwingUtilities.invokeAndWait(() -> find(add, JTextComponent.class).setText("Insurance"));
        press(add, "OK");
        Category group = groups.getParentCategoryList().findCategory("Insurance", false);
        assertNotNull(group);

        JTable table = find(dialog, JTable.class);
        select(table, group);
        act("CMS_PCEA");
        Window edit = window(CategoryDialog.class);
        SwingUtilities.invokeAndWait(() -> find(edit, JTextComponent.class).setText("Insurances"));
        press(edit, "OK");
        assertEquals("Insurances", group.getName());

        // a group holding categories stays
        Category used = groups.getParentCategoryList().findCategory("Repayments", false);
        select(table, used);
        act("CMS_PCDA");
        Window refused = option();
        assertEquals(context.formatIdMessage("bank.2", "dlg.category.exists.many", new String[] { "Repayments", "2" }),
                find(refused, JOptionPane.class).getMessage());
        press(refused, "OK");
        assertTrue(groups.getParentCategoryList().contains(used));

        select(table, group);
        act("CMS_PCDA");
        press(option(), "Yes");
        assertFalse(groups.getParentCategoryList().contains(group));
        assertEquals(groups.getParentCategoryList().size(), table.getRowCount());
        press(dialog, "Close");
    }

    @Test
    public void aNewWorkbookStartsWithTheDefaultCategoriesAndGroups() throws Exception {
        act("MA_FNA");
        Thread.sleep(1000);
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && w.isShowing() && find((Container) w, JOptionPane.class) != null) {
                press(w, "No"); // do not save the changed workbook
            }
        }
        long end = System.currentTimeMillis() + 10000;
        while (categories.getCategories().findCategory("Redraw", false) == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        List<String> names = new ArrayList<>();
        for (Object o : categories.getCategories()) {
            Category c = (Category) o;
            names.add(c.getDisplayName());
            assertSame(groups.getParentCategoryList().findCategory(c.getParentCategory().getName(), false), c.getParentCategory());
        }
        List<String> expected = new ArrayList<>();
        for (int i = 0; AppContext.getMessage("category" + i + ".name").length() > 0; i++) {
            expected.add(AppContext.getMessage("category" + i + ".parent") + " - " + AppContext.getMessage("category" + i + ".name"));
        }
        assertEquals(expected, names);
        assertEquals(3, groups.getParentCategoryList().size());
    }

    @Test
    public void yearToDateShowsTheTotalsOfAYearByGroupAndByCategory() throws Exception {
        LoanAccount account = twoYears();
        act("APA_RYTDA");
        Window dialog = window(ReportPreviewDialog.class);
        YearlyTotalsPanel panel = find(dialog, YearlyTotalsPanel.class);
        assertNull("the Lite edition does not total all accounts", find(panel, JCheckBox.class));
        assertEquals(AppContext.getIdMessage("app.16", "header") + account.getDisplayName(), panel.getHeaderText());
        JComboBox years = find(panel, JComboBox.class);
        assertEquals(2, years.getItemCount());
        SwingUtilities.invokeAndWait(() -> years.setSelectedItem(2025));
        press(dialog, AppContext.getMessage("action.view.category.summary.name"));
        JTable table = panel.getTotalsPanel().getTable();
        assertEquals(-2350.75, amount(table, "INTEREST"), 0.001);
        assertEquals(9000.0, amount(table, "Repayments"), 0.001);
        press(dialog, AppContext.getMessage("action.view.category.detail.name"));
        assertEquals(-2350.75, amount(table, "INTEREST - Interest"), 0.001);
        assertEquals(5000.0, amount(table, "Repayments - Extra Repayment"), 0.001);
        assertEquals(4, table.getRowCount());

        press(dialog, "Pie Chart");
        Window chart = window(ChartDialog.class);
        press(chart, "Close");
        press(dialog, "Print Preview");
        Window preview = window(org.jfree.report.modules.gui.base.PreviewDialog.class);
        org.jfree.report.modules.gui.base.ReportPane pages = find(preview, org.jfree.report.modules.gui.base.ReportPane.class);
        long end = System.currentTimeMillis() + 20000;
        while (!(pages.isPaginated() && !pages.isPaginating()) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(1, pages.getNumberOfPages());
        SwingUtilities.invokeAndWait(preview::dispose);
        press(dialog, "Close");
    }

    @Test
    public void yearlyComparisonComparesTheCategoryTotalsOfTwoYears() throws Exception {
        twoYears();
        act("APA_RYCA");
        ComparisonReportDialog dialog = (ComparisonReportDialog) window(AccountSummaryFrame.class);
        SwingUtilities.invokeAndWait(() -> {
            dialog.comparisonPanel.getHeaderPanel().getCompareCombo().setSelectedItem(2025);
            dialog.comparisonPanel.getHeaderPanel().getToCombo().setSelectedItem(2026);
        });
        press(dialog, AppContext.getMessage("action.view.category.summary.name"));
        ReconciliationEntry fees = entry(dialog.settings, "INTEREST");
        assertEquals(-2350.75, fees.getFirstAmount(), 0.001);
        assertEquals(-1100.0, fees.getSecondAmount(), 0.001);
        assertEquals(1250.75, fees.getDelta(), 0.001);
        assertEquals(dialog.settings.getItems().size(), dialog.comparisonPanel.getDetailPanel().getTable().getRowCount());
        press(dialog, AppContext.getMessage("action.view.category.detail.name"));
        ReconciliationEntry extra = entry(dialog.settings, "Repayments - Extra Repayment");
        assertEquals(5000.0, extra.getFirstAmount(), 0.001);
        assertEquals(0.0, extra.getSecondAmount(), 0.001);
        assertEquals(-5000.0, extra.getDelta(), 0.001);
        press(dialog, "Close");
    }

    @Test
    public void periodComparisonComparesTheCategoryTotalsOfTwoStatements() throws Exception {
        LoanAccount account = twoYears();
        act("APA_RPRDCA");
        ComparisonReportDialog dialog = (ComparisonReportDialog) window(ProductDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            dialog.comparisonPanel.getHeaderPanel().getCompareCombo().setSelectedItem(account.getPeriodList().get(1));
            dialog.comparisonPanel.getHeaderPanel().getToCombo().setSelectedItem(account.getPeriodList().get(2));
        });
        press(dialog, AppContext.getMessage("action.view.category.detail.name"));
        ReconciliationEntry interest = entry(dialog.settings, "INTEREST - Interest");
        assertEquals(-1150.25, interest.getFirstAmount(), 0.001);
        assertEquals(-1100.0, interest.getSecondAmount(), 0.001);
        press(dialog, AppContext.getMessage("action.view.category.summary.name"));
        ReconciliationEntry group = entry(dialog.settings, "INTEREST");
        assertEquals(-1150.25, group.getFirstAmount(), 0.001);
        assertEquals(-1100.0, group.getSecondAmount(), 0.001);
        press(dialog, "Close");
    }

    @Test
    public void yearTotalsSumTheTransactionsByCategoryOrGroupWithoutTheBalanceRows() throws Exception {
        LoanAccount account = twoYears();
        Map byCategory = (Map) CategoryTotalsIndex.buildYearMap(account, 1).get(2026);
        Map byGroup = (Map) CategoryTotalsIndex.buildYearMap(account, 0).get(2026);
        Category redraw = categories.getCategories().findCategory("Redraw", false);
        assertEquals(1000.0, ((CategoryTotal3) byCategory.get(redraw)).getTotal(), 0.001);
        assertEquals(50.0, ((CategoryTotal3) byCategory.get(null)).getTotal(), 0.001);
        assertEquals(-1100.0, ((CategoryTotal3) byGroup.get(groups.getParentCategoryList().findCategory("INTEREST", false))).getTotal(), 0.001);
        assertEquals(5, byCategory.size());
        assertEquals(4, byGroup.size());
    }

    @Test
    public void comparisonTotalsLeaveOutCategoriesNotIncludedInTotals() throws Exception {
        LoanAccount account = twoYears();
        Category extra = categories.getCategories().findCategory("Extra Repayment", false);
        PeriodComparisonData data = new PeriodComparisonData(context, account, account.getPeriodList().get(0), account.getPeriodList().get(2), 1);
        assertEquals(-1210.5 + 2000 + 5000, data.totals.getFirstAmount(), 0.001);
        extra.setIncludeInTotal(false);
        try {
            data.recalculate();
            assertEquals(-1210.5 + 2000, data.totals.getFirstAmount(), 0.001);
            assertEquals(-1115.0 + 2100 + 1000 + 50, data.totals.getSecondAmount(), 0.001);
        } finally {
            extra.setIncludeInTotal(true);
        }
    }

    @Test
    public void replacingACategoryMovesItsTransactionsInAllAccounts() throws Exception {
        LoanAccount a = newAccount("01/01/2025");
        LoanAccount b = newAccount("01/01/2025");
        Category fees = categories.getCategories().findCategory("Fees", false);
        Category other = categories.getCategories().findCategory("Other", false);
        LoanTransaction t1 = transaction(statement(a, 2025, "01/01/2025", "01/31/2025", 0), "01/10/2025", -10, "fee", fees);
        LoanTransaction t2 = transaction(statement(b, 2025, "01/01/2025", "01/31/2025", 0), "01/10/2025", -12, "fee", fees);
        int uses = categories.countUses(fees);
        assertTrue(uses >= 2);
        categories.replaceCategory(fees, other);
        assertSame(other, t1.getCategory());
        assertSame(other, t2.getCategory());
        assertEquals(0, categories.countUses(fees));
        assertEquals(3, categories.countUsages(groups.getParentCategoryList().findCategory("Other", false)));
    }

    /* Three statements of a new current account: two in 2025 and one in 2026, in several categories. */
    static LoanAccount twoYears() throws Exception {
        LoanAccount account = newAccount("01/01/2025");
        LoanStatement s1 = statement(account, 2025, "01/01/2025", "06/30/2025", 0);
        LoanStatement s2 = statement(account, 2025, "07/01/2025", "12/31/2025", 0);
        LoanStatement s3 = statement(account, 2026, "01/01/2026", "06/30/2026", 0);
        transaction(s1, "01/31/2025", -1200.50, "Interest", cat("Interest"));
        transaction(s1, "02/01/2025", -10, "Monthly fee", cat("Fees"));
        transaction(s1, "02/15/2025", 2000, "Repayment", cat("Repayment"));
        transaction(s1, "03/15/2025", 5000, "Extra", cat("Extra Repayment"));
        transaction(s2, "07/31/2025", -1150.25, "Interest", cat("Interest"));
        transaction(s2, "08/01/2025", -10, "Monthly fee", cat("Fees"));
        transaction(s2, "08/15/2025", 2000, "Repayment", cat("Repayment"));
        transaction(s3, "01/31/2026", -1100, "Interest", cat("Interest"));
        transaction(s3, "02/01/2026", -15, "Monthly fee", cat("Fees"));
        transaction(s3, "02/15/2026", 2100, "Repayment", cat("Repayment"));
        transaction(s3, "03/01/2026", 1000, "Redraw", cat("Redraw"));
        transaction(s3, "03/02/2026", 50, "Unknown", null);
        return account;
    }

    static Category cat(String name) {
        return categories.getCategories().findCategory(name, false);
    }

    static LoanTransaction transaction(LoanStatement st, String date, double amount, String desc, Category c) throws Exception {
        LoanTransaction t = new LoanTransaction(AppContext.parseDate(date).getTime(), amount, desc, 0);
        t.setCategory(c);
        st.addTransaction(t);
        return t;
    }

    static void wildcard(String action, Integer criteria, String pattern) throws Exception {
        act(action);
        Window dialog = window(WildcardDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            find(dialog, JComboBox.class).setSelectedItem(AppContext.getCriteriaTypes().getCriteria(criteria));
            find(dialog, JTextComponent.class).setText(pattern);
        });
        press(dialog, "OK");
    }

    static ReconciliationEntry entry(ComparisonData data, String category) {
        for (Object o : data.getItems()) {
            ReconciliationEntry e = (ReconciliationEntry) o;
            if (e.getCategory() != null && category.equals(e.getCategory().toString())) {
                return e;
            }
        }
        throw new AssertionError("no row " + category + " in " + data.getItems());
    }

    static double amount(JTable table, String category) throws Exception {
        for (int r = 0; r < table.getRowCount(); r++) {
            if (category.equals(String.valueOf(table.getValueAt(r, 0)))) {
                return AppContext.getNumberFormat().parse(String.valueOf(table.getValueAt(r, 1))).doubleValue();
            }
        }
        throw new AssertionError("no row " + category);
    }

    static void select(JTable table, Object row) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                if (row.toString().equals(String.valueOf(table.getValueAt(r, 0)))) {
                    table.setRowSelectionInterval(r, r);
                }
            }
        });
    }
}
