/*
 * Default interest rules for ledger rows. They cap positive interest on a low or negative balance,
 * give the offset allowance only during an actual calculation, add the extra amount to available
 * interest for the total, and build one of two tabs by index.
 */
package unnamed;

import javax.swing.JComponent;

import lnn.data.account.LoanAccount;

public class DefaultRowRules implements AmountCalculator {

    public boolean isEnabled() {
        return true;
    }

    public String getDescription(AppContext ctx) {
        return "";
    }

    /**
     * Interest is amount times rate, capped when the balance is near zero or negative. With amount
     * 100, rate 0.05 and balance -3, interest is 5; -balance is 3, so 3 is returned.
     */
    public double capInterest(double amount, double balance, double rate) {
        double interest = amount * rate;

        // positive interest on a balance below the threshold is limited to -balance
        if (interest > 1e-05 &&
            1e-05 > balance) {

            if (-balance < interest) {
                interest = -balance;
            }
        }

        return interest;
    }

    public double getOffsetAllowance(boolean actualCalc, LoanAccount lbi) {
        // Returns the loan's allowed offset percent only for an actual calculation with a loan
        // given; otherwise 0.
        if (actualCalc && lbi != null) {
            return lbi.getOffsetPercentAllowed();
        }
        return 0.0;
    }

    public double getTotal(LedgerRow row) {
        // A null row counts as zero total.
        return row == null ? 0.0 : row.getAvailableInterest() + row.getExtraAmount();
    }

    public boolean isOffsetRow(LedgerRow row) {
        return row == null ? false : row.isOffset();
    }

    public JComponent createTab(AppContext context, double a, int tabIndex, TabContext data) {    	
        switch (tabIndex) {
		case 0:
			return new InterestTab(context, a, data);
		case 1:
			return new AvailableTab(context, a, data);
		default:
			// Any index other than 0 or 1 is rejected with an unchecked exception.
			throw new RuntimeException("OAFE.cTP tab > avail");
		}    	
    }

}
