package lnn.data.account;

import unnamed.ReservedEvent;
import unnamed.ReportItem2;
import unnamed.ExcludedEntry;
import unnamed.NonExportableItem;
import unnamed.Marker2;
import unnamed.Marker3;

/**
 * LoanBalanceTransaction is a balance marker transaction belonging to a LoanStatement period.
 */

public class LoanBalanceTransaction
  extends LoanTransaction
  implements Marker2, Marker3, ExcludedEntry, ReservedEvent, NonExportableItem, ReportItem2 {

  /**
   * As a ReservedEvent, OutOfSynchList.deleteAllItems leaves these in place, with their listeners
   * attached.
   */
  public static final long serialVersionUID = 1L;
  
  /*******************************************************************
  MEMBERS
  *******************************************************************/

  // the period this transaction is part of
  public LoanStatement period;

  /*******************************************************************
  INITIALISATION
  *******************************************************************/
  
	// constructor
  public LoanBalanceTransaction(LoanStatement period) {
    // The period may be null, in which case the subclasses report date 0 and balance 0.0.
    super();
    this.period = period;
  }
  
  // constructor
  public LoanBalanceTransaction() {
  }

	
	/*******************************************************************
	 CLASS METHODS
	 *******************************************************************/
    
  /**
   * @param period
   */
  public void setPeriod(LoanStatement period) {
    // Replacing the period changes the date and balance the subclasses report, because they read
    // both from the period.
    this.period = period;
  }
  public LoanStatement getPeriod() {
    return this.period;
  }

  
  // always matched
  public boolean isMatched() {
    // Balance markers count as matched without any description check.
    return true;
  }

	// no description to match
	public String getDescToMatch() {
		// Empty because there is no description to match.
		return "";
	}

  public String toString() {
    // The text comes from getDesc, which each subclass supplies.
    return getDesc();
  }
  

}
