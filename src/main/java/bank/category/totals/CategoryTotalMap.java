package bank.category.totals;

import bank.account.Statement;
import bank.category.Category;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

import unnamed.MonitorProvider;
import unnamed.ObservableHub;

/**
 * Keeps two sorted maps of CategoryTotal: one keyed by category and one keyed by parent category.
 * Subclasses fill them in calculateTotals. A Statement parent triggers a full recalculation when
 * its transactions change.
 */
public abstract class CategoryTotalMap implements Serializable, MonitorProvider
{
    /**
    @serial include
    */
    public static final long serialVersionUID = 1L;
    
    private TreeMap categoryTotalMap;
    private TreeMap parentCategoryTotalMap;
    public Object parent;
    
    /**
     * Transient, so readObject must recreate the monitor; the observer is created again on demand.
     */
    private transient ObservableHub monitor;
    private transient Observer statementObserver;
     
    /** constructor.
    */
    public CategoryTotalMap(Object parent)
    {
        // The monitor must exist before any observer callback reaches resetTotals, which uses it.
        initOutOfSynchMonitor();
        
        categoryTotalMap = new TreeMap(new _CategoryComparator());
        parentCategoryTotalMap = new TreeMap(new _CategoryComparator());
        this.parent = parent;

        setListeners();
    }
 
    /** Whenver read from a stream, initialize the  
    outOfSynchMonitor. */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        // Transient fields come back null from the stream, so the monitor is recreated here.
        initOutOfSynchMonitor();
		
        ois.defaultReadObject();
        
        // A stream without these fields leaves them null; empty maps with the same ordering are
        // substituted.
        if (categoryTotalMap == null)
            categoryTotalMap = new TreeMap(new _CategoryComparator());
            
        if (parentCategoryTotalMap == null)
            parentCategoryTotalMap = new TreeMap(new _CategoryComparator());
        
        // Runs after defaultReadObject because parent is only set once the stream has been read.
        setListeners();
    }
    
    /** Set the tree map.
    @param categoryTotalMap  a <code>TreeMap</code>
    */
    public void setCategoryTotalMap(TreeMap categoryTotalMap)
    {
        this.categoryTotalMap = categoryTotalMap;
    }
    
    /** Get the tree map.
    @return a <code>TreeMap</code>
    */
    public TreeMap getCategoryTotalMap()
    {
        return categoryTotalMap;
    }
    
    /** Set the parent tree map.
    @param parentCategoryTotalMap  a <code>TreeMap</code>
    */
    public void setParentCategoryTotalMap(TreeMap parentCategoryTotalMap)
    {
        this.parentCategoryTotalMap = parentCategoryTotalMap;
    }
    
    /** Get the parent tree map.
    @return a <code>TreeMap</code>
    */
    public TreeMap getParentCategoryTotalMap()
    {
        return parentCategoryTotalMap;
    }
    
    /** Get the specified tree map.
    @param which parameter dictates the tree map to return
    @return a <code>TreeMap</code>
    */
    public TreeMap getTotalMap(int which)
    {
        // 1 selects the per-category map and 0 the parent-category map; any other value returns
        // null.
        switch (which)
        {
            case 1:
                return categoryTotalMap;
                
            case 0:
                return parentCategoryTotalMap;
                
            default:
                return null;
        }
    }

    /** Set the parent.
    @param parent  a <code>Object</code>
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

    /** Increment the specified category's current total.
    @param category  a <code>Category</code>
    @param amount    a <code>double</code> representing the amount to increment
    */
    public void addAmount(Category category, double amount)
    {
        // The first amount for a category creates its entry, and later amounts add to it. Adding
        // 10 and then 5 to a category gives 15.
        if (categoryTotalMap.get(category) == null)
            categoryTotalMap.put(category, new CategoryTotal(category, amount));
        else
            ((CategoryTotal)categoryTotalMap.get(category)).addAmount(amount);

        // A null category is allowed: the comparator sorts null first, and its amount is totalled
        // under a null parent.
        Category pCategory = null;

        if (category != null)
            pCategory = category.getParentCategory();

        // Every amount is also added to the parent, so a parent total is the sum of its children.
        // Children worth 15 and 5 give the parent 20.
        if (parentCategoryTotalMap.get(pCategory) == null)
            parentCategoryTotalMap.put(pCategory, new CategoryTotal(pCategory, amount));
        else
            ((CategoryTotal)parentCategoryTotalMap.get(pCategory)).addAmount(amount);
    }

    /** Reset both tree maps, re-calculate the totals, and mark a change.
    */
    public void resetTotals()
    {
        //clear the maps
        categoryTotalMap = new TreeMap(new _CategoryComparator());
        // The maps are replaced rather than cleared, so collections returned earlier keep showing
        // the old totals.
        parentCategoryTotalMap = new TreeMap(new _CategoryComparator());

        calculateTotals();

        // Fails with NullPointerException after clearOutOfSynchMonitor until initOutOfSynchMonitor
        // is called again.
        monitor.markGlobalChanged();
     }
     
    /** Reset both tree maps, re-calculate the totals, and notify listeners.
    */
    public void resetTotalsAndNotify()
    {
        //clear the maps
        resetTotals();
       
        // Marks the change first in resetTotals, then notifies.
        monitor.notifyGlobal();
     }
     
    /** Recalculate the totals.
    */
    public abstract void calculateTotals();
    
    /** Get the category's current total(s).
    @return a <code>Collection</code> containing <code>CategoryTotal</code>(s)
    */
    public Collection getCategoryTotalValues()
    {
        //return the values from the map
        return categoryTotalMap.values();
    }
    
    /** Get the parent category's current total(s).
    @return a <code>Collection</code> containing <code>CategoryTotal</code>(s)
    */
    public Collection getParentCategoryTotalValues()
    {
        //return the values from the map
        return parentCategoryTotalMap.values();
    }
    
    /** Get the specified totals.
    @param which is used to discern which totals
    @return a <code>Collection</code> containing <code>CategoryTotal</code>(s)
    */
    public Collection getTotalValues(int which)
    {
        switch (which)
        {
            case 1:
                return categoryTotalMap.values();
                
            case 0:
                return parentCategoryTotalMap.values();
                
            default:
                return null;
        }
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
        // Only a Statement parent is observed; any other parent needs resetTotals called
        // explicitly.
        if (parent instanceof Statement)
        {
        	Statement statement = (Statement)parent;
			
            // One shared observer serves all three keys, so any of these changes rebuilds every
            // total.
            statement.getMonitor().addKeyObserver("TRANSACTION_LIST", getStatementObserver());
            statement.getMonitor().addKeyObserver("TRANSACTION_CATEGORY", getStatementObserver());
            statement.getMonitor().addKeyObserver("TRANSACTION_AMOUNT", getStatementObserver());
        }
    }
 
    /** Get the monitor.
    @return ObservableHub monitor
    */
    public ObservableHub getMonitor()
    {
    	return monitor;
    }
      
    /** Gets the statement observer for this class.
    @return an Observer.
    */
    private synchronized Observer getStatementObserver()
    {
    	// Synchronized lazy creation, so every key gets the same observer instance.
    	if (statementObserver == null)
    		statementObserver = new Observer()
        {
        	public void update(Observable arg0, Object arg1)
            {
            	resetTotalsAndNotify();
            }
        };

        return statementObserver;
    }
 
	/** providing support for category comparison and sorting
    */
    private class _CategoryComparator implements Comparator, Serializable
    {
    	/**
    	@serial include
    	*/
    	public static final long serialVersionUID = 1L;
		
        /** compares two categories
        @param a  an <code>Object</code>
        @param b  an <code>Object</code>
        @return an <code>int</code>(negative if less than, positive if greater than)
        */
        public int compare(Object a, Object b)
        {
            // Null sorts before everything. Two non-Category keys compare as 0, so a TreeMap
            // treats them as the same key.
            if (a == null && b == null)
                return 0;
            else if (a == null && b != null)
                return -1;
            else if (a != null && b == null)
                return 1;
            else if (a instanceof Category && b instanceof Category)
                return ((Category)a).compareTo(b);
            else
                return 0;
		}

    }

}
