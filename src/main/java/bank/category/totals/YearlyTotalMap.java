package bank.category.totals;

import bank.account.Account;
import bank.account.Statement;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Category totals for one year, summed from the per-category totals of the parent Account's
 * statements.
 */
public class YearlyTotalMap extends CategoryTotalMap
{
    /**
    @serial include
    */
    public static final long serialVersionUID = 1L;
    
    private int year;

    /** constructor.
    */
    public YearlyTotalMap(Object parent, int year)
    {
        super(parent);
     
        this.year = year; 
    }
    
	/** Recalculate the totals.
	*/
	public void calculateTotals()
	{
		//walk the statements of the account
        List accountStatements = ((Account)parent).getStatementList();
		// parent must be an Account, and its statement list must not be null.
		Iterator iter = accountStatements.iterator();
		while (iter.hasNext())
		{
			Statement statement = (Statement)iter.next();
	        
			//pull the statements falling in our year and sum all the totals
			if (statement.getYear() == year)
			{
				// Sums across statements: Food 20 in one statement and Food 30 in another give
				// Food 50 for the year.
				Collection categoryTotal = statement.getCategoryTotalMap().getCategoryTotalValues();
				if (categoryTotal != null)
				{
					Iterator ityter = categoryTotal.iterator();
					while (ityter.hasNext())
					{
						CategoryTotal total = (CategoryTotal)ityter.next();
						// Also adds to the parent-category map, so parent totals are rebuilt as
						// well.
						addAmount(total.getCategory(), total.getTotal());
					}
				}
			}
		}
	}
	
	/**
	* @return a String representation of the YearlyTotalMap
	*/
	public String toString()
	{
		// Only the year number, with no totals.
		return String.valueOf(year);
	}

    /** Set the Year.
    @param year an <code>int</code>
    */
    public void setYear(int year)
    {
        this.year = year;
    }

    /** Get the year.
    @return an <code>int</code>
    */
    public int getYear()
    {
        return year;
    }

}
