/*
 * Holds a from/to pair and rebuilds a list of comparison entries whenever either end changes. Each
 * rebuild clears the lists and lets the subclass fill them through addValue and addSecondValue. It
 * then sums both amounts into a totals entry, sets each entry's share of those totals, sorts by
 * sort key and fires a property change that carries the new list. Categories flagged out of the
 * total are left out of both the sums and the shares.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * ComparisonData implementations build and total the items that compare
 * values between a from and a to range.
 */
public abstract class ComparisonData implements Comparator
{
  /** Property support, transient */
  public transient PropertyBeanSupport changeSupport = new PropertyBeanSupport(this);

  public Object fromValue, toValue;
  public int      orderIndex = 0;
  public Object   owner;
  public ReconciliationEntry totals;
  public List     items;
  public AppContext resources;

  public ComparisonData(AppContext inResources, Object inOwner, Object in1st, Object in2nd)
  {
    resources = inResources;
    fromValue = in1st;
    toValue   = in2nd;
    owner     = inOwner;

    // buildItems therefore runs before the subclass's own field initialisers, so it must not
    // depend on them.
    recalculate();
  }

  public String toString()
  {
    return new StringBuffer().append("ComparisonData ").append(fromValue).append(" to ").append(toValue).toString();
  }

  public PropertyBeanSupport getChangeSupport()
  {
    return changeSupport;
  }

  public void setFrom(Object obj)
  {
    // The check is by reference, so an equal but distinct object still triggers a rebuild.
    if (fromValue != obj)
    {
      fromValue = obj;

      recalculate();
    }
  }

  public void setTo(Object obj)
  {
    if (toValue != obj)
    {
      toValue = obj;

      recalculate();
    }
  }

  public void setRange(Object in1st, Object in2nd)
  {
    // Both ends are stored before a single rebuild; calling setFrom and then setTo would rebuild
    // twice.
    if ((fromValue != in1st) || (toValue != in2nd))
    {
      fromValue = in1st;
      toValue   = in2nd;

      recalculate();
    }
  }

  // abstract methods for concrete data
  public abstract Object[]   getRows();
  public abstract boolean    isReversed();

  /** So we can pick either end of the from range */
  public Object pickFrom(Object[] in)
  {
    if (in == null)
    {
      return null;
    }
    else
    {
      // With two or more elements this takes the one just inside the to end. For [a, b, c, d] it
      // gives c, or b when isReversed holds and the user sort order is -1, while pickTo gives d or
      // a in the same two cases. A single element is returned as is, and an empty array gives
      // null.
      if (in.length > 1)
      {
        if (isReversed() && (-1 == resources.getUserInt("user.statement.sort.order")))
        {
          return in[1];
        }
        else
        {
          return in[in.length - 2];
        }
      }
      else if (in.length == 1)
      {
        return in[0];
      }
      else
      {
        return null;
      }
    }
  }

  /** So we can pick either end of the to range */
  public Object pickTo(Object[] in)
  {
    if (in == null)
    {
      return null;
    }
    else
    {
      if (in.length > 0)
      {
        if (isReversed() && (-1 == resources.getUserInt("user.statement.sort.order")))
        {
          return in[0];
        }
        else
        {
          return in[in.length - 1];
        }
      }
      else
      {
        return null;
      }
    }
  }
  public abstract boolean    hasDetail();
  public abstract boolean    hasTotalsRow();

  public int compare(Object a, Object b)
  {
    // Nulls sort after every entry; non-null arguments must be ReconciliationEntry instances.
    if ((a == null) && (b == null))
    {
      return 0;
    }
    else if ((a == null) && (b != null))
    {
      return 1;
    }
    else if ((a != null) && (b == null))
    {
      return -1;
    }
    else
    {
      return ((ReconciliationEntry)a).getSortKey().compareTo(((ReconciliationEntry)b).getSortKey());
    }
  }

  public void resetLists()
  {
    items  = new ArrayList();
    totals = new ReconciliationEntry();
  }

  public void recalculate()
  {
    // Order matters: the percentages read the totals, and sorting comes last so listeners see the
    // final order.
    resetLists();
    buildItems();
    computeTotals();
    computePercentages();
    Collections.sort(items, this);
    // Listeners receive null as the old value and the new list as the new value.
    changeSupport.firePropertyChange("BEAN_CD_RM", null, items);
  }

  public abstract void       buildItems();

  private void computeTotals()
  {
    if ((totals == null) || (items == null))
    {
      return;
    }

    double from = 0.0;
    double to   = 0.0;

    for (Iterator i = items.iterator(); i.hasNext(); )
    {
      ReconciliationEntry a = (ReconciliationEntry)i.next();

      // if the item is a category and its not to be
      // included in the total, then skip it..
      if ((a.getCategory() != null) && !a.getCategory().getIncludeInTotal())
      {
        continue;
      }

      from += a.getFirstAmount();
      to   += a.getSecondAmount();
    }

    totals.setFirstAmount(from);
    totals.setSecondAmount(to);
    totals.recalculateDelta();
  }

  private void computePercentages()
  {
    if ((totals == null) || (items == null))
    {
      return;
    }

    for (Iterator i = items.iterator(); i.hasNext(); )
    {
      ReconciliationEntry a = (ReconciliationEntry)i.next();

      // if the item is a category and its not to be
      // included in the total, then skip it..
      if ((a.getCategory() != null) && !a.getCategory().getIncludeInTotal())
      {
        continue;
      }

      // A zero total gives a share of 0 instead of dividing by zero; otherwise 30 against a total
      // of 120 gives 0.25, a fraction rather than a percentage.
      a.setFirstOther((totals.getFirstAmount() == 0) ? 0.0 : (a.getFirstAmount() / totals.getFirstAmount()));
      a.setSecondOther((totals.getSecondAmount() == 0) ? 0.0 : (a.getSecondAmount() / totals.getSecondAmount()));
    }
  }

  public ReconciliationEntry findItem(Object in)
  {
    for (Iterator i = items.iterator(); i.hasNext(); )
    {
      ReconciliationEntry x = (ReconciliationEntry)i.next();

      // A null key matches an entry with no category; otherwise equals decides. The scan is
      // linear, and the first match wins.
      if (((x.getCategory() == null) && (in == null))
          || ((x.getCategory() != null) && x.getCategory().equals(in)))
      {
        return x;
      }
    }

    return null;
  }

  /** For use in buildItems */
  public void addValue(IncludeInTotalProvider ci, double amount)
  {
    if (items == null)
    {
      resetLists();
    }

    ReconciliationEntry x = findItem(ci);

    if (x == null)
    {
      x = new ReconciliationEntry();

      x.setCategory(ci);
      items.add(x);
    }

    // The amount replaces, not adds to, any earlier first amount, so repeated calls for one
    // category keep only the last value.
    x.setFirstAmount(amount);
  }

  /** For use in buildItems */
  public void addSecondValue(IncludeInTotalProvider ci, double amount)
  {
    if (items == null)
    {
      resetLists();
    }

    ReconciliationEntry x = findItem(ci);

    if (x == null)
    {
      x = new ReconciliationEntry();

      x.setCategory(ci);
      items.add(x);
    }

    // The same rule holds for the second amount; an entry created here keeps its initial first
    // amount.
    x.setSecondAmount(amount);
  }

  public Collection getItems()
  {
    return items;
  }
} // class
