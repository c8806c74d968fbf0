package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import bank.category.CategoryList;
import lnn.data.account.DaysInYear;
import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestRate;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

/**
 * The rules of the interest engine (StatementSet, LedgerRow, AccountStatement) on
 * InterestCalculator, DaysInYear, DefaultRowRules and the offset settings of LoanAccount.
 */
public class InterestEngineRulesTest {

    static AppContext context;

    @BeforeClass
    public static void start() throws Exception {
        context = AppStart.frame().properties;
    }

    static List<LedgerRow> rows(LoanAccount account, String from, String to) throws Exception {
        return new ArrayList<LedgerRow>(new StatementSet(context, "lnn.12", account)
                .getStatements(LoanReportJobsTest.day(from), LoanReportJobsTest.day(to)));
    }

    @Test
    public void dailyInterestFollowsTheDaysInYearBasis() throws Exception {
        LoanAccount account = RateRecalculator.createLoanAccount(context);
        LoanInterestRate rate = LoanReportJobsTest.rate(LoanReportJobsTest.day("2024-01-01"), 0.0732);
        long leapDay = LoanReportJobsTest.day("2024-03-01");
        long plainDay = LoanReportJobsTest.day("2026-03-01");
        double[][] cases = { { 0, 366, 365 }, { 1, 365, 365 }, { 2, 365.25, 365.25 }, { 3, 366, 366 } };
        for (double[] c : cases) {
            account.setDaysInYear(new DaysInYear((int) c[0]));
            assertEquals(0.0732 / c[1], InterestCalculator.dailyInterest(account, leapDay, rate, -100000), 1e-12);
            assertEquals(0.0732 / c[2], InterestCalculator.dailyInterest(account, plainDay, rate, -100000), 1e-12);
        }
        account.setDaysInYear(new DaysInYear(4, 360));
        assertEquals(0.0732 / 360, InterestCalculator.dailyInterest(account, plainDay, rate, -100000), 1e-12);
    }

    @Test
    public void rateChangeMidStatementAppliesFromItsDate() throws Exception {
        LoanAccount account = LoanReportJobsTest.createLoan(context);
        account.setOffsetAccount(null);
        List<LedgerRow> days = rows(account, "2026-01-15", "2026-01-16");
        assertEquals(-98000 * 0.073 / 365, days.get(0).getAllowableOffset(), 1e-9);
        assertEquals(-98000 * 0.0584 / 365, days.get(1).getAllowableOffset(), 1e-9);
        assertEquals(-19.60 - 15.68, days.get(1).getTotalInterestAmount(), 1e-9);
    }

    @Test
    public void penaltyRateChargesOnlyTheBalanceAboveItsThreshold() throws Exception {
        LoanAccount account = RateRecalculator.createLoanAccount(context);
        LoanInterestRate rate = LoanReportJobsTest.rate(0, 0.05);
        rate.setPenaltyRate(0.10);
        rate.setPenaltyRateStartAmount(50000);
        long date = LoanReportJobsTest.day("2026-03-01");
        assertEquals((0.05 * 50000 + 0.10 * 50000) / 365 / 100000,
                InterestCalculator.dailyInterest(account, date, rate, -100000), 1e-12);
        assertEquals(0.05 / 365, InterestCalculator.dailyInterest(account, date, rate, -40000), 1e-12);
    }

    @Test
    public void offsetSavesTheInterestOnThePercentAllowed() throws Exception {
        LoanAccount account = LoanReportJobsTest.createLoan(context);
        LedgerRow first = rows(account, "2026-01-01", "2026-01-01").get(0);
        assertEquals(10000, first.getInternalAmount(), 1e-9);
        assertEquals(-20.00, first.getAvailableInterest(), 1e-9);
        assertEquals(-2.00, first.getUsedInterest(), 1e-9);
        assertEquals(-18.00, first.getAllowableOffset(), 1e-9);

        account.getOffsetAccount().setOffsetPercentAllowed(1.0);
        ((LoanStatement) account.getOffsetAccount().getPeriodList().get(0)).setOpeningBalance(150000);
        LedgerRow capped = rows(account, "2026-01-01", "2026-01-01").get(0);
        assertEquals(0.0, capped.getAllowableOffset(), 1e-9);
    }

    @Test
    public void theInterestCategoryOfANewWorkbookIsChargedInterestAndItsFeesAreNot() throws Exception {
        SwingUtilities.invokeAndWait(() -> ((WorkbookManager) context.get("PROP_ADM_ADM")).newWorkbook());
        CategoryList categories = ((CategoryManager) context.get("PROP_21_CTGL_DMC_NM")).getCategories();
        LoanStatement jan = LoanReportJobsTest.statement(0, 0, -100000);
        LoanTransaction interest = new LoanTransaction(0, -500, "Interest", 0);
        interest.setCategory(categories.findCategory("Interest", false));
        LoanTransaction fee = new LoanTransaction(0, -10, "Account fee", 0);
        fee.setCategory(categories.findCategory("Fees", false));
        jan.addTransaction(interest);
        jan.addTransaction(fee);
        assertEquals(7.12, new AccountStatement(jan, null, -492.88, 0.005).getRefund(), 1e-9);
    }

    @Test
    public void balanceCheckErrorsOnlyBeyondTheTolerance() throws Exception {
        LoanAccount account = LoanReportJobsTest.createLoan(context);
        LoanStatement feb = (LoanStatement) account.getPeriodList().get(1);
        StatementSet set = new StatementSet(context, "lnn.10", account);
        feb.setOpeningBalance(-98500.004);
        assertFalse(((AccountStatement) new ArrayList(set.getStatementsBetween(0, 0, 0.005)).get(1)).hasError());
        feb.setOpeningBalance(-98500.01);
        assertTrue(((AccountStatement) new ArrayList(set.getStatementsBetween(0, 0, 0.005)).get(1)).hasError());
    }
}
