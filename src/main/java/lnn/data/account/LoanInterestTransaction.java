package lnn.data.account;

import unnamed.AppContext;
import unnamed.ExcludedEntry;
import unnamed.InterestCalculator;
import unnamed.Marker2;
import unnamed.Marker3;
import unnamed.NonExportableItem;
import unnamed.ReservedEvent;

/**
 * LoanInterestTransaction marks the change of the interest rate inside the statement
 *   period that holds the rate's date
 */

public class LoanInterestTransaction
  extends LoanTransaction
  implements Marker2, Marker3, ExcludedEntry, ReservedEvent, NonExportableItem {

  public static final long serialVersionUID = 1L;

  /*******************************************************************
  MEMBERS
  *******************************************************************/

  // the interest rate this transaction belongs to
  private LoanInterestRate interestRate;

  /*******************************************************************
  INITIALISATION
  *******************************************************************/

  // constructor
  public LoanInterestTransaction(LoanInterestRate interestRate) {
    super();
    this.interestRate = interestRate;
  }

  // constructor
  public LoanInterestTransaction() {
  }

	/*******************************************************************
	 CLASS METHODS
	 *******************************************************************/

  public void setInterestRate(LoanInterestRate interestRate) {
    this.interestRate = interestRate;
  }
  public LoanInterestRate getInterestRate() {
    return this.interestRate;
  }

  /**
  * @see lnn.data.account.LoanTransaction#getDate()
  */
  public long getDate() {
    return (this.interestRate != null) ? this.interestRate.getDateMs() : 0;
  }

  /**
   * @see lnn.data.account.LoanTransaction#getDesc()
   */
  public String getDesc() {
    return "Interest Rate " + InterestCalculator.formatRate(this.interestRate);
  }

  // always matched
  public boolean isMatched() {
    return true;
  }

  // no description to match
  public String getDescToMatch() {
    return "";
  }

  public String toString() {
    return AppContext.formatDateMillis(getDate()) + " " + getDesc();
  }

}
