package lnn.data.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import unnamed.InterestCalculator;
import unnamed.PeriodUtils;
import unnamed.RateRecalculator;
import unnamed.StatementData;

public class LoanModelTest {

    static final long DAY = 86400000L;

    static LoanStatement statement(long start, long end, double opening) {
        LoanStatement s = new LoanStatement();
        s.setStartDateMs(start);
        s.setEndDateMs(end);
        s.setOpeningBalance(opening);
        return s;
    }

    static LoanTransaction tran(long date, double amount) {
        return new LoanTransaction(date, amount, "t" + date, 0);
    }

    static LoanInterestRate rate(long date, double gross, double discount) {
        LoanInterestRate r = new LoanInterestRate();
        r.setDateMs(date);
        r.setGrossRate(gross);
        r.setDiscount(discount);
        return r;
    }

    @Test
    public void closingBalanceAndCountsComeFromRealTransactions() {
        LoanStatement s = statement(0, 30 * DAY, -1000);
        s.addTransaction(tran(2 * DAY, -5.5));
        s.addTransaction(tran(10 * DAY, 200));
        LoanInterestRate r = rate(5 * DAY, 0.06, 0);
        s.addEvent(r.getInterestTransaction());
        assertEquals(-805.5, s.getClosingBalance(), 1e-9);
        assertEquals(5, s.getNumOfEvents());
        assertEquals(2, s.getNumOfEventsCount());
        assertEquals(2, s.getNumOfEventsForBulkDelete());
        s.deleteEventList();
        assertEquals(3, s.getNumOfEvents());
        assertEquals(-1000, s.getClosingBalance(), 1e-9);
    }

    @Test
    public void splitMovesEventsByDateAndCarriesTheBalance() {
        LoanStatement s = statement(0, 30 * DAY, -1000);
        LoanTransaction early = tran(3 * DAY, 100), late = tran(20 * DAY, 50);
        s.addTransaction(early);
        s.addTransaction(late);
        LoanStatement p1 = new LoanStatement(), p2 = new LoanStatement();
        assertFalse(PeriodUtils.splitPeriod(s, 30 * DAY, p1, p2));
        assertTrue(PeriodUtils.splitPeriod(s, 10 * DAY, p1, p2));
        assertEquals(10 * DAY, p1.getEndDateMs());
        assertEquals(11 * DAY, p2.getStartDateMs());
        assertTrue(p1.getEventList().contains(early) && !p1.getEventList().contains(late));
        assertTrue(p2.getEventList().contains(late));
        assertEquals(-900, p2.getOpeningBalance(), 1e-9);
        assertEquals(-850, p2.getClosingBalance(), 1e-9);
    }

    @Test
    public void mergeNeedsConsecutiveStatements() {
        LoanAccount account = new LoanAccount("L");
        LoanStatement a = statement(0, 9 * DAY, -1000), b = statement(10 * DAY, 19 * DAY, -900),
                c = statement(20 * DAY, 29 * DAY, -900);
        account.addStatement(a);
        account.addStatement(b);
        account.addStatement(c);
        b.addTransaction(tran(12 * DAY, 100));
        assertFalse(PeriodUtils.mergePeriods(account, new ArrayList<StatementData>(Arrays.asList(a, c)), a));
        assertTrue(PeriodUtils.mergePeriods(account, new ArrayList<StatementData>(Arrays.asList(a, b)), a));
        assertEquals(19 * DAY, a.getEndDateMs());
        assertEquals(1, a.getNumOfEventsCount());
        assertEquals(-900, a.getClosingBalance(), 1e-9);
    }

    @Test
    public void ratesAreSyncedIntoTheStatementHoldingTheirDate() {
        LoanStatement a = statement(0, 9 * DAY, -1000), b = statement(10 * DAY, 19 * DAY, -1000);
        LoanInterestRate r = rate(12 * DAY, 0.06, 0.01);
        RateRecalculator.syncRatesToPeriods(Arrays.asList(r), Arrays.asList(a, b));
        assertSame(b, r.getPeriod());
        assertTrue(b.getEventList().contains(r.getInterestTransaction()));
        r.setDateMs(2 * DAY);
        RateRecalculator.syncRatesToPeriods(Arrays.asList(r), Arrays.asList(a, b));
        assertSame(a, r.getPeriod());
        assertFalse(b.getEventList().contains(r.getInterestTransaction()));
        assertTrue(a.getEventList().contains(r.getInterestTransaction()));
    }

    @Test
    public void interestUsesTheRateOfTheDayAndThePenaltyAboveItsThreshold() {
        LoanAccount account = new LoanAccount("L");
        account.setDaysInYear(new DaysInYear(1));
        LoanInterestRate first = rate(0, 0.0730, 0.0), second = rate(10 * DAY, 0.0800, 0.0070);
        account.addInterestRate(second);
        account.addInterestRate(first);
        assertSame(first, InterestCalculator.getRateOn(account, 9 * DAY));
        assertSame(second, InterestCalculator.getRateOn(account, 10 * DAY));
        assertEquals(0.0730, second.getRate(), 1e-12);
        // 1000 owed at 7.3% on a 365-day year is 0.20 a day, for 20 days
        assertEquals(4.0, InterestCalculator.totalInterest(account, 1000, 0, 19 * DAY), 1e-9);

        second.setPenaltyRate(0.1460);
        second.setPenaltyRateStartAmount(500);
        // 500 at 7.3% and 500 at 14.6%: 0.10 + 0.20 a day
        double daily = InterestCalculator.dailyInterest(account, 10 * DAY, second, -1000);
        assertEquals(0.30, daily * 1000, 1e-9);
        assertEquals(0.10, InterestCalculator.dailyInterest(account, 10 * DAY, second, -500) * 500, 1e-9);
    }
}
