/*
 * Helpers for loan transactions. These cover a shared table of sort-order values from 0 to 12, and
 * setting a transaction's sort order from the one before it on the same date. They also open an
 * edit dialog for a transaction and write back the changes if the user confirms.
 */
package unnamed;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestTransaction;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

public class LoanTransactionUtil
{
  public static Integer SORT_ORDERS[];

  public LoanTransactionUtil()
  {
  }
  
  static{
   // Thirteen entries, where index i holds the value i, so 12 is the highest sort order.
   SORT_ORDERS = new Integer[13];

    for(int i = 0; i <= 12; i++)
    {
      SORT_ORDERS[i] = new Integer(i);
      }
  }

  public static synchronized Integer[] getSortOrders()
  {
    return SORT_ORDERS;
  }

  public static void adjustSortOrder(LoanTransaction currentTran, LoanTransaction previousTran)
  {
    if(previousTran == null)
    {
      return;
    } else
    {
      // On the same date the current transaction sorts one after the previous one, capped at 12.
      // For example, a previous order of 5 gives 6 and a previous order of 12 gives 12. If the
      // dates differ, nothing changes.
      if(previousTran.getDate() == currentTran.getDate()) {
        if(previousTran.getSortOrder() >= 12)
          currentTran.setSortOrder(12);
        else
          currentTran.setSortOrder(previousTran.getSortOrder() + 1);
      }
      return;
    }
  }

  public static boolean editTransaction(AppContext c, LoanAccount acct, LoanStatement st, LoanTransaction tran){
    // Interest transactions and null are never editable here.
    if(tran instanceof LoanInterestTransaction)
      return false;
    else if(tran == null)
      return false;
    CategoryManager catMan = (CategoryManager) c.get("PROP_21_CTGL_DMC_NM");
    TransactionEditDialog ted = new TransactionEditDialog(c, (WorkbookBaseModel)c.get("PROP_FRM_AF"), AppContext.getMessage("entry.dlg.edit.mode"), catMan.getCategories(), acct, st, tran);
    ted.show();
    if(ted.isCancelled())
      return false;
    // Changes are copied only after a confirmed dialog. Observers of the transaction are then told
    // so views refresh.
    ted.applyTo(tran);
    tran.getMonitor().notifyAllKeys();
    return true;

  }

}
