package bank.account;

import bank.category.CategoryList;
import bank.category.totals.CategoryTotalMap;

import data.outofsynch.OutOfSynchList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import unnamed.AppContext;
import unnamed.DefaultSettings;
import unnamed.Exportable;
import unnamed.MonitorProvider;
import unnamed.ObservableHub;
import unnamed.StatementData;
import unnamed.Transaction2;
import unnamed.TransactionEntry;
import unnamed.TransactionMatcher;
import unnamed.TransactionPanelBase;

/**
 * A bank statement: a date range, an opening balance, its transactions and their category totals.
 */
public class Statement implements StatementData, Serializable, MonitorProvider, Comparable, Exportable
{
    public static final long serialVersionUID = 1L;

    /**
     * The category totals of a statement, summed from its transactions.
     */
    public static class StatementTotal extends CategoryTotalMap
    {
        public static final long serialVersionUID = 1L;

        public StatementTotal(Object parent)
        {
            super(parent);
        }

        public void calculateTotals()
        {
            Statement statement = (Statement)getParent();
            for (Iterator iter = statement.getTransactionList().iterator(); iter.hasNext();)
            {
                Transaction transaction = (Transaction)iter.next();
                addAmount(transaction.getCategory(), transaction.getAmount());
            }
        }
    }

    private transient DefaultSettings exportableData;

    private long startDateMs;
    private long endDateMs;
    private int year;
    private double openingBalance;
    private OutOfSynchList transactions;
    private CategoryTotalMap categoryTotalMap;

    private transient ObservableHub monitor;
    private transient Observer categoryObserver;
    private transient Observer amountObserver;
    private transient Observer totalObserver;

    public synchronized DefaultSettings getExportableData()
    {
        if (exportableData == null)
        {
            exportableData = new DefaultSettings()
            {
                public boolean isSupported()
                {
                    return true;
                }

                public String[] getHeaders()
                {
                    return new String[]
                    {
                        AppContext.getDateFormat().format(new Date(startDateMs)),
                        AppContext.getDateFormat().format(new Date(endDateMs)),
                        String.valueOf(year),
                        quote(AppContext.getNumberFormat().format(openingBalance)),
                        quote(AppContext.getNumberFormat().format(getClosingBalance())),
                    };
                }

                public String[] getFooters()
                {
                    return new String[]
                    {
                        AppContext.getMessage("statement.exp.start.date.txt"),
                        AppContext.getMessage("statement.exp.end.date.txt"),
                        AppContext.getMessage("statement.exp.year.txt"),
                        AppContext.getMessage("statement.exp.opening.bal.txt"),
                        AppContext.getMessage("statement.exp.closing.bal.txt"),
                    };
                }

                public int getSpan()
                {
                    return 2;
                }

                public Collection getItems(int i)
                {
                    switch (i)
                    {
                        case 0:
                            sortEventList();
                            return getTransactionList();
                        case 1:
                            return categoryTotalMap.getCategoryTotalValues();
                        default:
                            return null;
                    }
                }

                public boolean isEnabledAt(int i)
                {
                    return true;
                }

                public String[] getRowHeaders(int i)
                {
                    switch (i)
                    {
                        case 0:
                            return new String[] { "", quote(AppContext.getMessage("statement.exp.transaction.header") + Statement.this) };
                        case 1:
                            return new String[] { "", quote(AppContext.getMessage("statement.exp.category.total.header") + Statement.this) };
                        default:
                            return null;
                    }
                }
            };
        }
        return exportableData;
    }

    public Statement()
    {
        initOutOfSynchMonitor();
        transactions = new OutOfSynchList();
        categoryTotalMap = new StatementTotal(this);
        setListeners();
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        initOutOfSynchMonitor();
        ois.defaultReadObject();
        setListeners();
    }

    public long getStartDateMs()
    {
        return startDateMs;
    }

    public void setStartDateMs(long startDateMs)
    {
        if (this.startDateMs != startDateMs)
        {
            this.startDateMs = startDateMs;
            monitor.markGlobalChanged();
        }
    }

    public long getEndDateMs()
    {
        return endDateMs;
    }

    public void setEndDateMs(long endDateMs)
    {
        if (this.endDateMs != endDateMs)
        {
            this.endDateMs = endDateMs;
            monitor.markGlobalChanged();
        }
    }

    public int getYear()
    {
        return year;
    }

    public void setYear(int year)
    {
        if (this.year != year)
        {
            this.year = year;
            monitor.markChanged("YEAR");
        }
    }

    public double getOpeningBalance()
    {
        return openingBalance;
    }

    public void setOpeningBalance(double openingBalance)
    {
        if (this.openingBalance != openingBalance)
        {
            this.openingBalance = openingBalance;
            monitor.markGlobalChanged();
        }
    }

    /**
     * the opening balance plus all transactions
     */
    public double getClosingBalance()
    {
        return openingBalance + getNewCharges() + getPaymentsAndRefunds();
    }

    /**
     * the sum of the positive transactions
     */
    public double getNewCharges()
    {
        double total = 0.0;
        for (Iterator iter = transactions.iterator(); iter.hasNext();)
        {
            double amount = ((Transaction)iter.next()).getAmount();
            if (amount > 0)
            {
                total += amount;
            }
        }
        return total;
    }

    /**
     * the sum of the negative transactions
     */
    public double getPaymentsAndRefunds()
    {
        double total = 0.0;
        for (Iterator iter = transactions.iterator(); iter.hasNext();)
        {
            double amount = ((Transaction)iter.next()).getAmount();
            if (amount < 0)
            {
                total += amount;
            }
        }
        return total;
    }

    public int getNumOfUnmatchedTransactions()
    {
        int count = 0;
        for (Iterator iter = transactions.iterator(); iter.hasNext();)
        {
            if (!((Transaction)iter.next()).isMatched())
            {
                count++;
            }
        }
        return count;
    }

    public void setTransactions(OutOfSynchList transactions)
    {
        if (this.transactions != transactions)
        {
            if (this.transactions != null)
            {
                for (Iterator iter = this.transactions.iterator(); iter.hasNext();)
                {
                    deleteTransactionListeners((Transaction)iter.next());
                }
            }
            this.transactions = transactions;
            if (transactions != null)
            {
                setListeners();
            }
            monitor.markChanged("TRANSACTION_LIST");
        }
    }

    public OutOfSynchList getTransactions()
    {
        return transactions;
    }

    public List getTransactionList()
    {
        return transactions.getList();
    }

    public void addTransaction(Transaction transaction)
    {
        addTransactionListeners(transaction);
        transactions.add(transaction);
        monitor.markChanged("TRANSACTION_LIST");
    }

    public boolean deleteTransaction(Transaction transaction)
    {
        deleteTransactionListeners(transaction);
        boolean success = transactions.remove(transaction);
        monitor.markChanged("TRANSACTION_LIST");
        return success;
    }

    public void addEvent(Transaction2 event)
    {
        addTransaction((Transaction)event);
    }

    public boolean deleteEvent(Transaction2 event)
    {
        return deleteTransaction((Transaction)event);
    }

    public int getNumOfEvents()
    {
        return OutOfSynchList.sizeOfList(transactions);
    }

    public int getNumOfEventsCount()
    {
        return getNumOfEvents();
    }

    public int getNumOfEventsForBulkDelete()
    {
        return getNumOfEvents();
    }

    public void deleteEventList()
    {
        for (Iterator iter = transactions.iterator(); iter.hasNext();)
        {
            deleteTransactionListeners((Transaction)iter.next());
        }
        transactions.deleteAllItems();
        monitor.markChanged("TRANSACTION_LIST");
    }

    public List getEventList()
    {
        return getTransactionList();
    }

    public ObservableHub getEventListMonitor()
    {
        return transactions.getMonitor();
    }

    public void sortEventList()
    {
        Collections.sort(getEventList());
    }

    public void setCategoryTotalMap(CategoryTotalMap categoryTotalMap)
    {
        if (this.categoryTotalMap != null)
        {
            this.categoryTotalMap.getMonitor().removeGlobalObserver(getTotalObserver());
        }
        this.categoryTotalMap = categoryTotalMap;
        if (categoryTotalMap != null)
        {
            categoryTotalMap.getMonitor().addGlobalObserver(getTotalObserver());
        }
    }

    public CategoryTotalMap getCategoryTotalMap()
    {
        return categoryTotalMap;
    }

    public void resetCategoryTotals()
    {
        categoryTotalMap.resetTotals();
    }

    /**
     * @param display 1 for the category totals, 0 for the parent category totals
     */
    public List getCategoryTotals(int display)
    {
        return new ArrayList(categoryTotalMap.getTotalValues(display));
    }

    /**
     * assigns categories to the unmatched transactions by wildcards and by the other statements
     */
    public void runAutoMatching(final TransactionMatcher matcher, final boolean forceOverride,
            final CategoryList defCats, final List allCats, final int period)
    {
        if (matcher.countMatches(this, forceOverride, defCats, allCats, period) > 0)
        {
            monitor.markChanged("TRANSACTION_CATEGORY");
            monitor.notifyAllKeys();
        }
    }

    /**
     * the column layout of imported bank transactions
     */
    public TransactionPanelBase getImportTransParam(AppContext context, String bundleName)
    {
        return new TransactionEntry(context, bundleName, "bank.import");
    }

    /**
     * the number of imported transactions within the statement dates
     */
    public int numOfEventsInDateRange(ArrayList records)
    {
        int count = 0;
        for (Iterator iter = records.iterator(); iter.hasNext();)
        {
            Transaction2 transaction = (Transaction2)iter.next();
            if (transaction.getDate() >= startDateMs && transaction.getDate() <= endDateMs)
            {
                count++;
            }
        }
        return count;
    }

    /**
     * adds the imported transactions, only those within the statement dates if onlyInRange is set
     */
    public void loadEvents(ArrayList records, boolean onlyInRange, TransactionPanelBase layout)
    {
        for (Iterator iter = records.iterator(); iter.hasNext();)
        {
            Transaction transaction = (Transaction)iter.next();
            if (onlyInRange && (transaction.getDate() < startDateMs || transaction.getDate() > endDateMs))
            {
                continue;
            }
            addTransactionListeners(transaction);
            transactions.addInBatchMode(transaction);
        }
        sortEventList();
        transactions.getMonitor().markGlobalChanged();
        monitor.markChanged("TRANSACTION_LIST");
        monitor.notifyAllKeys();
    }

    /**
     * the label of this statement in charts: its end date
     */
    public String getShortName()
    {
        return AppContext.getDateFormat().format(new Date(endDateMs));
    }

    public int compareTo(Object obj)
    {
        if (obj == null)
        {
            return -1;
        }
        if (obj instanceof Statement)
        {
            Statement other = (Statement)obj;
            if (other == this)
            {
                return 0;
            }
            if (startDateMs != other.getStartDateMs())
            {
                return startDateMs < other.getStartDateMs() ? -1 : 1;
            }
            if (endDateMs != other.getEndDateMs())
            {
                return endDateMs < other.getEndDateMs() ? -1 : 1;
            }
            return 0;
        }
        throw new ClassCastException("Statement.compareTo() Statement " + this + " failed for Object " + obj);
    }

    public String toString()
    {
        return new StringBuffer()
            .append(AppContext.getDateFormat().format(new Date(startDateMs)))
            .append(" - ")
            .append(AppContext.getDateFormat().format(new Date(endDateMs)))
            .toString();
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
        transactions.getMonitor().addListObserver(monitor.getForwarder());
        for (Iterator iter = transactions.iterator(); iter.hasNext();)
        {
            addTransactionListeners((Transaction)iter.next());
        }
        if (categoryTotalMap != null)
        {
            categoryTotalMap.getMonitor().addGlobalObserver(getTotalObserver());
        }
    }

    /**
     * pass a transaction's category and amount changes on as TRANSACTION_CATEGORY and TRANSACTION_AMOUNT
     */
    public void addTransactionListeners(Transaction transaction)
    {
        transaction.getMonitor().addKeyObserver("CATEGORY", getCategoryObserver());
        transaction.getMonitor().addKeyObserver("AMOUNT", getAmountObserver());
    }

    public void deleteTransactionListeners(Transaction transaction)
    {
        transaction.getMonitor().removeKeyObserver("CATEGORY", getCategoryObserver());
        transaction.getMonitor().removeKeyObserver("AMOUNT", getAmountObserver());
    }

    private synchronized Observer getCategoryObserver()
    {
        if (categoryObserver == null)
        {
            categoryObserver = new KeyForwarder("TRANSACTION_CATEGORY");
        }
        return categoryObserver;
    }

    private synchronized Observer getAmountObserver()
    {
        if (amountObserver == null)
        {
            amountObserver = new KeyForwarder("TRANSACTION_AMOUNT");
        }
        return amountObserver;
    }

    private synchronized Observer getTotalObserver()
    {
        if (totalObserver == null)
        {
            totalObserver = new KeyForwarder("CATEGORY_TOTAL");
        }
        return totalObserver;
    }

    /**
     * marks and notifies the given key of this statement's monitor
     */
    private class KeyForwarder implements Observer
    {
        private final String key;

        KeyForwarder(String key)
        {
            this.key = key;
        }

        public void update(Observable observable, Object obj)
        {
            monitor.markChanged(key);
            monitor.notifyKey(key);
        }
    }
}
