/*
 * Serves an account list as the data this editor works on. The list is read from the shared data
 * store under a fixed key, and a list holding one newly named account is built as the default.
 * Before XML writing, the encoder learns to rebuild the nested statement total class from its
 * parent property.
 */
package unnamed;

import app.io.data.AppDataObject;

import bank.account.Account;
import bank.account.AccountList;

import java.beans.DefaultPersistenceDelegate;
import java.beans.XMLEncoder;
import java.util.List;

public class AccountListPanel extends EditorBase implements Listable
{   

    public AccountListPanel(AppContext context, WorkbookManager manager) {
        super(context, manager);
    }

    public List getItems() {
        return getAccountList();
    }

    public AccountList getAccountList()
    {
        // The cast assumes the store holds an AccountList under this key.
        return (AccountList) dataStore.getDataObject(getDataKey());
    }

    public AppDataObject createDefaultObject() {
        AccountList accounts = new AccountList();
        accounts.add(new Account(context.getMessage("new.account")));
        return accounts;
    }

    public String getDataKey() {
        return "PROP_ACCL_KNM";
    }

    private static Class statementTotalClass;

    public void writeXmlExtras(XMLEncoder encoder) {
        // The class is looked up by name on the first call only and kept in a static field, so
        // later calls reuse it.
        encoder.setPersistenceDelegate(statementTotalClass == null
                ? (statementTotalClass = loadClass("bank.account.Statement$StatementTotal"))
                : statementTotalClass,
                new DefaultPersistenceDelegate(new String[] { "parent" }));
    }

    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            // A failed lookup becomes an unchecked error that keeps only the original message.
            NoClassDefFoundError err = new NoClassDefFoundError(ex.getMessage());
            throw err;
        }
    }

}
