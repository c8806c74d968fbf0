/*
 * Orders Transaction rows for the sortable transaction table, one table column at a time. Column 0
 * compares dates, 1 descriptions, 2 amounts and 3 categories.
 */
package unnamed;

import bank.account.Transaction;
import unnamed.BasePanel.ColumnComparator;

public class TransactionComparator extends ColumnComparator
{
  private final TransactionTable2 table;

  public TransactionComparator(TransactionTable2 events)
  {
    // ColumnComparator is an inner class of BasePanel, so the table is given as its enclosing
    // instance along with the sortable column indexes 0 to 3.
    events.super(new int[] {
      0, 1, 2, 3
    });
    table = events;
  }

  public int compare(Object o1, Object o2, int col)
  {
    if(o1 instanceof Transaction && o2 instanceof Transaction)
    {
      Transaction item1 = (Transaction)o1;
      Transaction item2 = (Transaction)o2;
      switch(col)
      {
      case 0:
        return compareValues(item1.getDate(), item2.getDate());
      case 1:
        return compareValues(item1.getDesc(), item2.getDesc());
      case 2:
        return compareValues(item1.getAmount(), item2.getAmount());
      case 3:
        return compareValues(item1.getCategory(), item2.getCategory());
      default:
        // Unknown columns treat every pair as equal.
        return 0;
      }
    } else
    {
      // Any pair that is not two transactions is reported as less, whatever the order.
      return -1;
    }
  }
}
