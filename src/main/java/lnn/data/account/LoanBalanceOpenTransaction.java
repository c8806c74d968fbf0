package lnn.data.account;

/**
 * LoanBalanceOpenTransaction is the statement opening balance and so touches the floor of each statement
 *   period
 */

public class LoanBalanceOpenTransaction
  extends LoanBalanceTransaction {

  public static final long serialVersionUID = 1L;

  /*******************************************************************
  INITIALISATION
  *******************************************************************/
  
	// constructor
  public LoanBalanceOpenTransaction(LoanStatement period) {
    super(period);
  }
  
  // constructor
  public LoanBalanceOpenTransaction() {
  }

	
	/*******************************************************************
	 CLASS METHODS
	 *******************************************************************/
    
  /**
  * @see lnn.data.account.LoanTransaction#getDate()
  */
  public long getDate() {
    // The date follows the period's start date, so it moves when the period changes. Without a
    // period it is 0.
    return (this.period != null) ? this.period.getStartDateMs() : 0;
  }
  
  /**
   * @see lnn.data.account.LoanTransaction#getStatementBalance()
   */
  public double getStatementBalance() {
    // The period's opening balance, read at call time; 0.0 without a period.
    return (this.period != null) ? this.period.getOpeningBalance() : 0.0;
  }

  /**
   * @see lnn.data.account.LoanTransaction#getDesc()
   */
  public String getDesc() {
    // Fixed English text, also returned by toString.
    return "Statement Opening Balance";
  }
  

}
