package bank.category.totals;

import bank.account.Account;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeMap;

import unnamed.MonitorProvider;
import unnamed.ObservableHub;

/**
 * Maps an Integer year to a YearlyTotalMap. An Account parent triggers a rebuild when its periods,
 * years or statement totals change.
 */
public abstract class YearlyCategoryTotalMap implements Serializable, MonitorProvider
{
    /**
    @serial include
    */
    public static final long serialVersionUID = 1L;
    
    /**
     * A TreeMap with natural Integer order keeps years ascending, unless setYearlyCategoryTotalMap
     * swaps in another map.
     */
    public Map yearlyCategoryTotalMap;
    public Object parent;
    
    private transient ObservableHub monitor;
    private transient Observer accountObserver;
    
    /** constructor.
    */
    public YearlyCategoryTotalMap(Object parent)
    {
        initOutOfSynchMonitor();
        
        yearlyCategoryTotalMap = new TreeMap();
        this.parent = parent;
				
        setListeners();
    }
 
    /** Whenver read from a stream, initialize the  
    outOfSynchMonitor. */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        // Transient fields are null after deserialization, so the monitor is recreated before
        // anything can fire.
        initOutOfSynchMonitor();

        ois.defaultReadObject();
        
        // Runs after defaultReadObject so that parent has been read.
        setListeners();
    }
    
    /** Add years to the map.
    */
    public abstract void buildYearMap();

    /** Add a yearly total map to the map.
    @param year an <code>int</code>
    @param yearlyCategoryTotalMap a <code>YearlyTotalMap</code>
    */
    public void addYear(int year, YearlyTotalMap yearlyCategoryTotalMap)
    {
        //add a yearly total map to the map
        this.yearlyCategoryTotalMap.put(new Integer(year), yearlyCategoryTotalMap);
    }
    
    /** Add a year to the map.
    @param year an <code>int</code>
    */
    public abstract void addYear(int year);
    
    /** Find out if the year exists in the map.
    @param year  an <code>int</code>
    @return a <code>boolean</code>
    */
    public boolean yearExists(int year)
    {
        // A year mapped to null counts as absent.
        return (yearlyCategoryTotalMap.get(new Integer(year)) != null);
    }
        
    /** Get the years from the map.
    @return a <code>Set</code>
    */
    public Set getYears()
    {
        return yearlyCategoryTotalMap.keySet();
    }

    /** Get the values from the map.
    @return a <code>Collection</code>
    */
    public Collection getValues()
    {
        return yearlyCategoryTotalMap.values();
    }

    /** Calculate the yearly totals.
    Since actual calculations occur at the statement level, we're 
    only reseting totals at this level.
    */
    public void calculateYearlyTotals()
    {
        if (yearlyCategoryTotalMap.values() != null)
		{
			Iterator iter = yearlyCategoryTotalMap.values().iterator();
			while (iter.hasNext())
			{
				//calculate the totals
				YearlyTotalMap accountMap = (YearlyTotalMap)iter.next();
				// Each year recomputes its totals from the account's statements; nothing is summed
				// at this level.
				accountMap.resetTotals();
			}
		}

		//fire a change
		monitor.markGlobalChanged();
	}
    
    /** Set the Map.
    @param yearlyCategoryTotalMap a <code>Map</code>
    */
    public void setYearlyCategoryTotalMap(Map yearlyCategoryTotalMap)
    {
        this.yearlyCategoryTotalMap = yearlyCategoryTotalMap;
    }

    /** Get the Map.
    @return a <code>Map</code>
    */
    public Map getYearlyCategoryTotalMap()
    {
        return yearlyCategoryTotalMap;
    }

    /** Set the parent.
    @param parent a <code>Object</code>
    */
    public void setParent(Object parent)
    {
        this.parent = parent;
    }

    /** Get the parent.
    @return an <code>Object</code>
    */
    public Object getParent()
    {
        return parent;
    }

    /** Get the yearly total map.
    @param year  an <code>int</code>
    @return a <code>CategoryTotalMap</code>
    */
    public CategoryTotalMap getCategoryTotalMap(int year)
    {
        //return the yearly total map
        return (CategoryTotalMap)yearlyCategoryTotalMap.get(new Integer(year));
    }

    /** Clear the monitor.
    */
    public void clearOutOfSynchMonitor()
    {
        monitor = null;
    }
    
    /** Initialize the monitor.
	*/
    public void initOutOfSynchMonitor()
    {
        monitor = new ObservableHub();
    }
        
    /** Set-up listeners and observers.
    */
    public void setListeners()
    {
        // Only an Account parent is observed.
        if (parent instanceof Account)
        {
			Account account = (Account)parent;
			
            account.getMonitor().addKeyObserver("PERIOD_LIST", getAccountObserver());
            
            account.getMonitor().addKeyObserver("STATEMENT_YEAR", getAccountObserver());
            
            account.getMonitor().addKeyObserver("STATEMENT_CATEGORY_TOTAL", getAccountObserver());
        }
    }
 
    /** Get the monitor.
    @return ObservableHub monitor
    */
    public ObservableHub getMonitor()
    {
    	return monitor;
    }
      
    /** Gets the observer for this class.
    @return an Observer.
    */
    private synchronized Observer getAccountObserver()
    {
    	if (accountObserver == null)
    		accountObserver = new Observer()
        {
        	public void update(Observable arg0, Object arg1)
            {
            	// Years are added first so that new years get totals, and listeners hear about it
            	// only after both steps.
            	buildYearMap();
            	calculateYearlyTotals();
            	
            	// Throws NullPointerException if clearOutOfSynchMonitor was called and
            	// initOutOfSynchMonitor was not.
            	monitor.notifyGlobal();
            }
        };

        return accountObserver;
    }
 
}
