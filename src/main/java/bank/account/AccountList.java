package bank.account;

import app.io.data.AppDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

import unnamed.AppContext;
import unnamed.DefaultSettings;

/**
 * The bank accounts of a workbook. Changes in any account are passed on as out of synch.
 */
public class AccountList extends ArrayList implements AppDataObject
{
    public static final long serialVersionUID = 1L;

    private transient DefaultSettings exportableData;
    private transient Observable outOfSynchObservable;
    private transient Observable dataChangeObservable;
    private transient Observer outOfSynchObserver;

    public AccountList()
    {
        super();
    }

    public boolean add(Object o)
    {
        boolean b = super.add(o);
        addListeners(o);
        changed();
        return b;
    }

    public void add(int i, Object o)
    {
        super.add(i, o);
        addListeners(o);
        changed();
    }

    public boolean remove(Object o)
    {
        deleteListeners(o);
        boolean b = super.remove(o);
        changed();
        return b;
    }

    public Object remove(int i)
    {
        deleteListeners(get(i));
        Object o = super.remove(i);
        changed();
        return o;
    }

    private void changed()
    {
        notifyOutOfSynchObservers();
        notifyDataChangeObservers();
    }

    private void addListeners(Object o)
    {
        if (o instanceof Account)
        {
            ((Account)o).getMonitor().addListObserver(getOutOfSynchObserver());
        }
    }

    private void deleteListeners(Object o)
    {
        if (o instanceof Account)
        {
            ((Account)o).getMonitor().removeListObserver(getOutOfSynchObserver());
        }
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        ois.defaultReadObject();
        for (int i = 0; i < size(); i++)
        {
            addListeners(get(i));
        }
    }

    public synchronized DefaultSettings getExportableData()
    {
        if (exportableData == null)
        {
            exportableData = new DefaultSettings()
            {
                public int getSpan()
                {
                    return 1;
                }

                public Collection getItems(int i)
                {
                    Collections.sort(AccountList.this);
                    return AccountList.this;
                }

                public boolean isEnabledAt(int i)
                {
                    return true;
                }

                public String[] getRowHeaders(int i)
                {
                    return new String[] { quote(AppContext.getMessage("account.list.exp.header")) };
                }
            };
        }
        return exportableData;
    }

    public synchronized Observer getOutOfSynchObserver()
    {
        if (outOfSynchObserver == null)
        {
            outOfSynchObserver = new Observer()
            {
                public void update(Observable model, Object dataObj)
                {
                    notifyOutOfSynchObservers();
                }
            };
        }
        return outOfSynchObserver;
    }

    public void setOutOfSynchObservable(Observable outOfSynchObservable)
    {
        this.outOfSynchObservable = outOfSynchObservable;
    }

    public void notifyOutOfSynchObservers()
    {
        if (outOfSynchObservable != null)
        {
            outOfSynchObservable.notifyObservers();
        }
    }

    public void setDataChangeObservable(Observable dataChangeObservable)
    {
        this.dataChangeObservable = dataChangeObservable;
    }

    public void notifyDataChangeObservers()
    {
        if (dataChangeObservable != null)
        {
            dataChangeObservable.notifyObservers();
        }
    }
}
