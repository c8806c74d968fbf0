/*
 * Static helpers over lists of LoanTransaction. One maps each date to the highest sort order found
 * on that date. The other checks whether dates run in a single direction and puts descending lists
 * into ascending order.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lnn.data.account.LoanTransaction;

public class TransactionOrdering
{
  public static Map mapSortOrders( Entity entity )
  {
    HashMap map = new HashMap();

    for( Iterator iterator = entity.getEventList().iterator(); iterator.hasNext(); )
    {
      LoanTransaction loantransaction = (LoanTransaction)iterator.next();

      // Marker2 events are skipped. For example, two events dated D with sort orders 1 and 3 map D
      // to 3.
      if( loantransaction instanceof Marker2 )
        continue;

      Long long1 = new Long( loantransaction.getDate() );
      Integer integer = new Integer( loantransaction.getSortOrder() );
      Integer integer1 = (Integer)map.get( long1 );

      if( integer1 == null )
      {
        map.put( long1, integer );

        continue;
      }

      if( integer1.compareTo( integer ) < 0 )
        map.put( long1, integer );
    }

    return map;
  }

  public static boolean sortChronologically( List list )
  {
    // direction: -1 = not yet known, 0 = ascending, 1 = descending, 2 = mixed
    int i = -1;
    int j = -1;
    long l = -1L;

    for( Iterator iterator = list.iterator(); iterator.hasNext(); )
    {
      LoanTransaction loantransaction = (LoanTransaction)iterator.next();

      if( l == -1L )
      {
        l = loantransaction.getDate();

        continue;
      }

      if( loantransaction.getDate() > l )
      {
        j = 0;
      }
      else
      {
        // Equal neighbours are skipped without changing l or the direction.
        if( loantransaction.getDate() >= l ) {
          continue;
        }

        j = 1;
      }

      l = loantransaction.getDate();

      if( i == -1 )
        i = j;

      else if( i != j )
      {
        i = 2;

        break;
      }
    }

    // A descending list is reversed in place, so the caller's list ends up ascending. Lists with
    // fewer than two distinct dates keep -1 and return false. For example, 3,2,1 becomes 1,2,3 and
    // returns true, while 1,3,2 returns false.
    if( i == 1 )
    {
      Collections.reverse( list );

      i = 0;
    }

    return i == 0;
  }

  public TransactionOrdering()
  {
  }
}
