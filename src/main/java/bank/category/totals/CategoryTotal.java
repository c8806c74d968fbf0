package bank.category.totals;

import bank.category.Category;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import unnamed.AppContext;
import unnamed.CategoryTotal3;
import unnamed.DefaultSettings;
import unnamed.Exportable;

/**
 * Pairs one category with a running total. The exportable view is built on first use and is never
 * serialized.
 */
public class CategoryTotal implements CategoryTotal3, Serializable, Exportable
{
	/**
	@serial include
	*/
	public static final long serialVersionUID = 1L;
    
	/**
	 * Transient, so it is null after deserialization; getExportableData rebuilds it on the next
	 * call.
	 */
	private transient DefaultSettings exportableData;
	private Category category;
	private double total;

	/**
	 * Synchronized so that concurrent first calls build and share a single instance.
	 */
	public synchronized DefaultSettings getExportableData()
	{
		if (exportableData == null)
		{
			exportableData = new DefaultSettings()
			{
				public boolean isSupported()
				{
					return false;
				}

				public String[] getHeaders()
				{
					// Reads category and total each time it is called, so the output follows later
					// addAmount or setTotal calls.
					String[] data =
						{
							quote(category),
							quote(AppContext.getNumberFormat().format(total))};

					return data;
				}

				public String[] getFooters()
				{
					String[] data =
						{ AppContext.getMessage("catg.total.exp.catg.txt"), AppContext.getMessage("catg.total.exp.total.txt")};

					return data;
				}

			};
		}

		return exportableData;
	}

	/** Constructor.
	@param category   a <code>Category</code>
	@param total      a <code>double</code> representing the total amount
	*/
	public CategoryTotal(Category category, double total)
	{
		this.category = category;
		this.total = total;
	}

	/** Constructor.
	@param category  a <code>Category</code>
	*/
	public CategoryTotal(Category category)
	{
		this(category, 0.0);
	}

	/** Increment the current total.
	@param amount  a <code>double</code> value to add to the current total
	*/
	public void addAmount(double amount)
	{
		// Plain double addition with no rounding: adding 0.1 and then 0.2 to a zero total gives
		// 0.30000000000000004.
		total = total + amount;
	}

	/** Set the total value.
	@param total  a <code>double</code> to be used for the total
	*/
	public void setTotal(double total)
	{
		this.total = total;
	}

	/** Get the total value.
	@return a <code>double</code> representing the total
	*/
	public double getTotal()
	{
		return total;
	}

	/** Set the category.
	@param category  a <code>Category</code>
	*/
	public void setCategory(Category category)
	{
		this.category = category;
	}

	/** Get the category.
	@return a <code>Category</code>
	*/
	public Category getCategory()
	{
		return category;
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		ois.defaultReadObject();
	}

	/**
	* @return a String representation of the CategoryTotal
	*/
	public String toString()
	{
		// A null category appears as "null", so the result reads "null 0.0".
		return (new StringBuffer()).append(category).append(" ").append(total).toString();
	}
}
