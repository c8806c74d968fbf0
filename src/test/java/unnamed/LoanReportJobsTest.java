package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.report.Element;
import org.jfree.report.modules.gui.base.PreviewDialog;
import org.junit.BeforeClass;
import org.junit.Test;

import bank.category.Category;
import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestRate;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

/**
 * The loan reports opened from the Reports menu, on a loan worked out by hand:
 * January 2026, 365 days a year, -100,000 opening, +2,000 repayment on the 10th,
 * 7.30% until the 15th then 5.84%, an offset account of 20,000 with 50% allowed.
 * Daily interest 20.00, 19.60 from the 10th, 15.68 from the 16th, less 2.00 / 1.60 offset:
 * 548.48 before offset, 55.60 saved, 492.88 after; 500.00 charged, 7.12 to refund.
 * February opens at -98,600, 100.00 below January's closing -98,500.
 */
public class LoanReportJobsTest {

    static AppFrame frame;
    static LoanAccount loan;

    static long day(String date) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
    }

    /** The hand-worked loan with its offset account, built as the program's dialogs build them. */
    static LoanAccount createLoan(AppContext context) throws Exception {
        LoanAccount account = RateRecalculator.createLoanAccount(context);
        account.setName("Report Loan");
        account.setAccountNumber("123-456");
        account.setLenderName("Test Bank");
        account.setOpeningBalance(-100000);
        LoanStatement jan = statement(day("2026-01-01"), day("2026-01-31"), -100000);
        account.addStatement(jan);
        jan.addTransaction(new LoanTransaction(day("2026-01-10"), 2000, "Repayment", 0));
        LoanTransaction charged = new LoanTransaction(day("2026-01-31"), -500, "Interest", 0);
        charged.setCategory(new Category("Interest charged", new Category("INTEREST"), true));
        charged.setInterestDateMs(day("2026-01-31"));
        jan.addTransaction(charged);
        account.addStatement(statement(day("2026-02-01"), day("2026-02-28"), -98600));
        account.addInterestRate(rate(day("2026-01-01"), 0.073));
        account.addInterestRate(rate(day("2026-01-16"), 0.0584));
        RateRecalculator.syncRatesToPeriods(account.getInterestRateList().getList(), account.getPeriodList());

        LoanAccount offset = RateRecalculator.createLoanAccount(context);
        offset.setName("Report Offset");
        offset.setOffsetAccountFlag(true);
        offset.setOffsetUseMasterInterestRates(true);
        offset.setOffsetPercentAllowed(0.5);
        offset.addStatement(statement(day("2026-01-01"), day("2026-02-28"), 20000));
        account.setOffsetAccount(offset);
        offset.setOffsetMasterAccount(account);
        return account;
    }

    static LoanStatement statement(long start, long end, double opening) {
        LoanStatement s = new LoanStatement();
        s.setStartDateMs(start);
        s.setEndDateMs(end);
        s.setYear(2026);
        s.setOpeningBalance(opening);
        return s;
    }

    static LoanInterestRate rate(long date, double gross) {
        LoanInterestRate r = new LoanInterestRate();
        r.setDateMs(date);
        r.setGrossRate(gross);
        return r;
    }

    @BeforeClass
    public static void start() throws Exception {
        frame = AppStart.frame();
        loan = createLoan(frame.properties);
        onEdt(() -> {
            ((LoanAccountDataSource) frame.properties.get("PROP_51_LACCL_DMC_NM")).getLoanAccountList().addAccount(loan);
            return null;
        });
    }

    static <T> T onEdt(Callable<T> job) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(job.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Selects the loan, runs the menu action and waits for the showing window of the type. */
    static Window open(String actionId, Class windowType) throws Exception {
        onEdt(() -> {
            GuiObservable.getInstance(frame.properties).setValue(loan);
            return null;
        });
        ActionRegistry actions = ((MenuBarBuilder) frame.properties.get("PROP_MS_AMS")).getActions();
        SwingUtilities.invokeLater(() -> actions.getAction(actionId).actionPerformed(new ActionEvent(frame, 1, actionId)));
        return waitFor(windowType);
    }

    static Window waitFor(Class windowType) throws Exception {
        Window w = LoanJobsUi.window(windowType);
        Thread.sleep(300);
        return w;
    }

    interface Check {
        void check(Window w) throws Exception;
    }

    /** Opens the report with the menu action, checks it and closes it. */
    static void inReport(String actionId, Class windowType, Check check) throws Exception {
        Window w = open(actionId, windowType);
        try {
            check.check(w);
        } finally {
            close(w);
        }
    }

    static void close(Window w) throws Exception {
        onEdt(() -> {
            if (w instanceof ReportDialog) {
                ((ReportDialog) w).restoreAndClose();
            } else {
                w.dispose();
            }
            return null;
        });
    }

    /** The texts of the showing labels of the window, in order. */
    static List<String> labels(Container c) throws Exception {
        return onEdt(() -> {
            List<String> texts = new ArrayList<String>();
            collect(c, texts);
            return texts;
        });
    }

    static void collect(Container c, List<String> texts) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && child.isShowing()) {
                texts.add(((JLabel) child).getText());
            } else if (child instanceof Container) {
                collect((Container) child, texts);
            }
        }
    }

    static String after(List<String> labels, String label) {
        return labels.get(labels.indexOf(label) + 1);
    }

    static JTable table(Container c) {
        return LoanJobsUi.first(c, JTable.class, Component::isShowing);
    }

    static Object cell(Window w, int row, int column) throws Exception {
        return onEdt(() -> table(w).getModel().getValueAt(row, column));
    }

    @Test
    public void balanceCheckFlagsTheStatementThatOpensOffTheClosingBefore() throws Exception {
        inReport("APA_BALCHKA", ReportDialog.class, w -> {
            assertEquals("OK", cell(w, 0, 5));
            assertEquals("Error", cell(w, 1, 5));
            assertEquals("100.00", cell(w, 1, 4));
            assertEquals("One error", after(labels(w), "Errors:"));
        });
    }

    @Test
    public void interestCheckListsTheDailyInterestAndEditsTheTransactionOfARow() throws Exception {
        inReport("APA_INTCHKA", ReportDialog.class, w -> {
            assertEquals(59, (int) onEdt(() -> table(w).getRowCount()));
            assertEquals("-98,000.00", cell(w, 9, 1));
            assertEquals("5.840%", cell(w, 15, 2));
            assertEquals("492.880000", cell(w, 30, 8));
            TabContext report = (TabContext) frame.properties.get("PROP_INTCHK_RPT");
            onEdt(() -> {
                table(w).setRowSelectionInterval(9, 9);
                return null;
            });
            SwingUtilities.invokeLater(report::run2);
            Window edit = waitFor(TransactionEditDialog.class);
            close(edit);
        });
    }

    @Test
    public void refundCalculatorShowsTheInterestChargedAboveTheInterestDue() throws Exception {
        inReport("APA_RFNDCLACTA", ReportDialog.class, w -> {
            assertEquals("-7.12", cell(w, 0, 3));
            assertEquals("7.12", cell(w, 0, 4));
            assertEquals("7.12", after(labels(w), "Refund due:"));
        });
    }

    @Test
    public void dailyInterestTotalsTheOffsetSaving() throws Exception {
        inReport("APA_DLYINTRSTA", ReportDialog.class, w -> {
            List<String> labels = labels(w);
            assertEquals("990.21", after(labels, "Interest before offset:"));
            assertEquals("-100.40", after(labels, "Offset saving:"));
            assertEquals("889.81", after(labels, "Total allowable offset:"));
            assertEquals("59", after(labels, "Days:"));
            assertEquals("-2.000000", cell(w, 0, 8));
        });
    }

    @Test
    public void liteShowsTheUpsellForThePlanningReports() throws Exception {
        String upsell = ((UpsellRowRenderer) frame.properties.get("PROP_PLNNGRPTFCD")).getLabelText(frame.properties);
        for (String id : new String[] { "APA_PYTPLNA", "APA_INCRRPYTRPTA", "APA_INTRTERSEA" }) {
            inReport(id, ReportDialog.class, w -> {
                assertTrue(id, labels(w).contains(upsell));
            });
        }
    }

    @Test
    public void printPreviewShowsTheReportWithTheWatermarkOfTheTrial() throws Exception {
        inReport("APA_DLYINTRSTA", ReportDialog.class, w -> {
            SwingUtilities.invokeLater(() -> AppStart.find(w, "Print Preview").doClick());
            PreviewDialog preview = (PreviewDialog) waitFor(PreviewDialog.class);
            Element mark = preview.getBase().getReport().getWatermark().getElement(0);
            close(preview);
            assertEquals(AppContext.getMessage("wm"), mark.getValue());
        });
    }

    @Test
    public void pieChartOfTheYearlyCategoryTotals() throws Exception {
        inReport("APA_RYTDA", ReportPreviewDialog.class, w -> {
            SwingUtilities.invokeLater(() -> AppStart.find(w, "Pie Chart").doClick());
            Window chart = waitFor(ChartDialog.class);
            close(chart);
        });
    }
}
