package bank.account;

import bank.category.Category;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;

import unnamed.DefaultSettings;
import unnamed.Exportable;
import unnamed.MonitorProvider;
import unnamed.ObservableHub;
import unnamed.Transaction2;

/**
 * Represents a bank transaction with its date, description, amount and category.
 */
public class Transaction implements Transaction2, Serializable, Comparable,
                                    MonitorProvider, Exportable
{
    public static final long serialVersionUID = 1L;


    private transient DefaultSettings exportableData;
    public synchronized DefaultSettings getExportableData()
    {
        if (exportableData == null)
        {
            exportableData = new DefaultSettings()
            {
                private final Transaction transaction = Transaction.this;
                public boolean isSupported()
                {
                    return false;
                }

                public String[] getHeaders()
                {
                    return  new String[]
                    {
                        unnamed.AppContext.getDateFormat().format(new Date(transaction.date)),
                        quote(transaction.desc),
                        quote(unnamed.AppContext.getNumberFormat().format(transaction.amount)),
                        quote(transaction.category),
                    };
                }

                public String[] getFooters()
                {
                    return  new String[]
                    {
                        unnamed.AppContext.getMessage("tran.exp.date.txt"),
                        unnamed.AppContext.getMessage("tran.exp.desc.txt"),
                        unnamed.AppContext.getMessage("tran.exp.amount.txt"),
                        unnamed.AppContext.getMessage("tran.exp.catg.txt"),
                    };
                }
            };
        }
        return exportableData;
    }


    /**
    * The date of the transaction.
    */
    private long date;


    /**
     * The amount of the transaction.
     */
    private double amount;


    /**
    * A short description of the transaction.
    */
    private String desc;


    /**
    * The category under which this transaction falls under.
    */
    private Category category;


    private transient ObservableHub monitor;


    public Transaction(long date, double amount, String desc, Category category)
    {
        initOutOfSynchMonitor();
        this.date = date;
        this.amount = amount;
        this.desc = desc;
        this.category = category;
    }


    public Transaction(long date, double amount, String desc)
    {
        this(date, amount, desc, null);
    }


    public Transaction()
    {
        initOutOfSynchMonitor();
    }

    private void readObject(ObjectInputStream inputStream)
        throws IOException, ClassNotFoundException
    {
        initOutOfSynchMonitor();
        inputStream.defaultReadObject();
        setListeners();
    }


    public void setCategoryInBatch(Category newCategory)
    {
        setCategory(newCategory, false);
    }

    public void setCategory(Category newCategory)
    {
        setCategory(newCategory, true);
    }

    private void setCategory(Category newCategory, boolean needMonitorUpdate)
    {
        category = newCategory;
        if (needMonitorUpdate)
        {
            monitor.markChanged("CATEGORY");
        }
    }

    public Category getCategory()
    {
        return category;
    }


    public boolean isMatched()
    {
        if (category == null)
        {
            return false;
        }
        return true;
    }


    public long getDate()
    {
        return date;
    }


    public void setDate(long newDate)
    {
        date = newDate;
        monitor.markGlobalChanged();
    }


    public double getAmount()
    {
        return amount;
    }


    public void setAmount(double newAmount)
    {
        double oldAmount = amount;
        amount = newAmount;
        monitor.markChanged("AMOUNT");
    }


    public String getDesc()
    {
        return desc;
    }


    /**
     * Returns the desc.
     */
    public String getDescToMatch()
    {
        return desc;
    }


    public void setDesc(String newDesc)
    {
        desc = newDesc;
        monitor.markGlobalChanged();
    }


    /**
     * Compares this Transaction with the specified Object for order.
     * Returns a negative integer, zero, or a positive integer as this object
     * is less than, equal to, or greater than the specified object.
     *
     * @param object the Object to be compared.
     * @return a negative integer, zero, or a positive integer as this object
     * is less than, equal to, or greater than the specified object.
     * @throws ClassCastException if the specified object's type prevents it from
     * being compared to this Object.
     */
    public int compareTo(Object object)
    {
        if (object == null)
        {
            return -1;
        }

        if (object instanceof Transaction)
        {
            Transaction other = (Transaction)object;

            if (other == this)
            {
                return 0;
            }

            Long thisDate = new Long(date);
            Long otherDate = new Long(other.getDate());

            return thisDate.compareTo(otherDate);
        }
        throw new ClassCastException
            ("Transaction.compareTo() transaction "+this+" failed for Object "+object);
    }


    public String toString()
    {
        return new StringBuffer()
            .append(unnamed.AppContext.getDateFormat().format(new Date(date)))
            .append(' ')
            .append(desc)
            .append(' ')
            .append(amount)
            .append("  ")
            .append(category == null ? "" : category.getName())
            .toString();
    }


    public void clearOutOfSynchMonitor()
    {
        monitor = null;
    }

    public void initOutOfSynchMonitor()
    {
        monitor = new ObservableHub();
    }

    public ObservableHub getMonitor()
    {
        return monitor;
    }

    public void setListeners()
    {
    }
}
