/*
 * Contract for an object holding a list of statement periods that Observers can watch, which also
 * reports statement and period counts, per-year category totals and a start date in milliseconds.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Observer;

public interface StatementPeriods extends MonitorProvider, UserPropertiesProvider
{
    public String getDisplayName();

    public List getPeriodList();

    public void sortPeriodList();
    
    public int getNumOfStatements();
    
    public int getNumOfPeriods();

    public void addPeriodListObserver(Observer observer);

    public void deletePeriodListObserver(Observer observer);

    public Map getYearlyCategoryTotals(int year);

    public long getStartDateMs();
}
