package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

/**
 * One day of the interest ledger of a loan account, built by StatementSet.
 * Interest amounts carry the sign of the balance: negative on a loan.
 */
public class LedgerRow {

    LoanStatement statement;
    long dateMs;
    // the transactions that take effect on this day
    List transactions = new ArrayList();

    double balance;
    double yearlyRate;
    double dailyRate;
    // interest on the balance before the offset
    double grossInterest;

    boolean offset;
    double offsetBalance;
    // share of the offset balance set against the loan
    double offsetPercent;
    double offsetYearlyRate;
    double offsetDailyRate;
    // the part of the gross interest the offset balance covers
    double offsetInterestUsed;

    // running sum of the interest after offset, from the first row of the range
    double totalInterest;

    LedgerRow(LoanStatement statement, long dateMs) {
        this.statement = statement;
        this.dateMs = dateMs;
    }

    public LoanStatement getStatement() {
        return statement;
    }

    public Date getStartDate() {
        return new Date(statement.getStartDateMs());
    }

    public Date getEndDate() {
        return new Date(statement.getEndDateMs());
    }

    /**
     * The last transaction taking effect on this day, null if none.
     */
    public LoanTransaction getTransaction() {
        return transactions.isEmpty() ? null
                : (LoanTransaction) transactions.get(transactions.size() - 1);
    }

    public Date getDate() {
        return new Date(dateMs);
    }

    public String getDescription() {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = transactions.iterator(); it.hasNext(); ) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(((LoanTransaction) it.next()).getDesc());
        }
        return sb.toString();
    }

    /**
     * Sum of the transactions taking effect on this day.
     */
    public double getAmount() {
        double sum = 0.0;
        for (Iterator it = transactions.iterator(); it.hasNext(); ) {
            sum += ((LoanTransaction) it.next()).getAmount();
        }
        return sum;
    }

    public double getBalance() {
        return balance;
    }

    public double getYearlyRate() {
        return yearlyRate;
    }

    public double getDailyRate() {
        return dailyRate;
    }

    public double getAvailableInterest() {
        return grossInterest;
    }

    public boolean isOffset() {
        return offset;
    }

    public double getOffsetBalance() {
        return offsetBalance;
    }

    public double getPercent() {
        return offsetPercent;
    }

    /**
     * The offset balance set against the loan.
     */
    public double getInternalAmount() {
        return offsetBalance > 0 ? offsetBalance * offsetPercent : 0.0;
    }

    /**
     * Interest the allowed offset balance covers over a year.
     */
    public double getYearlyAmount() {
        return getInternalAmount() * offsetYearlyRate;
    }

    public double getOffsetYearlyRate() {
        return offsetYearlyRate;
    }

    public double getOffsetDailyRate() {
        return offsetDailyRate;
    }

    public double getUsedInterest() {
        return offsetInterestUsed;
    }

    /**
     * Interest after the allowable offset.
     */
    public double getAllowableOffset() {
        return grossInterest - offsetInterestUsed;
    }

    public double getExtraAmount() {
        return -offsetInterestUsed;
    }

    public double getTotalInterestAmount() {
        return totalInterest;
    }

    // the columns of the interest tab
    public Object getColumn0Value() {
        return getDate();
    }

    public Object getColumn1Value() {
        return new Double(balance);
    }

    public Object getColumn2Value() {
        return new Double(yearlyRate);
    }

    public Object getColumn3Value() {
        return new Double(dailyRate);
    }

    public Object getColumn4Value() {
        return new Double(getAllowableOffset());
    }

    public Object getColumn5Value() {
        return new Double(offsetBalance);
    }

    public Object getColumn6Value() {
        return new Double(offsetYearlyRate);
    }

    public Object getColumn7Value() {
        return new Double(offsetInterestUsed);
    }

    public Object getColumn9Value() {
        return new Double(totalInterest);
    }

    public String toString() {
        return AppContext.formatDateMillis(dateMs) + " " + balance + " " + getAllowableOffset();
    }
}
