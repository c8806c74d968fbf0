package bank.account;

import data.outofsynch.OutOfSynchList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import unnamed.AppContext;
import unnamed.CategoryTotalsIndex;
import unnamed.DefaultSettings;
import unnamed.Exportable;
import unnamed.MonitorProvider;
import unnamed.ObservableHub;
import unnamed.StatementPeriods;
import unnamed.StringUtils;

/**
 * A bank or credit card account: a name, the bank and its list of statements.
 */
public class Account implements StatementPeriods, Serializable, MonitorProvider, Comparable, Exportable
{
    public static final long serialVersionUID = 1L;

    private transient DefaultSettings exportableData;

    private String name;
    private String bankName;
    private OutOfSynchList statements;
    private Properties userProperties;

    private transient ObservableHub monitor;
    private transient Observer statementYearObserver;
    private transient Observer statementTotalObserver;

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

                public String[] getColumnNames()
                {
                    return new String[] { "", "", AppContext.getMessage("account.exp.header") };
                }

                public String[] getHeaders()
                {
                    return new String[] { quote(name), quote(bankName) };
                }

                public String[] getFooters()
                {
                    return new String[]
                    {
                        AppContext.getMessage("account.exp.name.txt"),
                        AppContext.getMessage("account.exp.bank.txt"),
                    };
                }

                public int getSpan()
                {
                    return 1;
                }

                public Collection getItems(int i)
                {
                    sortPeriodList();
                    return getStatementList();
                }

                public boolean isEnabledAt(int i)
                {
                    return true;
                }

                public String[] getRowHeaders(int i)
                {
                    return new String[] { "", quote(AppContext.getMessage("account.exp.statement.header") + name) };
                }
            };
        }
        return exportableData;
    }

    public Account()
    {
        this("");
    }

    public Account(String name)
    {
        initOutOfSynchMonitor();
        this.name = name;
        this.statements = new OutOfSynchList();
        this.userProperties = new Properties();
        setListeners();
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        initOutOfSynchMonitor();
        ois.defaultReadObject();
        setListeners();
    }

    public void setName(String name)
    {
        if (AppContext.notEqualStrings(this.name, name))
        {
            this.name = name;
            monitor.markChanged("ACCOUNT_NAME");
        }
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return StringUtils.truncateWith(name, "...", 50);
    }

    public void setBankName(String bankName)
    {
        if (AppContext.notEqualStrings(this.bankName, bankName))
        {
            this.bankName = bankName;
            monitor.markGlobalChanged();
        }
    }

    public String getBankName()
    {
        return bankName;
    }

    public void setStatements(OutOfSynchList statements)
    {
        if (this.statements != statements)
        {
            this.statements = statements;
            monitor.markChanged("PERIOD_LIST");
        }
    }

    public OutOfSynchList getStatements()
    {
        return statements;
    }

    public List getStatementList()
    {
        return statements.getList();
    }

    public List getPeriodList()
    {
        return getStatementList();
    }

    public void sortPeriodList()
    {
        Collections.sort(getPeriodList());
    }

    public void addStatement(Statement statement)
    {
        addStatementListeners(statement);
        statements.add(statement);
        monitor.markChanged("PERIOD_LIST");
    }

    public void deleteStatement(Statement statement)
    {
        deleteStatementListeners(statement);
        statements.remove(statement);
        monitor.markChanged("PERIOD_LIST");
    }

    public int getNumOfStatements()
    {
        return OutOfSynchList.sizeOfList(statements);
    }

    public int getNumOfPeriods()
    {
        return getNumOfStatements();
    }

    public Statement getLastStatement()
    {
        Statement last = null;
        for (Iterator iter = statements.iterator(); iter.hasNext();)
        {
            Statement temp = (Statement)iter.next();
            if (last == null || temp.getEndDateMs() >= last.getEndDateMs())
            {
                last = temp;
            }
        }
        return last;
    }

    /**
     * the start of the earliest statement, 0 if there is none
     */
    public long getStartDateMs()
    {
        long start = 0;
        for (Iterator iter = statements.iterator(); iter.hasNext();)
        {
            long temp = ((Statement)iter.next()).getStartDateMs();
            if (start == 0 || temp < start)
            {
                start = temp;
            }
        }
        return start;
    }

    public void addPeriodListObserver(Observer observer)
    {
        statements.getMonitor().addGlobalObserver(observer);
    }

    public void deletePeriodListObserver(Observer observer)
    {
        statements.getMonitor().removeGlobalObserver(observer);
    }

    public Map getYearlyCategoryTotals(int year)
    {
        return CategoryTotalsIndex.buildYearMap(this, year);
    }

    public Properties getUserProperties()
    {
        return userProperties;
    }

    public void setUserProperties(Properties userProperties)
    {
        this.userProperties = userProperties;
    }

    public int compareTo(Object obj)
    {
        if (obj == null)
        {
            return -1;
        }
        if (obj instanceof Account)
        {
            Account account = (Account)obj;
            if (account == this)
            {
                return 0;
            }
            return name.toLowerCase().compareTo(account.getName().toLowerCase());
        }
        throw new ClassCastException("Account.compareTo() Account " + this + " failed for Object " + obj);
    }

    public String toString()
    {
        return name;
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
        statements.getMonitor().addListObserver(monitor.getForwarder());
        for (Iterator iter = statements.iterator(); iter.hasNext();)
        {
            addStatementListeners((Statement)iter.next());
        }
    }

    /**
     * pass a statement's year and category total changes on under the account keys
     */
    public void addStatementListeners(Statement statement)
    {
        statement.getMonitor().addKeyObserver("YEAR", getStatementYearObserver());
        statement.getMonitor().addKeyObserver("CATEGORY_TOTAL", getStatementTotalObserver());
    }

    public void deleteStatementListeners(Statement statement)
    {
        statement.getMonitor().removeKeyObserver("YEAR", getStatementYearObserver());
        statement.getMonitor().removeKeyObserver("CATEGORY_TOTAL", getStatementTotalObserver());
    }

    private synchronized Observer getStatementYearObserver()
    {
        if (statementYearObserver == null)
        {
            statementYearObserver = new Observer()
            {
                public void update(Observable observable, Object obj)
                {
                    monitor.markChanged("STATEMENT_YEAR");
                    monitor.notifyKey("STATEMENT_YEAR");
                }
            };
        }
        return statementYearObserver;
    }

    private synchronized Observer getStatementTotalObserver()
    {
        if (statementTotalObserver == null)
        {
            statementTotalObserver = new Observer()
            {
                public void update(Observable observable, Object obj)
                {
                    monitor.markChanged("STATEMENT_CATEGORY_TOTAL");
                    monitor.notifyKey("STATEMENT_CATEGORY_TOTAL");
                }
            };
        }
        return statementTotalObserver;
    }
}
