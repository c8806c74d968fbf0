package unnamed;

import data.outofsynch.OutOfSynchList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import lnn.data.account.DaysInYear;
import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestRate;
import lnn.data.account.LoanTransaction;
import lnn.data.account.exception.NoInterestRatesException;

/**
 * Helper functions for loan accounts and their interest rates.
 */
public class RateRecalculator {

    /**
     * Creates a new loan account with default settings.
     */
    public static LoanAccount createLoanAccount(AppContext context) {
        LoanAccount account = new LoanAccount(AppContext.getMessage("new.loan.account"));
        // This literal is negative zero. It compares equal to 0.0 but prints as -0.0.
        account.setOpeningBalanceNoMonitor(- 0.0);
        account.setDefaultInterestDaysNoMonitor(1);
        account.setDaysInYearNoMonitor(new DaysInYear(1));
        return account;
    }

    /**
     * if the specified non-offset account has a non-null offset account
     */
    public static boolean hasOffsetAccount(LoanAccount account) {
        // True only for a non-null account that is not itself an offset account and has one
        // linked.
        return ((account != null) && (account.isOffsetAccount() == false) && (account.getOffsetAccount() != null));
    }

    /**
     * if the specified account is not an offset account
     */
    public static boolean isNotOffsetAccount(LoanAccount account) {
        // Unlike hasOffsetAccount, this throws on a null account.
        return (account.isOffsetAccount() == false);
    }

    /**
     * builds a list of dated balances from the start and end of each period
     * of the account, and a separate one for its offset account.
     */
    public static PeriodPoints createPeriodPoints(final LoanAccount account) {
        // A null account gives null, not an empty set of points.
        if (account == null) return null;
        return new PeriodPoints() {
            private LoanAccount loanAccount;
            private ArrayList points;
            private ArrayList offsetPoints;

            {
                // Points are built once, here. Call buildPoints again after the periods change.
                loanAccount = account;
                buildPoints();
            }

            public void buildPoints() {
                points = new ArrayList();
                addPoints(loanAccount, points);
                offsetPoints = new ArrayList();
                // Without an offset account the offset list stays empty, never null.
                if (hasOffsetAccount(loanAccount)) {
                    addPoints(loanAccount.getOffsetAccount(), offsetPoints);
                }
            }

            private void addPoints(LoanAccount account, ArrayList list) {
                if ((account == null) || (list == null) || (account.getNumOfPeriods() == 0)) {
                    return;
                }
                for (Iterator it = account.getPeriodList().iterator(); it.hasNext(); ) {
                    StatementData period = (StatementData) it.next();
                    // Two points per period in period-list order, start then end. For example, 3
                    // periods give 6 points.
                    list.add(new DatedAmount(period.getStartDateMs(), period.getOpeningBalance()));
                    list.add(new DatedAmount(period.getEndDateMs(), period.getClosingBalance()));
                }
            }

            /**
             * returns the dated balances of the account itself.
             */
            public ArrayList getPoints() {
                return points;
            }
        };
    }

    /**
     * Builds a summary of the loan as of its latest closing balance.
     */
    public static AccountSummary createLoanSummary(final LoanAccount account) {
        if (account == null) {
            return null;
        }
        return new AccountSummary() {
            public LoanAccount loanAccount;
            public double openingBalance;
            public double closingBalance;
            public long closingBalanceDate;
            public long startDate;
            public long endDate;
            public double loanTerm;
            public double elapsedYears;
            public double remainingYears;
            public LoanInterestRate interestRate;
            public double rate;

            {
                loanAccount = account;
                // Every field is a snapshot taken here. Call update() to refresh after the account
                // changes.
                update();
            }

            public String toString() {
                return "LS()"
                        + "\n        a=" + loanAccount
                        + "\n        oB=" + openingBalance
                        + "\n        cB=" + closingBalance
                        + "\n        cBD=" + AppContext.formatDateMillis(closingBalanceDate)
                        + "\n        stD=" + AppContext.formatDateMillis(startDate)
                        + "\n        enD=" + AppContext.formatDateMillis(endDate)
                        + "\n        lT=" + loanTerm
                        + "\n        eLT=" + elapsedYears
                        + "\n        rLT=" + remainingYears
                        + "\n        cIRI=" + interestRate
                        + "\n        cIR=" + rate;
            }

            public void update() {
                PeriodStats.PeriodSummary balance = PeriodStats.getPeriodSummary(loanAccount);
                openingBalance = loanAccount.getOpeningBalance();
                closingBalance = balance.getBalance();
                closingBalanceDate = balance.getDateMs();
                loanTerm = loanAccount.getLoanTerm();
                startDate = loanAccount.getStartDateMs();
                // endDate is 0 when the start date is 0 or the term is not positive.
                endDate = addYearsToDate(startDate, loanTerm);
                // Elapsed time is clamped to the loan term, or is -999 when either date is 0.
                elapsedYears = yearsBetweenCapped(closingBalanceDate, startDate, loanTerm);
                // For example, a term of 25 with 3.5 years elapsed leaves 21.5. An elapsed value
                // of -999 also gives -999.
                remainingYears = yearsBetweenRounded(elapsedYears, loanTerm);
                interestRate = InterestCalculator.getRateOn(loanAccount, closingBalanceDate);
                // With no rate in force on the balance date, the rate reads 0.0 instead of
                // failing.
                if (hasNoRate()) {
                    rate = 0.0;
                } else {
                    rate = interestRate.getRate();
                }
            }

            public boolean hasNoRate() {
                return interestRate == null;
            }

            public String getBalance() {
                return AppContext.formatNumber(closingBalance);
            }

            public String getBalanceDate() {
                return AppContext.formatDateMillis(closingBalanceDate);
            }

            public String getRemainingTerm() {
                // Zero and the -999 marker both give an empty string.
                return (remainingYears <= 0.0)
                        ? ""
                        : (AppContext.formatNumber(remainingYears) + StringUtils.ifApproxEqual(" (Year)", " (Years)", remainingYears, 1.0));
            }

            public String getInterestRate() {
                return InterestCalculator.formatRate(interestRate);
            }

        };
    }

    /**
     * returns the date the requested number of years after the given date, or 0.
     */
    public static long addYearsToDate(long date, double years) {
        // 0 stands for "no date". Years that are zero, negative or NaN also give 0.
        if ((date == 0L) || !(years > 0)) return (long) 0;
        // 3.1536E10 ms is 365 days of 86,400,000 ms. Leap days are ignored, so 2 years always adds
        // exactly 730 days.
        return (date + ((long) Math.round(3.1536E10 * years)));
    }

    /**
     * calculates the fractional years between two dates, rounded to whole days
     * and kept between 0 and the maximum term.
     */
    public static double yearsBetweenCapped(long futureDate, long pastDate, double maxYears) {
        // -999 marks a missing date. yearsBetweenRounded and getRemainingTerm treat it as missing
        // through their sign checks.
        if ((futureDate == 0L) || (pastDate == 0L)) return -999;
        double years = DateUtils.daysBetween(pastDate, futureDate) / 365.000;
        if (years < 0) years = 0.000000;
        // The result is clamped to 0..maxYears. A balance dated after the term ends counts as the
        // full term.
        if (years > maxYears) years = maxYears;
        return roundToDayFraction(years);
    }

    /**
     * utility to get the difference between two year values rounded to whole days
     */
    public static double yearsBetweenRounded(double min, double max) {
        // A negative min covers the -999 marker from yearsBetweenCapped.
        if ((min < 0) || (max <= 0)) return -999;
        double years = max - min;
        return roundToDayFraction(years);
    }

    public static double roundToDayFraction(double years) {
        // Rounds to whole 365-day days. For example, 1.5 years is 547.5 days, which rounds to 548
        // days, giving 1.50137.
        years = Math.round(years * 365.0);
        return years / 365.0;
    }

    /**
     * associates each interest rate with the period its date falls within,
     * taking it out of a period it no longer belongs to. The event lists of
     * changed periods are sorted and the monitors of changed periods and
     * rates are notified.
     */
    public static void syncRatesToPeriods(List rates, List periods) {
        // Changed periods and rates are collected so each is sorted or notified once, after all
        // moves.
        Set periodsDirty = new HashSet();
        Set datesDirty = new HashSet();
        for (Iterator jt = rates.iterator(); jt.hasNext(); ) {
            LoanInterestRate rate = (LoanInterestRate) jt.next();
            StatementData period = rate.getPeriod();
            // Step 1: a rate whose date has left its period's inclusive range is detached from
            // that period.
            if ((period != null) && ((rate.getDateMs() < period.getStartDateMs()) || (rate.getDateMs() > period.getEndDateMs()))) {
                period.deleteEvent(rate.getInterestTransaction());
                periodsDirty.add(period);
                rate.setPeriod(null);
                datesDirty.add(rate);
                period = null;
            }
            if (period != null) {
                boolean found = false;
                // Step 2: a rate still attached to a period missing from the given list is
                // detached. Periods are matched by reference.
                for (Iterator it = periods.iterator(); it.hasNext(); ) {
                    if (period == (StatementData) it.next()) {
                        found = true;
                        break;
                    }
                }
                if (found == false) {
                    period.deleteEvent(rate.getInterestTransaction());
                    periodsDirty.add(period);
                    rate.setPeriod(null);
                    datesDirty.add(rate);
                    period = null;
                }
            }
            // Step 3: a detached rate joins the first period whose range holds its date. If none
            // does, it stays detached.
            if (period == null) {
                for (Iterator it = periods.iterator(); it.hasNext(); ) {
                    period = (StatementData) it.next();
                    // Both bounds are inclusive, so a date on a shared boundary goes to the
                    // earlier period in list order.
                    if ((rate.getDateMs() < period.getStartDateMs()) || (rate.getDateMs() > period.getEndDateMs())) {
                        continue;
                    }
                    period.addEvent(rate.getInterestTransaction());
                    periodsDirty.add(period);
                    rate.setPeriod(period);
                    datesDirty.add(rate);
                    break;
                }
            }
        }
        // Sorting and notifying wait until every rate has been placed.
        for (Iterator it = periodsDirty.iterator(); it.hasNext(); ) {
            StatementData period = (StatementData) it.next();
            period.sortEventList();
            period.getEventListMonitor().notifyAllKeys();
        }
        for (Iterator it = datesDirty.iterator(); it.hasNext(); ) {
            LoanInterestRate rate = (LoanInterestRate) it.next();
            rate.getMonitor().notifyAllKeys();
        }
    }

    /**
     * used to decide if a rate can be set to a particular date without overwriting
     * another rate.
     */
    public static boolean isDateUnused(LoanInterestRate rate, long date, List rates) {
        for (Iterator it = rates.iterator(); it.hasNext(); ) {
            LoanInterestRate r = (LoanInterestRate) it.next();
            // The rate being moved is skipped so its own date doesn't count as taken. Pass null to
            // check against all rates.
            if ((rate != null) && (rate == r)) continue;
            if (r.getDateMs() == date) return false;
        }
        return true;
    }

    /**
     * copies the interest rates from one loan to another. If 'replace' is set,
     * the target's existing rates are deleted first. The list of rates which
     * couldn't be copied is returned (those with conflicting dates). If the
     * source has no rates, an exception is thrown.
     */
    public static List copyInterestRates(LoanAccount source, LoanAccount target, boolean replace)
            throws NoInterestRatesException {
        ArrayList couldntCopy = new ArrayList();
        OutOfSynchList srcRates = source.getInterestRateList();
        // Thrown before the target is touched, so a source with no rates leaves the target
        // unchanged.
        if ((srcRates == null) || (srcRates.size() == 0)) {
            throw new NoInterestRatesException();
        }
        OutOfSynchList dstRates = target.getInterestRateList();
        // Without replace, any source rate whose date is already used in the target is skipped and
        // returned.
        if ((replace) && (dstRates.size() > 0)) {
            target.deleteAllInterestRates();
        }
        for (Iterator it = srcRates.iterator(); it.hasNext(); ) {
            LoanInterestRate rate = (LoanInterestRate) it.next();
            if (isDateUnused(null, rate.getDateMs(), dstRates.getList())) {
                // Each copy is built for the target account rather than sharing the source's rate
                // object.
                target.addInterestRate(new LoanInterestRate(rate, target));
            } else {
                couldntCopy.add(rate);
            }
        }
        // Places the copied rates into the target's periods.
        syncRatesToPeriods(dstRates.getList(), target.getPeriodList());
        return couldntCopy;
    }

    /**
     * true if penalty rates apply to any of the account's interest rates
     */
    public static boolean hasPenaltyRates(LoanAccount account) {
        OutOfSynchList rates = account.getInterestRateList();
        if ((rates == null) || (rates.size() == 0)) {
            return false;
        }
        for (Iterator it = rates.iterator(); it.hasNext(); ) {
            LoanInterestRate rate = (LoanInterestRate) it.next();
            if (rate.penaltyRatesApply()) {
                return true;
            }
        }
        return false;
    }

    /**
     * true if the account has transactions and none of them has an external category.
     */
    public static boolean hasUncategorizedTransactions(LoanAccount account) {
        boolean yesTransactions = false;
        boolean noTransactions = false;
        // No periods, or only periods without events, gives false.
        if ((account == null) || (account.getNumOfPeriods() == 0)) {
            return false;
        }
        // iterate through periods
        for (Iterator it = account.getPeriodList().iterator(); it.hasNext(); ) {
            StatementData period = (StatementData) it.next();
            if (period.getNumOfEvents() == 0) {
                continue;
            }
            // iterate through transactions
            for (Iterator tt = period.getEventList().iterator(); tt.hasNext(); ) {
                LoanTransaction tran = (LoanTransaction) tt.next();
                yesTransactions = true;
                // One interest-category transaction is enough to make the result false.
                if (InterestCalculator.isInterestCategory(tran.getCategory())) {
                    return false;
                }
            }
        }
        // True only if at least one transaction was seen and none had an interest category.
        return (yesTransactions && (!noTransactions));
    }

}
