package lnn.data.account;

/**
 * LoanBalanceCloseTransaction is the statement closing balance and so touches the ceiling of each statement
 *   period
 */

public class LoanBalanceCloseTransaction
  extends LoanBalanceTransaction {

  public static final long serialVersionUID = 1L;

  /*******************************************************************
  INITIALISATION
  *******************************************************************/
  
	// constructor
  public LoanBalanceCloseTransaction(LoanStatement period) {
    super(period);
  }
  
  // constructor
  public LoanBalanceCloseTransaction() {
  }

	
	/*******************************************************************
	 CLASS METHODS
	 *******************************************************************/
    
  /**
  * @see lnn.data.account.LoanTransaction#getDate()
  */
  public long getDate() {
    // The date follows the period's end date, so it moves when the period changes. Without a
    // period it is 0.
    return (this.period != null) ? this.period.getEndDateMs() : 0;
  }
  
  /**
   * @see lnn.data.account.LoanTransaction#getStatementBalance()
   */
  public double getStatementBalance() {
    // The period's closing balance, read at call time; 0.0 without a period.
    return (this.period != null) ? this.period.getClosingBalance() : 0.0;
  }

  /**
   * @see lnn.data.account.LoanTransaction#getDesc()
   */
  public String getDesc() {
    // Fixed English text, also returned by toString.
    return "Statement Closing Balance";
  }
  

}
