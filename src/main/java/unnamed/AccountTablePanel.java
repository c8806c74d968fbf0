/*
 * Shows the accounts of an account list panel, taken from the shared context, as a one-column,
 * read-only, sortable table of account names. The table model is rebuilt from that list each time
 * the list notifies its observers. Clicking the table opens the account editor, unless the frame
 * registry reports it is busy.
 */
package unnamed;

import bank.account.Account;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;

public class AccountTablePanel extends BasePanel
{
    /**
     * Source of both the table rows and the change notifications; it is looked up once, in the
     * constructor.
     */
    private AccountListPanel accountList;

    public AccountTablePanel(AppContext contextIn, Object dataIn, JComponent componentIn)
    {
        super(contextIn, dataIn, componentIn);
        accountList = (AccountListPanel) contextIn.get("PROP_50_ACCL_DMC_NM");

        // Reload the table whenever the account list changes
        accountList.addExternalObserver(new Observer() {

            public void update(Observable observable, Object obj)
            {
                // Each change reloads every row from the list rather than patching single rows.
                tableModel.reloadData();
            }
        }
        
        );
    }

    public AccountTableModel createTableModel(Object obj, JTable jtable)
    {
        return new AccountTableModel(obj, jtable) {

            public String toString()
            {
                return (new StringBuffer()).append("AccountTableData (displaying ").append(getData()).append(")").toString();
            }

            public void reloadData()
            {
                // With no data the table is emptied; otherwise the account list is copied into a
                // new Vector, so the model keeps its own row list.
                if (data == null)
                    setRows(new Vector());
                else
                    setRows(new Vector(((AccountListPanel) data).getAccountList()));
            }

            public Object getValueAt(int i, int j)
            {
                // A row index outside 0..rowCount-1 yields an empty string instead of an
                // exception; only column 0 has content (the account name), and any other column is
                // blank.
                if (i < 0 || i >= getRowCount())
                {
                    return "";
                } else
                {
                    Account account = (Account) rows.elementAt(i);
                    switch (j)
                    {
                    case 0:
                        return account.getName();
                    }
                }
                return "";
            }

            public boolean isCellEditable(int i, int j)
            {
                return false;
            }

            {
                // This instance initializer runs as the anonymous model is built and defines its
                // single column, whose key is the width key followed by "col.name" and whose
                // initial width is 150.
                String s = ColumnDefinition.buildWidthKey(AccountTablePanel.this.context, "bank.12");
                setColumns(new Vector(Arrays.asList(new ColumnDefinition[] {
                    new ColumnDefinition((new StringBuffer()).append(s).append("col.name").toString(), AppContext.getIdMessage("bank.12", "col.name"), 150, 2, true)
                })));
            }
        }
;
    }

    public ColumnComparator createComparator()
    {
        // Only column index 0 is registered as sortable, which matches the single name column.
        return new ColumnComparator(new int[] {
            0
        }) {

            public int compare(Object obj, Object obj1, int i)
            {
                // Non-Account values, and any column other than 0, compare as equal (0), so they
                // keep their relative order.
                if ((obj instanceof Account) && (obj1 instanceof Account))
                {
                    Account account = (Account)obj;
                    Account account1 = (Account)obj1;
                    switch (i)
                    {
                    case 0:
                        return compareValues(account.getName(), account1.getName());
                    }
                }
                return 0;
            }
        }
;
    }

    public boolean isSortable()
    {
        return true;
    }

    public Dimension getPreferredSize()
    {
        // Only the width comes from the inherited preferredWidth; the height is fixed at 150.
        return new Dimension(preferredWidth, 150);
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(150, 150);
    }

    public void handleMouseClick(MouseEvent mouseevent)
    {
        // A click while the registry is busy is ignored; otherwise the account panel, if one is
        // registered, starts editing.
        AbstractAppPropertyRegistry registry = (AbstractAppPropertyRegistry)context.get("PROP_FRM_AF");
        if (registry.isBusy())
            return;
        
        AccountPanel accountPanel = (AccountPanel)context.get("PROP_AP_AP");
        if (accountPanel != null)
        {
            accountPanel.editAccount();
        }
    }

    
}
