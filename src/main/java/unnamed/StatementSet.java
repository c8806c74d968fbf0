package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import lnn.data.account.DaysInYear;
import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestRate;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

/**
 * The interest engine of the loan reports: recomputes the daily interest of an
 * account from its statements, interest rates and offset account.
 * A transaction counts in the balance from the day after its interest date.
 */
public class StatementSet {

    private LoanAccount account;
    // the linked offset account and the share of its balance allowed, if any
    private LoanAccount offsetAccount;
    private double offsetAllowance;
    private AmountCalculator rules;

    public StatementSet(AppContext context, String bundleName, LoanAccount account) {
        this.account = account;
        this.rules = (AmountCalculator) context.get("PROP_OFSTACFCD");
        if (rules != null && RateRecalculator.hasOffsetAccount(account)) {
            offsetAccount = account.getOffsetAccount();
            offsetAllowance = rules.getOffsetAllowance(true, offsetAccount);
        }
    }

    /**
     * One ledger row per day of the account's statements within the dates
     * (a date of 0 leaves that end open).
     */
    public Collection getStatements(long startMs, long endMs) {
        ArrayList rows = new ArrayList();
        sortLists();
        double total = 0.0;
        for (Iterator it = account.getPeriodList().iterator(); it.hasNext(); ) {
            addRows((LoanStatement) it.next(), startMs, endMs, rows);
        }
        for (Iterator it = rows.iterator(); it.hasNext(); ) {
            LedgerRow row = (LedgerRow) it.next();
            total += row.getAllowableOffset();
            row.totalInterest = total;
        }
        return rows;
    }

    private void sortLists() {
        account.sortPeriodList();
        account.sortInterestRateList();
        if (offsetAccount != null) {
            offsetAccount.sortPeriodList();
            offsetAccount.sortInterestRateList();
        }
    }

    /**
     * Adds a ledger row for each day of the statement within the dates
     * (a date of 0 leaves that end open).
     */
    private void addRows(LoanStatement stmt, long startMs, long endMs, List rows) {
        long from = DateUtils.toDayStart(stmt.getStartDateMs());
        long to = DateUtils.toDayStart(stmt.getEndDateMs());
        if (startMs != 0 && from < DateUtils.toDayStart(startMs)) {
            from = DateUtils.toDayStart(startMs);
        }
        if (endMs != 0 && to > DateUtils.toDayStart(endMs)) {
            to = DateUtils.toDayStart(endMs);
        }
        for (long day = from; day <= to; day = DateUtils.addDays(day, 1)) {
            rows.add(createRow(stmt, day));
        }
    }

    public Collection getStatementsBetween(long startMs, long endMs) {
        return getStatementsBetween(startMs, endMs, 0.0);
    }

    /**
     * One balance check row per statement overlapping the dates
     * (a date of 0 leaves that end open), in error beyond the tolerance.
     */
    public Collection getStatementsBetween(long startMs, long endMs, double tolerance) {
        ArrayList rows = new ArrayList();
        sortLists();
        LoanStatement previous = null;
        for (Iterator it = new ArrayList(account.getPeriodList()).iterator(); it.hasNext(); ) {
            LoanStatement stmt = (LoanStatement) it.next();
            if ((startMs == 0 || stmt.getEndDateMs() >= startMs)
                    && (endMs == 0 || stmt.getStartDateMs() <= endMs)) {
                ArrayList days = new ArrayList();
                addRows(stmt, 0, 0, days);
                double interest = 0.0;
                for (Iterator jt = days.iterator(); jt.hasNext(); ) {
                    interest += ((LedgerRow) jt.next()).getAllowableOffset();
                }
                rows.add(new AccountStatement(stmt, previous, interest, tolerance));
            }
            previous = stmt;
        }
        return rows;
    }

    private LedgerRow createRow(LoanStatement stmt, long day) {
        LedgerRow row = new LedgerRow(stmt, day);
        row.balance = balanceOn(account, stmt, day, row.transactions);
        LoanInterestRate rate = InterestCalculator.findRateOn(account, day);
        row.yearlyRate = rate == null ? 0.0 : rate.getRate();
        row.dailyRate = InterestCalculator.dailyInterest(account, day, rate, row.balance);
        row.grossInterest = InterestCalculator.product(row.dailyRate, row.balance);

        if (offsetAccount != null) {
            LoanStatement offsetStmt = statementOn(offsetAccount, day);
            row.offset = true;
            row.offsetPercent = offsetAllowance;
            row.offsetBalance = offsetStmt == null ? 0.0
                    : balanceOn(offsetAccount, offsetStmt, day, new ArrayList());
            LoanInterestRate offsetRate = offsetAccount.getOffsetUseMasterInterestRates()
                    ? rate : InterestCalculator.findRateOn(offsetAccount, day);
            row.offsetYearlyRate = offsetRate == null ? 0.0 : offsetRate.getRate();
            DaysInYear dy = account.getDaysInYear();
            double year = dy == null ? 0 : dy.getDaysInYear(day);
            row.offsetDailyRate = year == 0 ? 0.0 : row.offsetYearlyRate / year;
            if (row.balance < 0) {
                // the interest the offset covers, no more than the loan interest
                row.offsetInterestUsed = -rules.capInterest(
                        row.getInternalAmount(), row.grossInterest, row.offsetDailyRate);
            }
        }
        return row;
    }

    /**
     * The statement of the account whose dates hold the day, null if none.
     */
    private static LoanStatement statementOn(LoanAccount acct, long day) {
        for (Iterator it = acct.getPeriodList().iterator(); it.hasNext(); ) {
            LoanStatement stmt = (LoanStatement) it.next();
            if (DateUtils.toDayStart(stmt.getStartDateMs()) <= day
                    && DateUtils.toDayStart(stmt.getEndDateMs()) >= day) {
                return stmt;
            }
        }
        return null;
    }

    /**
     * The balance of the statement on the day; the transactions taking effect
     * on that day are added to the list.
     */
    private static double balanceOn(LoanAccount acct, LoanStatement stmt, long day, List effective) {
        double balance = stmt.getOpeningBalance();
        long start = DateUtils.toDayStart(stmt.getStartDateMs());
        for (Iterator it = stmt.getEventList().iterator(); it.hasNext(); ) {
            LoanTransaction tran = (LoanTransaction) it.next();
            if (tran instanceof Marker2) {
                continue;
            }
            long from = DateUtils.addDays(
                    DateUtils.toDayStart(InterestCalculator.interestDateOf(acct, tran)), 1);
            if (from < start) {
                from = start;
            }
            if (from <= day) {
                balance += tran.getAmount();
            }
            if (from == day) {
                effective.add(tran);
            }
        }
        return balance;
    }
}
