/*
 * Lists and edits the transactions of the current statement of a loan account. The constructor
 * builds the title, toolbar, period combo and TransactionTable, then starts a ViewModel that
 * tracks the current account and a ReportTotalsHolder that tracks the current statement;
 * getAccount and getStatement read those holders. Observers built by createObserver and registered
 * by attachAccount keep the title and period list in step with account renames and statement-list
 * changes. The period combo pushes the chosen statement into the statement holder, and
 * onStatementChanged reloads the table. The add, edit and delete commands act on that statement
 * and notify its transaction list monitor, and the ReportTableSource methods describe the panel
 * for reports.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanBalanceCloseTransaction;
import lnn.data.account.LoanBalanceOpenTransaction;
import lnn.data.account.LoanBalanceTransaction;
import lnn.data.account.LoanInterestTransaction;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

public class LoanTransactionPanel
    extends JPanel
    implements AccountAware,StatementEventHandler,ReportTableSource,CommandAction
{

    private AppContext context;
    private CategoryManager categoryProperty;
    private JLabel headerLabel;
    private JComboBox periodCombo;
    private JLabel titleLabel;
    private TransactionTable transactionTable;
    private GoNameOptions sortOrderSource;
    private ViewModel accountHolder;
    private Observer accountObserver;
    private Observer statementObserver;
    private ReportTotalsHolder statementHolder;

    public LoanTransactionPanel(AppContext context)
    {
        this.context  = context;
        // Supplies the category list handed to each add dialog.
        categoryProperty = (CategoryManager) context.get("PROP_21_CTGL_DMC_NM");
        // The UI is built before either holder exists, so getAccount returns null here and
        // updateTitle shows the header with an empty name.
        buildUi();
        observeSortOrder();
        accountHolder = new ViewModel(this.context,this);
        accountHolder.start();
        statementHolder = new ReportTotalsHolder(this.context,this);
        statementHolder.start();
    }

    private void buildUi()
    {
        //statement period chooser
        periodCombo = new JComboBox();
        // The combo is still empty, so the table below is built with a null selected item;
        // refreshPeriodList fills the combo later.
        periodCombo.setEditable(false);

        //transaction view
        transactionTable = new TransactionTable(context,periodCombo.getSelectedItem(),
            periodCombo);

        //title
        titleLabel = new JLabel();
        Font font = titleLabel.getFont();
        titleLabel.setIcon(context.getIcon("ViewLoanTransaction24.gif"));
        // Bold title scaled by the user's title size factor. Example: a 12-point font with factor
        // 1.5 becomes 18 points; the int cast drops any fraction.
        titleLabel.setFont(new Font(font.getName(),font.BOLD,
            (int) (font.getSize() *
            context.getUserDouble("user.title.size"))));
        updateTitle();

        //command bar
        JToolBar commandActions = ((ServiceLocator)
            context.get("PROP_MSCA_LAMS")).getToolBar();
        // The same mouse handler is added to both the table and its scroll pane, so mouse events
        // on either component reach it.
        MouseHandler listener = ((ServiceLocator)
            context.get("PROP_MSCA_LAMS")).getMouseHandler();
        transactionTable.getTable().addMouseListener(listener);
        transactionTable.getScrollPane().addMouseListener(listener);

        //container
        int preferredHeight = (int) commandActions.getPreferredSize().getHeight();
        headerLabel = new JLabel(AppContext.getIdMessage(
            "lnn.4", "hdr.statement.txt"));
        FormPanel3 headerPanel = new FormPanel3(titleLabel,
            commandActions,
            preferredHeight,headerLabel,periodCombo);

        setLayout(new BorderLayout());
        add(headerPanel,BorderLayout.NORTH);
        add(transactionTable,BorderLayout.CENTER);
    }

    /**
     * Offers to run the matching action only after these checks pass in order: the account has
     * statements, the provider from the context exists and is visible, the "bank.5" prompt is not
     * suppressed, and a matcher is available. Any failed check returns silently.
     */
    public void checkAtmMatches()
    {
        // Final local copy so the Runnable below can capture it.
        final AppContext context = this.context;

        if (getAccount().getNumOfStatements() == 0)
        {
            return;
        }

        AccountDefaultsProvider info = (AccountDefaultsProvider)
            context.get("PROP_ATMTCHNGXTRFCD");

        if ((info == null) || !info.isVisible())
        {
            return;
        }

        if (!PromptDialog.shouldPrompt
            (context,"bank.5"))
        {
            return;
        }

        TransactionMatcher matcher = 
            (TransactionMatcher) context.get("PROP_AM_AM");

        if (matcher == null)
        {
            return;
        }

        // Matches are counted on the calling thread, while the prompt is queued with invokeLater,
        // so this method returns before the user answers.
        final int matchCount = matcher.countTransactionMatches(getStatement());

        if (matchCount > 0)
        {
            SwingUtilities.invokeLater
                (new Runnable()
                 {
                     public void run()
                     {
                         // Count and noun form one argument: 1 gives "1 " plus the single text, 3
                         // gives "3 " plus the plural text.
                         String[] args =
                         {
                             matchCount + " " +
                             ((matchCount == 1) ? 
                             AppContext.getIdMessage("bank.5","prompt.match.single") :
                             AppContext.getIdMessage("bank.5","prompt.match.plural"))
                         };

                         String text = context.formatIdMessage
                             ("bank.5","prompt.intro.txt",args);

                         PromptDialog dlg = new PromptDialog
                             (context,"bank.5", text);

                         dlg.show();

                         // Only a confirmed prompt fires the "APA_CAMA" action from the frame's
                         // action set; the event's source is this Runnable.
                         if (!dlg.isCancelled())
                         {
                             MenuBarBuilder frame = (MenuBarBuilder)
                                 context.getOrFail("HMPD.atmtch.dfOk",(Object) "PROP_MS_AMS");
                             frame.getActions().getAction("APA_CAMA").actionPerformed(new ActionEvent(
                                 this,this.hashCode(),""));
                         }
                     }
                 });
        }
    }

    /**
     * Opens add dialogs for the current statement until the user cancels or leaves add-another
     * unchecked; with no current statement it only shows a warning.
     */
    public void addTransaction()
    {
        LoanStatement statement;
        LoanAccount account;
        TransactionEditDialog dialog;

        statement = getStatement();
        account = getAccount();

        if (statement == null)
        {
            JOptionPane.showMessageDialog(
                (WorkbookBaseModel) context.get("PROP_FRM_AF"),
                AppContext.getIdMessage("lnn.4","dlg.no.statement"),
                AppContext.getIdMessage("lnn.4","dlg.no.statement.title"),
                JOptionPane.WARNING_MESSAGE);
            return;
        }

        do
        {
            dialog = new TransactionEditDialog(
                context,
                (WorkbookBaseModel)
                    context.get("PROP_FRM_AF"),
                AppContext.getMessage("entry.dlg.add.mode"),
                categoryProperty.getCategories(),account,statement);

            dialog.show();

            if (!dialog.isCancelled())
            {
                LoanTransaction trans =
                    dialog.getTransaction();

                // Each accepted transaction is added before the next dialog opens. The transaction
                // list monitor then notifies all keys so its observers see the addition, and the
                // new row is selected.
                statement.addTransaction(trans);
                statement.getTransactionList().getMonitor().notifyAllKeys();
                transactionTable.selectObject(trans);
                repaint();
            }
        }while (
            (!dialog.isCancelled()) && dialog.isAddAnother());
    }

    /**
     * Run command: edit the selected transaction
     */
    public void run2()
    {
        editSelected();
    }

    /**
     * Dispatches on the selected row's type. Opening and closing balances only get an explanatory
     * message, and interest rows open the interest rate panel's editor for their rate. Other rows
     * go to LoanTransactionUtil.editTransaction with the current account and statement. A balance
     * row of any other subtype does nothing.
     */
    public void editSelected()
    {
        int index;
        LoanTransaction transaction;
        LoanAccount account;
        LoanStatement statement;

        // Only the row reported by getSelectedRow is edited, even when several rows are selected.
        index = transactionTable.getSelectedRow();
        transaction = (LoanTransaction)
            transactionTable.getRowObject(index);

        if (transaction instanceof LoanBalanceTransaction)
        {
            if (transaction instanceof LoanBalanceOpenTransaction)
            {
                MessageDialog.showMessage(
                    context,
                    AppContext.getIdMessage(
                        "lnn.4",
                        "dlg.open.bal.edit.title"),
                    AppContext.getIdMessage(
                        "lnn.4",
                        "dlg.open.bal.edit"));
            }
            else if (transaction instanceof LoanBalanceCloseTransaction)
            {
                MessageDialog.showMessage(
                    context,
                    AppContext.getIdMessage(
                        "lnn.4",
                        "dlg.close.bal.edit.title"),
                    AppContext.getIdMessage(
                        "lnn.4",
                        "dlg.close.bal.edit"));
            }
        }
        else if (transaction instanceof LoanInterestTransaction)
        {
            LoanInterestRatePanel ratePanel =
                (LoanInterestRatePanel)
                    context.get("PROP_LIRP_LIRP");

            ratePanel.editRate(((LoanInterestTransaction) transaction).getInterestRate());
            repaint();
        }
        else
        {
            account = getAccount();
            statement = getStatement();
            LoanTransactionUtil.editTransaction(context,account,statement,transaction);
        }
    }

    /**
     * Deletes the selected transactions; balance and interest rate
     * rows are skipped and reported as warnings.
     */
    public void deleteSelected()
    {
        WorkbookBaseModel frame;
        String message;
        int selectedCount;
        int[] selectedRows;
        int interestRateCount;
        int openCount;
        int closeCount;
        int deletableCount;
        ArrayList deletes;
        int result;
        int selected;
        int index;
        LoanTransaction trans;
        String warnings;
        int warningCount;
        boolean canDelete;
        AppContext context = this.context;

        // An empty table returns without any message.
        if (transactionTable.getRowCount() <= 0)
        {
            return;
        }

        selectedRows = transactionTable.getSelectedRows();
        selectedCount = selectedRows.length;
        interestRateCount = openCount = closeCount = deletableCount = 0;
        deletes = new ArrayList();

        if (selectedCount > 0)
        {
            for (int i = 0;i < selectedRows.length;i++)
            {
                trans = (LoanTransaction)
                    transactionTable.getRowObject(selectedRows[i]);

                // ReservedEvent rows are never deleted; they are only counted by kind so the
                // warning can name them. A reserved row of any other kind is skipped without a
                // warning line.
                if (!(trans instanceof ReservedEvent))
                {
                    deletes.add(trans);
                    deletableCount++;
                }
                else
                {
                    if (trans instanceof LoanInterestTransaction)
                    {
                        interestRateCount++;
                    }
                    else if (trans instanceof LoanBalanceOpenTransaction)
                    {
                        openCount++;
                    }
                    else if (trans instanceof LoanBalanceCloseTransaction)
                    {
                        closeCount++;
                    }
                }
            }
        }

        // One warning text is appended per kind present, so warningCount counts kinds, not rows.
        warnings = "";
        warningCount = 0;

        if (interestRateCount > 0)
        {
            warnings += AppContext.getIdMessage
                ("lnn.4","dlg.warning.delete.interest.rate");
            warningCount++;
        }

        if (openCount > 0)
        {
            warnings += AppContext.getIdMessage
                ("lnn.4","dlg.warning.delete.open.bal");
            warningCount++;
        }

        if (closeCount > 0)
        {
            warnings += AppContext.getIdMessage
                ("lnn.4","dlg.warning.delete.close.bal");
            warningCount++;
        }

        canDelete = deletableCount > 0;
        // From here, selected is the number of skipped rows. Example: five selected rows with one
        // interest row and one opening balance give deletableCount 3 and selected 2. That yields a
        // confirmation for 3 of 5, plus two warning lines about 2 Transactions.
        selected = selectedCount - deletableCount;

        if (canDelete)
        {
            if (selected > 0)
            {
                message = context.formatIdMessage
                    ("lnn.4","dlg.confirm.delete.with.warning",new String[]
                     {
                         deletableCount + "",selectedCount + ""
                     });

                if (warningCount > 0)
                {
                    message += context.formatIdMessage
                        ("lnn.4","dlg.confirm.delete.warnings",
                         new String[]
                         {
                             selected + "",
                             StringUtils.ifEqualOne(" Transaction"," Transactions",selected),
                             warnings
                         });
                }
            }
            else
            {
                // Nothing was skipped: a single deletable row is named through its toString,
                // otherwise the count is given.
                index = transactionTable.getSelectedRow();

                if ((deletableCount == 1) &&
                    (transactionTable.getRowObject(index) != null))
                {
                    trans = (LoanTransaction) transactionTable.getRowObject(index);
                    message = context.formatIdMessage
                        ("lnn.4","dlg.confirm.delete.no.warning.one",new String[]{trans.toString()});
                }
                else
                {
                    message = context.formatIdMessage
                        ("lnn.4","dlg.confirm.delete.no.warning.multiple",new String[]
                         {
                             deletableCount + ""
                         });
                }
            }
        }
        else
        {
            // Nothing is deletable. A single selected row gets a message matching its type;
            // otherwise the message gives the skipped count followed by the warnings, which is 0
            // when no row is selected.
            index = transactionTable.getSelectedRow();

            if ((selectedCount == 1) &&
                (transactionTable.getRowObject(index) != null))
            {
                trans = (LoanTransaction) transactionTable.getRowObject(index);

                if (trans instanceof LoanBalanceTransaction)
                {
                    message = context.formatIdMessage
                        ("lnn.4","dlg.no.delete.warnings.only.one.balance",new String[]{trans.toString()});
                }
                else if (trans instanceof LoanInterestTransaction)
                {
                    message = AppContext.getIdMessage
                        ("lnn.4","dlg.no.delete.warnings.only.one.interest.rate");
                }
                else
                {
                    message = AppContext.getIdMessage
                        ("lnn.4","dlg.no.delete.warnings.only.one.unknown");
                }
            }
            else
            {
                message = context.formatIdMessage
                    ("lnn.4","dlg.no.delete.warnings.only.multiple",new String[]
                     {
                         selected + ""
                     });

                if (warningCount > 0)
                {
                    message += context.formatIdMessage
                        ("lnn.4","dlg.no.delete.warnings",
                         new String[]
                         {
                             warnings
                         });
                }
            }
        }

        // Without deletable rows only the warning is shown and the statement is unchanged.
        if (!canDelete)
        {
            frame = (WorkbookBaseModel)
                context.get("PROP_FRM_AF");
            JOptionPane.showMessageDialog(
                frame,message,
                AppContext.getIdMessage
                ("lnn.4","dlg.nothing.to.delete.title"),
                JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (canDelete)
        {
            frame = (WorkbookBaseModel)
                context.get("PROP_FRM_AF");
            result = JOptionPane.showConfirmDialog(frame,message,
                AppContext.getIdMessage("lnn.4","dlg.delete.title"),
                JOptionPane.YES_NO_OPTION);

            if (result == JOptionPane.YES_OPTION)
            {
                // Deletes from the current statement. The row index is read before notifyAllKeys
                // and reselected after it, so the selection stays at that position rather than
                // following a transaction.
                LoanStatement statement = getStatement();

                for (Iterator iter = deletes.iterator();iter.hasNext();)
                {
                    trans = (LoanTransaction) iter.next();
                    statement.deleteTransaction(trans);
                }

                selected = transactionTable.getSelectedRow();
                statement.getTransactionList().getMonitor().notifyAllKeys();
                transactionTable.selectRow(selected);
                repaint();
            }
        }
    }

    /**
     * The title is the "header" message followed by the account's display name, or by nothing when
     * no account is current.
     */
    private void updateTitle()
    {
        String name = "";
        LoanAccount account =
            getAccount();

        if (account == null)
        {
            name = "";
        }
        else
        {
            name = account.getDisplayName();
        }

        titleLabel.setText(AppContext.getIdMessage(
            "lnn.4","header") + name);
    }

    public String toString()
    {
        return "LoanTransactionPanel";
    }

    /**
     * Rebuilds the period combo from the current account's periods, sorted with NullSafeComparator
     * by the user's statement sort order. Being synchronized on the panel, rebuilds from the
     * sort-order observer, the statement observer and accountSwitched cannot interleave.
     */
    private synchronized void refreshPeriodList()
    {
        LoanStatement statement;
        LoanAccount account;
        Object[] list;
        DefaultComboBoxModel model;

        statement = getStatement();
        account = getAccount();

        if (account == null)
        {
            list = new Object[0];
        }
        else
        {
            list = (Object[]) account.getPeriodList().toArray();
            Arrays.sort(list,new NullSafeComparator
                (context.getUserInt
                ("user.statement.sort.order")));
        }

        model = new DefaultComboBoxModel(list);
        periodCombo.setModel(model);
        // The current statement stays selected while it is still listed. If it is not, for example
        // after switching accounts, the first period is pushed to the statement holder as the new
        // current statement, or null when the list is empty.
        periodCombo.setSelectedItem(statement);
        if (model.getIndexOf(statement) < 0)
        {
            statementHolder.pushUpdate(model.getSize() == 0 ? null : model.getElementAt(0));
        }

        // An empty period list disables the combo.
        if (periodCombo.getModel().getSize() == 0)
        {
            periodCombo.setEnabled(false);
        }
        else
        {
            periodCombo.setEnabled(true);
        }
    }

    /**
     * Re-sorts the period list when the options object reports a change while it contains the
     * OPTION_STMSRTORD key; other option changes are ignored.
     */
    private void observeSortOrder()
    {
        sortOrderSource =
            GoNameOptions.getInstance(context);

        sortOrderSource.addObserver
            (new Observer()
             {
                 public void update
                     (Observable observable,
                      Object obj)
                 {
                     if (sortOrderSource.contains("OPTION_STMSRTORD"))
                     {
                         refreshPeriodList();
                     }
                 }
             });
    }

    private LoanAccount getAccount()
    {
        // Null until the constructor has created the account holder.
        return (accountHolder == null) ? null : (LoanAccount) accountHolder.getCurrent();
    }

    /**
     * Must run before attachAccount, which registers these two fields. The title observer listens
     * only to the ACCOUNT_NAME key; the period observer listens to every change of the statement
     * list.
     */
    public void createObserver()
    {
        accountObserver = new Observer()
            {

                public void update
                    (Observable observable,
                     Object obj)
                {
                    updateTitle();
                }
            };

        statementObserver = new Observer()
            {
                public void update
                    (Observable observable,
                     Object obj)
                {
                    refreshPeriodList();
                }
            };
    }

    public void attachAccount
        (StatementPeriods statementPeriod)
    {
        LoanAccount account =
            (LoanAccount) statementPeriod;

        account.getMonitor().addKeyObserver
            ("ACCOUNT_NAME",accountObserver);

        account.getStatementList().getMonitor().addGlobalObserver
            (statementObserver);
    }

    public void detachAccount
        (StatementPeriods statementPeriod)
    {
        LoanAccount loanaccount =
            (LoanAccount) statementPeriod;

        // Removal finds the observers only if the fields still hold the instances attachAccount
        // registered.
        loanaccount.getMonitor().removeKeyObserver
            ("ACCOUNT_NAME",accountObserver);

        loanaccount.getStatementList().getMonitor().removeGlobalObserver
            (statementObserver);
    }

    public void accountSwitched
        (StatementPeriods account)
    {
        // The title is updated first, then the period list, which may push a new current
        // statement.
        updateTitle();
        refreshPeriodList();
    }

    private LoanStatement getStatement()
    {
        return (statementHolder == null) ? null:
            (LoanStatement) statementHolder.getTotals();
    }

    public void addSelectionListener()
    {
        periodCombo.addItemListener
            (new ItemListener()
             {

                 public void itemStateChanged(ItemEvent event)
                 {
                     // Only SELECTED events are forwarded, so a change that also fires DESELECTED
                     // for the old item pushes once.
                     if (event.getStateChange() == ItemEvent.SELECTED)
                     {
                         statementHolder.pushUpdate(periodCombo.getSelectedItem());
                     }
                 }
             });
    }

    /**
     * Showing and hiding a statement need no action here; only onStatementChanged updates the
     * view.
     */
    public void onStatementShown
        (StatementData statement)
    {
    }

    public void onStatementHidden
        (StatementData statement)
    {
    }

    public void onStatementChanged
        (StatementData statement)
    {
        // Keeps the combo on the holder's statement and reloads the table rows for it.
        periodCombo.setSelectedItem(statement);

        transactionTable.refreshModel(statement);
    }

    public Object getRawValue()
    {
        try
        {
            // Creates the report builder by reflection through its no-argument constructor; any
            // failure is rethrown wrapped by AppException2 with the tag "CD gPPM".
            return Class.forName("unnamed.ReportBuilder").newInstance();
        }
        catch (Exception e)
        {
            throw AppException2.wrap("CD gPPM",e);
        }
    }

    public boolean isEditable()
    {
        return true;
    }

    public int getRowCount()
    {
        // Always 0; the row data is reached through getTableModel.
        return 0;
    }

    public Object getSelectedValue()
    {
        return (AppFrame) context.get("PROP_FRM_AF");
    }

    public ColumnSpec[] getColumns()
    {
        // Builds two header columns: the header label text, and the selected period text, which is
        // empty when nothing is selected. The second column's third argument is the first column's
        // min width plus its padding plus 10. Each column uses its component's current width plus
        // 2, so the values depend on the laid-out sizes.
        ColumnSpec[] columns = new ColumnSpec[2];
        int index = 0;

        columns[index] = new ColumnSpec(headerLabel.getText(),true,0,0,
                                        headerLabel.getWidth() + 2,12,4);
        ++index;
        columns[index] = new ColumnSpec(
            periodCombo.getSelectedItem() == null ? "" : periodCombo.getSelectedItem().toString(),false,
            columns[index-1].getMinWidth() +
            columns[index-1].getPadding() + 10,0,periodCombo.getWidth() + 2,
            12,2);

        return columns;
    }

    public TableModel getTableModel()
    {
        if (transactionTable != null)
        {
            return transactionTable.getTable().getModel();
        }
        // Throws when the table has not been built.
        throw new RuntimeException("LTP.gTM tPnl null");
    }

    /**
     * Returns the title as displayed, including the account name.
     */
    public String getTitle3()
    {
        return titleLabel.getText();
    }

    public String getDescription()
    {
        return null;
    }
}
