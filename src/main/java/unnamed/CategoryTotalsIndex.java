package unnamed;

import bank.category.Category;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Index used to store category totals
 */
public class CategoryTotalsIndex {
  /**
   * The first two come from the statement periods and the last two from the account list; any may
   * stay null, and the getters then return empty lists.
   */
  private Map currentTotals, previousTotals, currentYearlyMaps, previousYearlyMaps;
  private AppContext context;
  private StateFlags settings;

  public CategoryTotalsIndex(AppContext context, StatementPeriods statementPeriods) {
    this.context = context;
    settings = (StateFlags) context.getOrFail("yrTtlPnl.cRF.constr", (Object) "PROP_CTGRPTFCD");
    // loadTotals reads settings, so settings must be assigned before this call.
    loadTotals(statementPeriods);
  }

  private void loadTotals(StatementPeriods statementPeriods) {
    // With no statement periods, the non-yearly totals stay null.
    if (statementPeriods != null) {
      currentTotals = statementPeriods.getYearlyCategoryTotals(1);
      previousTotals = statementPeriods.getYearlyCategoryTotals(0);
    }
    // Yearly maps are built only when the settings are locked; otherwise they stay null.
    if (settings.isLocked()) {
      // get current year totals for all periods
      currentYearlyMaps = this.buildAllYearMaps(1);
      // get previous year totals for all periods
      previousYearlyMaps = this.buildAllYearMaps(0);
    }
  }

  /**
   * An index of 1 selects current totals and 0 selects previous totals; any other index, or a
   * missing key, yields an empty list.
   */
  public Collection getAmounts(Object key, int index, boolean yearly) {
    Map totals = null;
    switch (index) {
      case 0:
        if (yearly) totals = previousYearlyMaps == null ? null : (Map) previousYearlyMaps.get(key);
        else
          totals = previousTotals == null ? null : (Map) previousTotals.get(key);
        break;
      case 1:
        if (yearly) totals = currentYearlyMaps == null ? null : (Map) currentYearlyMaps.get(key);
        else totals = currentTotals == null ? null : (Map) currentTotals.get(key);
        break;
    }
    return totals == null ? new ArrayList() : totals.values();
  }

  /**
   * Keys always come from the current maps, never the previous ones.
   */
  public Collection getKeys(boolean yearly) {
    return yearly ? (currentYearlyMaps == null ? new ArrayList() : currentYearlyMaps.keySet()) : (currentTotals == null ? new ArrayList() : currentTotals.keySet());
  }

  private Map buildAllYearMaps(int currentPrevious) {
    // TreeMap keeps the years in ascending order.
    Map allYearMaps = new TreeMap(); // maps years to maps of each year
    Listable accListHolder = (Listable) context.get("PROP_ACCLST_HLD");
    List accList = accListHolder.getItems();
    // Every account's periods merge into the same per-year maps, so one year's totals span all
    // accounts. A null list gives an empty map.
    if (accList != null) for (Iterator accListIter = accList.iterator(); accListIter.hasNext();) {
      StatementPeriods statementPeriods = (StatementPeriods)accListIter.next();
      for (Iterator periodIter = statementPeriods.getPeriodList().iterator(); periodIter.hasNext();) {
        StatementData statementData = (StatementData) periodIter.next();
        // get map for year
        Integer year = new Integer(statementData.getYear());
        Map yearMap = (Map)allYearMaps.get(year);
        if (yearMap == null) {
          yearMap = new TreeMap(new CategoryComparator());
          allYearMaps.put(year, yearMap);
        }
        // add event amounts to year map
        addPeriodEvents(yearMap, statementData, currentPrevious);
      }
    }
    return allYearMaps;
  }

  public static Map buildYearMap(StatementPeriods statementPeriods, int currentPrevious) {
    // build a map of years with maps of categories and the totals of each
    Map allYearMaps = new TreeMap(); // maps years to maps of each year
    for (Iterator periodIter = statementPeriods.getPeriodList().iterator(); periodIter.hasNext();) {
      StatementData statementData = (StatementData) periodIter.next();
      // get map for year
      Integer year = new Integer(statementData.getYear());
      Map yearMap = (Map)allYearMaps.get(year);
      if (yearMap == null) {
        yearMap = new TreeMap(new CategoryComparator());
        allYearMaps.put(year, yearMap);
      }
      // add event amounts to year map
      addPeriodEvents(yearMap, statementData, currentPrevious);
    }
    return allYearMaps;
  }

  public static Map buildPeriodMap(StatementData statementData, int currentPrevious) {
    // build a map of categories and the totals of each for the specified period
    Map periodMap = new TreeMap(new CategoryComparator());
    addPeriodEvents(periodMap, statementData, currentPrevious);
    return periodMap;
  }

  /**
   * A value of 1 totals by the transaction's own category; any other value totals by its parent,
   * rolling children up. A missing category or parent totals under a null key. Marker3 events are
   * skipped.
   */
  public static void addPeriodEvents(Map categoryMap, StatementData statementData, int currentPrevious) {
    for (Iterator eventIter = statementData.getEventList().iterator(); eventIter.hasNext();) {
      Transaction2 tran = (Transaction2)eventIter.next();
      if (tran instanceof Marker3) continue;
      // get the actual category to use
      Category category = null;
      if (currentPrevious == 1) {
        category = tran.getCategory(); // use category
      } else {
        category = tran.getCategory() == null ? null : tran.getCategory().getParentCategory(); // use parent category
      }
      // add amount to total
      if (categoryMap.get(category) == null) {
        categoryMap.put(category, new CategoryTotal2(category, tran.getAmount()));
      } else {
        CategoryTotal3 ct = (CategoryTotal3) categoryMap.get(category);
        ct.addAmount(tran.getAmount());
      }
    }
  }


}
