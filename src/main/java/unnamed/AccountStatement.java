package unnamed;

import java.util.Iterator;

import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

/**
 * Balance check of one loan statement against the statement before it, with
 * the interest charged in it compared to the interest StatementSet calculates.
 */
public class AccountStatement {

    private LoanStatement statement;
    private LoanStatement previous;
    // interest after offset calculated for the statement days
    private double calculatedInterest;
    // the largest balance difference that is no error
    private double tolerance;

    public AccountStatement(LoanStatement statement, LoanStatement previous, double calculatedInterest, double tolerance) {
        this.statement = statement;
        this.previous = previous;
        this.calculatedInterest = calculatedInterest;
        this.tolerance = tolerance;
    }

    public LoanStatement getStatement() {
        return statement;
    }

    /**
     * The opening balance differs from the closing balance of the statement before
     * by more than the tolerance.
     */
    public boolean hasError() {
        return Math.abs(getTotalDifference()) > tolerance;
    }

    /**
     * The statement does not start the day after the statement before ends.
     */
    public boolean hasWarning() {
        return previous != null
                && DateUtils.addDays(DateUtils.toDayStart(previous.getEndDateMs()), 1)
                    != DateUtils.toDayStart(statement.getStartDateMs());
    }

    /**
     * Opening balance less the closing balance of the statement before.
     */
    public double getTotalDifference() {
        return previous == null ? 0.0
                : statement.getOpeningBalance() - previous.getClosingBalance();
    }

    /**
     * Interest charged (transactions of the INTEREST categories) less the interest calculated.
     */
    public double getInterestDifference() {
        double charged = 0.0;
        for (Iterator it = statement.getEventList().iterator(); it.hasNext(); ) {
            LoanTransaction tran = (LoanTransaction) it.next();
            if (InterestCalculator.isInterestCategory(tran.getCategory())) {
                charged += tran.getAmount();
            }
        }
        return charged - calculatedInterest;
    }

    /**
     * The interest charged above the interest calculated.
     */
    public double getRefund() {
        double diff = getInterestDifference();
        return diff < 0 ? -diff : 0.0;
    }

    public String toString() {
        return statement.toString();
    }
}
