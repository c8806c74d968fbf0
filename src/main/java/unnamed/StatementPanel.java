/*
 * Swing panel that lists an account's statements in a table under a bold header naming the
 * account, and carries out add, edit, split, merge and delete commands on them. The current
 * account comes from a ViewModel started in the constructor, and table selections are pushed to a
 * ReportTotalsHolder. After changing the Account, each command calls notifyAllKeys on the account
 * monitor, then refreshes or reselects table rows. The account callbacks register an observer on
 * the account-name key so the header follows renames. That observer field is assigned only by
 * createObserver.
 */
package unnamed;

import bank.account.Account;
import bank.account.Statement;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class StatementPanel extends JPanel implements AccountAware, StatementEventHandler
{
    private AppContext context;
    private JLabel headerLabel;
    /**
     * Supplies the current account; it is still null while buildLayout runs, which getAccount
     * allows for.
     */
    private ViewModel accountHolder;
    private Observer accountObserver;
    private StatementTablePanel statementTable;
    private ReportTotalsHolder actionHandler;
    /**
     * True only while the selection listener is pushing an update, so onStatementChanged skips the
     * table refresh that update would otherwise trigger.
     */
    private boolean selectionInProgress=false;
    
    public StatementPanel(AppContext context)
    {
        this.context=context;
        // The layout is built before accountHolder exists, so the first header shows an empty
        // account name.
        buildLayout();
        accountHolder=new ViewModel(context, this);
        accountHolder.start();
        actionHandler=new ReportTotalsHolder(context, this);
        actionHandler.start();
    }
    
    private void buildLayout()
    {
        // The table is created here, before the mouse listeners are registered on it and on its
        // scroll pane.
        statementTable=new StatementTablePanel(context, null, null);
        FormPanel3 headerPanel;
        JToolBar statementToolBar;
        Font fontOfLabel;
        
        headerLabel=new JLabel();
        // Title font is bold and scaled by the user's title size setting
        fontOfLabel=headerLabel.getFont();
        // The size is truncated to an int; for example, 12 × 1.5 gives 18, and 13 × 1.1 = 14.3
        // gives 14.
        headerLabel.setFont(new Font(fontOfLabel.getName(), Font.BOLD, (int)(fontOfLabel.getSize() *
                                                                             context.getUserDouble("user.title.size"))));
        refreshHeader();
        
        // The toolbar and mouse handler both come from the model stored under PROP_MSCA_AMS.
        statementToolBar=((MscaAmsModel)context.get("PROP_MSCA_AMS")).getToolBar();
        // Register the mouse handler on both tables
        MouseHandler mouseHandler=((MscaAmsModel)context.get("PROP_MSCA_AMS")).getMouseHandler();
        statementTable.getTable().addMouseListener(mouseHandler);
        statementTable.getScrollPane().addMouseListener(mouseHandler);
        headerPanel=new FormPanel3(headerLabel, statementToolBar);
        
        setLayout(new BorderLayout());
        add(headerPanel, BorderLayout.NORTH);
        add(statementTable, BorderLayout.CENTER);
    }
    
    /**
     * Add statement event.
     */
    public void addStatement()
    {
        Account account;
        Statement statement=null;
        
        // With no current account, the dialog still opens with no base statement, but its result
        // is discarded.
        account=getAccount();
        if(account!=null)
        {
            // Entering a new statement based on last statement
            statement=account.getLastStatement();
        }
        StatementDialog statementDialog=new StatementDialog(context, (AppFrame)context.get("PROP_FRM_AF"),
                AppContext.getMessage("entry.dlg.add.mode"), statement);
        statementDialog.show();
        
        if(!statementDialog.isCancelled() && account!=null)
        {
            Statement newStatement=statementDialog.getStatement();
            // The new statement is added first, then every key is notified, then its table row is
            // refreshed.
            account.addStatement(newStatement);
            account.getMonitor().notifyAllKeys();
            statementTable.refreshObject(newStatement);
        }
    }
    
    /**
     * Edit statement event
     */
    public void editStatement()
    {
        StatementDialog statementDialog=new StatementDialog(context, (AppFrame)context.get("PROP_FRM_AF"),
                AppContext.getMessage("entry.dlg.edit.mode"));
        int selectedRow=statementTable.getSelectedRow();
        Statement row=(Statement)statementTable.getRowObject(selectedRow);
        // With nothing selected, the method returns before the dialog is shown.
        if(row==null)
        {
            return;
        }
        statementDialog.showStatement(row);
        statementDialog.show();
        
        if(!statementDialog.isCancelled())
        {
            // The edits are written into the existing row object, so nothing is added or deleted;
            // only that statement's own monitor is notified.
            statementDialog.fillStatement(row);
            row.getMonitor().notifyAllKeys();
            statementTable.refreshObject(row);
        }
    }
    
    /**
     * Split a single entry into two
     */
    public void splitStatement()
    {
        Account account;
        
        account=getAccount();
        // Any selection of more than one row is refused with a warning before the selected row is
        // read.
        if(statementTable.getSelectedCount()>1)
        {
            // Splitting multiple rows is not supported
            JOptionPane.showMessageDialog((AppFrame)context.get("PROP_FRM_AF"),
                                          AppContext.getIdMessage("bank.14", "dlg.split.too.many"),
                                          AppContext.getIdMessage("bank.14", "dlg.split.too.many.title"),
                                          JOptionPane.WARNING_MESSAGE);
            return;
        }
        int selectedRow=statementTable.getSelectedRow();
        Statement row=(Statement)statementTable.getRowObject(selectedRow);
        if(row==null)
        {
            return;
        }
        // The period must span more than one day; for example, a start and end one day apart give
        // 1 and are refused.
        int numDays=DateUtils.daysBetween(row.getStartDateMs(), row.getEndDateMs());
        if(numDays<=1)
        {
            // Splitting one day is not supported
            JOptionPane.showMessageDialog((AppFrame)context.get("PROP_FRM_AF"),
                                          AppContext.getIdMessage("bank.14", "dlg.split.one.day"),
                                          AppContext.getIdMessage("bank.14", "dlg.split.one.day.title"),
                                          JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Display the date dialog to user
        PeriodDialog periodDialog=new PeriodDialog(context, (AppFrame)context.get("PROP_FRM_AF"),
                                                   account);
        periodDialog.setStatement(row);
        periodDialog.show();
        if(!periodDialog.isCancelled())
        {
            Date splitDate=periodDialog.getSelectedDate();
            if(splitDate!=null)
            {
                Statement firstStatement=new Statement();
                Statement secondStatement=new Statement();
                boolean success;
                // splitPeriod fills the two new statements at the chosen date, and the account is
                // changed only when it reports success.
                success=PeriodUtils.splitPeriod(row, splitDate.getTime(), firstStatement, secondStatement);
                if(success)
                {
                    // The original statement is removed before the two halves are added, so the
                    // account never holds both the original and its parts.
                    account.deleteStatement(row);
                    // Recalculate the category totals of both parts
                    firstStatement.resetCategoryTotals();
                    secondStatement.resetCategoryTotals();
                    account.addStatement(firstStatement);
                    account.addStatement(secondStatement);
                    account.getMonitor().notifyAllKeys();
                    // Selection returns to the same row index that was selected before the split.
                    statementTable.selectRow(selectedRow);
                }
            }
        }
    }
    
    /**
     * Merge the selected consecutive statements into one.
     */
    public void mergeStatements()
    {
        Account account;
        
        account=getAccount();
        int selectedRow=statementTable.getSelectedRow();
        int selectedCount=statementTable.getSelectedCount();
        // Zero or one selected row cannot be merged.
        if(selectedCount<=1)
        {
            JOptionPane.showMessageDialog((AppFrame)context.get("PROP_FRM_AF"),
                                          AppContext.getIdMessage("bank.14", "dlg.merge.too.few"),
                                          AppContext.getIdMessage("bank.14", "dlg.merge.too.few.title"),
                                          JOptionPane.WARNING_MESSAGE);
            return;
        }
        int[] mergeRows=statementTable.getSelectedRows();
        ArrayList rowList=new ArrayList();
        if(mergeRows.length>0)
        {
            for(int i=0;i<mergeRows.length;i++)
            {
                // The rows are collected in the order getSelectedRows returns them; this list is
                // both checked for consecutiveness and merged.
                rowList.add(statementTable.getRowObject(mergeRows[i]));
            }
        }
        if(PeriodUtils.isConsecutivePeriods(rowList, account)==false)
        {
            JOptionPane.showMessageDialog((AppFrame)context.get("PROP_FRM_AF"),
                                          AppContext.getIdMessage("bank.14", "dlg.merge.consecutive"),
                                          AppContext.getIdMessage("bank.14", "dlg.merge.consecutive.title"),
                                          JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The confirmation message includes the number of selected statements; any answer other
        // than Yes, including closing the dialog, aborts the merge.
        int choice=JOptionPane.showConfirmDialog((AppFrame)context.get("PROP_FRM_AF"),
                                                 context.formatIdMessage("bank.14", "dlg.confirm.merge",
                                                                          new String[]{String.valueOf(selectedCount)}),
                                                 AppContext.getIdMessage("bank.14", "dlg.confirm.merge.title"),
                                                 JOptionPane.YES_NO_OPTION);
        if(choice!=JOptionPane.YES_OPTION)
        {
            return;
        }
        Statement mergedStatement=new Statement();
        // The originals are deleted and the merged statement is added only if mergePeriods
        // succeeds.
        boolean success=PeriodUtils.mergePeriods(account, rowList, mergedStatement);
        if(success)
        {
            for(Iterator i=rowList.iterator(); i.hasNext();)
            {
                Statement row=(Statement)i.next();
                account.deleteStatement(row);
            }
            // Recalculate the category totals of the merged statement
            mergedStatement.resetCategoryTotals();
            account.addStatement(mergedStatement);
            account.getMonitor().notifyAllKeys();
            // The row at the old first-selected index is selected after the merge.
            statementTable.selectRow(selectedRow);
        }
    }
    
    /**
     * Delete event to selected statements.
     */
    public void deleteStatements()
    {
        int itemIndex;
        int dialogChoice=JOptionPane.NO_OPTION;
        
        if(statementTable.getSelectedCount()<=0)
        {
            // No selection
            return;
        }
        int[] deleteRows=statementTable.getSelectedRows();
        int numRows=deleteRows.length;
        int numSelectedStatements=0;
        int eventCount=0;
        ArrayList deleteList=new ArrayList(); // a list of statements that are selected.
        if(numRows>0)
        {
            for(int i=0;i<deleteRows.length;i++)
            {
                deleteList.add(statementTable.getRowObject(deleteRows[i]));
                numSelectedStatements++;
                if(statementTable.getRowObject(deleteRows[i])!=null)
                {
                    // Transaction counts are summed only for non-null rows, and each row must be a
                    // StatementData; for example, two rows with 3 and 2 events give an eventCount
                    // of 5.
                    eventCount=eventCount+((StatementData)statementTable.getRowObject(deleteRows[i])).getNumOfEventsForBulkDelete();
                }
            }
        }
        
        if(numSelectedStatements>0) // more than zero
        {
            itemIndex=statementTable.getSelectedRow();
            // A single selected row gets a confirmation that names it; when its object is null,
            // the code falls through to the multiple-statement confirmation.
            if((numSelectedStatements==1)&&(statementTable.getRowObject(itemIndex)!=null))
            {
                Statement delRow=(Statement)statementTable.getRowObject(itemIndex);
                dialogChoice=JOptionPane.showConfirmDialog((AppFrame)context.get("PROP_FRM_AF"),
                                                      context.formatIdMessage("bank.14", "dlg.confirm.delete.one",
                                                                               new String[]{delRow.toString()}),
                                                      AppContext.getIdMessage("bank.14", "dlg.confirm.delete.one.title"),
                                                      JOptionPane.YES_NO_OPTION);
            }
            else
            {
                String eventCountMessage="";
                // The transactions clause is added only when the selected rows hold events. It
                // receives the count and a word chosen by StringUtils.ifEqualOne from the two
                // forms; otherwise the clause stays empty.
                if(eventCount>0)
                {
                    eventCountMessage=context.formatIdMessage("bank.14", "dlg.confirm.delete.multiple.transactions",
                                                               new String[]{String.valueOf(eventCount), 
                                                                             StringUtils.ifEqualOne("transaction",
                                                                                                    "transactions",
                                                                                                    eventCount)});
                }
                dialogChoice=JOptionPane.showConfirmDialog((AppFrame)context.get("PROP_FRM_AF"),
                                                      context.formatIdMessage("bank.14", "dlg.confirm.delete.multiple",
                                                                               new String[]{String.valueOf(numSelectedStatements),
                                                                                             eventCountMessage}),
                                                      AppContext.getIdMessage("bank.14", "dlg.confirm.delete.multiple.title"),
                                                      JOptionPane.YES_NO_OPTION);
            }
            // Deleting happens only after Yes; the list gathered before the dialog is used, so
            // later selection changes do not affect it.
            if(dialogChoice==JOptionPane.YES_OPTION)
            {
                Account account=getAccount();
                for(int cnt=0; cnt<deleteList.size(); cnt++)
                {
                    Statement delRow=(Statement)deleteList.get(cnt);
                    account.deleteStatement(delRow);
                }
                account.getMonitor().notifyAllKeys();
                // Selection goes back to the index of the first previously selected row.
                statementTable.selectRow(itemIndex);
            }
        }
    }
    
    /**
     * Refresh panel title.
     */
    private void refreshHeader()
    {
        Account account;
        String accountName;
        
        account=getAccount();
        if(account==null)
        {
            accountName="";
        }
        else
        {
            accountName=account.getName();
        }
        // Header text is the bank.14 header message followed directly by the account name, or by
        // nothing when there is no account.
        headerLabel.setText(new StringBuffer().append(AppContext.getIdMessage("bank.14", "header"))
                .append(accountName).toString());
    }
    
    public String toString()
    {
        return "StatementPanel";
    }
    
    /**
     * Return current account.
     */
    private Account getAccount()
    {
        // Returns null both before accountHolder is set and when it has no current account.
        return (Account)(accountHolder==null?null:accountHolder.getCurrent());
    }
    
    public void createObserver()
    {
        // The observer updates the header whenever the account-name key is notified, including
        // through notifyAllKeys.
        accountObserver=new Observer()
        {
            // Refresh header only when account name changes
            public void update(Observable observable, Object obj)
            {
                refreshHeader();
            }
        };
    }
    
    public void attachAccount(StatementPeriods account)
    {
        ((Account)account).getMonitor().addKeyObserver("ACCOUNT_NAME", accountObserver);
    }
    
    public void detachAccount(StatementPeriods account)
    {
        ((Account)account).getMonitor().removeKeyObserver("ACCOUNT_NAME", accountObserver);
    }
    
    public void accountSwitched(StatementPeriods account)
    {
        // On an account switch, the header shows the new name and the table model is reloaded from
        // the new account.
        refreshHeader();
        statementTable.refreshModel(account);
    }
    
    public void addSelectionListener()
    {
        statementTable.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Intermediate events, such as those during a drag, are ignored; only the final
                // selection is pushed.
                if(e.getValueIsAdjusting())
                {
                    return;
                }
                if(statementTable.getAdjustingCount()>0)
                {
                    // a reload of the table only restores its selection: the shown statement stays
                    return;
                }
                ListSelectionModel lsm=(ListSelectionModel)e.getSource();
                if(lsm.isSelectionEmpty())
                {
                    // An empty selection pushes null so the handler shows no statement.
                    actionHandler.pushUpdate(null);
                }
                else
                {
                    selectionInProgress=true;
                    // With several rows selected, only the lowest selected index is pushed.
                    actionHandler.pushUpdate(statementTable.getRowObject(lsm.getMinSelectionIndex()));
                    selectionInProgress=false;
                }
            }
        });
    }
    
    public void onStatementShown(StatementData statement)
    {
    }
    
    public void onStatementHidden(StatementData statement)
    {
    }
    
    /**
     * Refreshes the changed statement in the table unless the change came from a selection update.
     */
    public void onStatementChanged(StatementData statement)
    {
        // The flag is true only inside the selection listener's pushUpdate call.
        if(!selectionInProgress)
        {
            statementTable.refreshObject(statement);
        }
    }
}
