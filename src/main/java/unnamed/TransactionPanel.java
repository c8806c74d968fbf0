/*
 * Builds a Swing panel with a period combo and toolbars above a split pane that holds a
 * transaction table and a category-totals table, and handles the add, edit and delete actions and
 * the automatic-match prompt for them. Its collaborators are fetched from the AppContext by key,
 * and two selector objects created at the end of the constructor track the current account and the
 * current statement. Account callbacks retitle the labels and rebuild the sorted period list. A
 * combo selection is pushed into the statement selector, and onStatementChanged selects that
 * period and reloads both tables. createObserver must run before attachAccount, and the remaining
 * getters feed reports from the labels, the combo and the totals table.
 */
package unnamed;

import bank.account.Account;
import bank.account.Statement;
import bank.account.Transaction;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableModel;

/**
 * The transaction panel shows a statement period selector above
 * a split panel with the transaction list and the category totals.
 * <pre>
 * +--------------------+---------------------------+
 * | statement period   |                           |
 * +--------------------+---------------------------+
 * +----------------------+-----------------------+ |
 * | transaction list     | totals                | |
 * |                      |                       | |
 * |                      |                       | |
 * |                      |                       | |
 * +----------------------+-----------------------+ |
 * </pre>
 */

public class TransactionPanel extends JPanel 
    implements AccountAware, 
       StatementEventHandler, 
       ReportTableSource, 
       AppContext2 {

    /**
     * private fields
     */
    private AppContext context;
    /**
     * Supplies the category list handed to every add and edit transaction dialog; it is read from
     * the context once, in the constructor.
     */
    private CategoryManager categoryModel;

    /**
     * Creates the ATM toolbar button in buildLayout; unlike the category manager, which comes from
     * a plain get, it is fetched through getOrFail.
     */
    public ActionButtonFactory toolBarActions;
    /**
     * Holds the sorted statement periods of the current account; refreshPeriods replaces its
     * model, onStatementChanged sets its selection, and getColumns reads its text and width.
     */
    private JComboBox periodCombo;

    // view 
    private JLabel headerLabel;
    /**
     * Bold title shown across the top row of the form, holding the header message followed by the
     * account name.
     */
    private JLabel titleLabel;
    /**
     * Built like titleLabel but not added to this panel's layout; updateTitles keeps its text as
     * the totals header plus the account name, and the report title getters return that text.
     */
    private JLabel totalsLabel;
    private JSplitPane splitPane;  // left / right layout
    /**
     * Left-hand table of the current statement's transactions; its selection drives editEntry and
     * deleteSelectedEntries.
     */
    private TransactionTable2 topTable;
    /**
     * Right-hand category totals; it also supplies the report table model and the report settings.
     */
    private CategoryTotalTablePanel bottomTable;

    // action buttons
    private JButton atmButton;

    // change listeners
    private GoNameOptions   sortOption;
    /**
     * Tracks the current account; it stays null until near the end of the constructor, and until
     * then currentAccount returns null.
     */
    private ViewModel accountSelector;
    /**
     * Made by createObserver and registered by attachAccount; detachAccount removes these same
     * instances, so they must not be replaced while an account is attached.
     */
    private Observer accountNameObserver;
    private Observer periodListObserver;
    /**
     * Holds the current statement; currentStatement reads it through getTotals, and period choices
     * are pushed into it with pushUpdate.
     */
    private ReportTotalsHolder statementSelector;

    /**
     * create transaction panel
     */
    public TransactionPanel(AppContext context) {

        // ready context
        this.context = context;

        // resources
        this.categoryModel = (CategoryManager)
            context.get("PROP_21_CTGL_DMC_NM");
        this.toolBarActions = (ActionButtonFactory)
            context.getOrFail("LSP.chRFIn constr", (Object) "PROP_CHRTFCD");

        // create layout
        buildLayout();
        // Registers the sort-order observer before either selector exists; a refresh at this stage
        // still works, since currentAccount and currentStatement return null and the push to the
        // statement selector is guarded.
        listenSortOrder();

        // link to account and selection
        this.accountSelector   = new ViewModel(context, this);
        // Started while statementSelector is still null, so a period refresh raised during this
        // start sees no current statement and skips its pushUpdate.
        accountSelector.start();
        this.statementSelector = new ReportTotalsHolder(context, this);
        statementSelector.start();
    }


    /**
     * Build the transaction panel
     */
    private void buildLayout() {

        // our ComboBox
        this.periodCombo = new JComboBox();
        // The combo starts empty, so both tables below are constructed with a null selected item;
        // refreshPeriods fills the combo later.
        periodCombo.setEditable(false);

        // our two tables 
        this.topTable = new TransactionTable2(
                          context, 
                          periodCombo.getSelectedItem(), 
                          periodCombo);
        this.bottomTable = new CategoryTotalTablePanel(
                              context,
                              periodCombo.getSelectedItem(),
                              periodCombo);

        // horiz layout
        this.splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );
        splitPane.setDividerSize(5);
        splitPane.setContinuousLayout(true);
        splitPane.setOneTouchExpandable(true);
        splitPane.setBorder( new EmptyBorder( 0,0,0,0 ) );
        splitPane.setLeftComponent(topTable);
        splitPane.setRightComponent(bottomTable);
        // With a resize weight of 0.8 the left table receives 80% of any extra width, e.g.
        // widening the pane by 100 pixels adds 80 to the transactions and 20 to the totals.
        splitPane.setResizeWeight(0.8);

        // title label
        this.titleLabel = new JLabel();
        Font titleFont = titleLabel.getFont();
        // The int cast truncates the scaled size: a 12 point font with user.title.size 1.5 gives
        // 18, while 1.4 gives 16.8, which becomes 16.
        titleLabel.setFont( new Font( titleFont.getName(), 
                                      titleFont.BOLD, 
                                      (int)(titleFont.getSize() * 
                                        context.getUserDouble(
                                      "user.title.size"))));
        this.totalsLabel = new JLabel();
        Font totalFont = totalsLabel.getFont();
        totalsLabel.setFont( new Font( totalFont.getName(), 
                                       totalFont.BOLD, 
                                       (int)(totalFont.getSize() * 
                                         context.getUserDouble(
                                       "user.title.size"))));
        // toolbar
        JToolBar toolBar = 
                   ((MscaAmsModel) 
                       context.get("PROP_MSCA_AMS")).getToolBar();

        // buttons
        this.atmButton  = toolBarActions.createButton(context, this, toolBar);
        // The factory may return null, in which case no separator is added to the toolbar.
        if (atmButton != null) {
            toolBar.addSeparator(); // only separate at ATM
        }

        // toolbar
        JToolBar toolBarCMS = 
                  ((MscaCmsModel) 
                     context.get("PROP_MSCA_CMS")).getToolBar();

        // mouse events
        MouseHandler md = 
                   ((MscaAmsModel) 
                      context.get("PROP_MSCA_AMS")).getMouseHandler();
        // The table and its scroll pane both get the AMS model's mouse handler, while the totals
        // table below gets the CMS model's handler instead.
        topTable.getTable().addMouseListener(md);
        topTable.getScrollPane().addMouseListener(md);

        // totals mouse events
        MouseHandler cmd = 
                   ((MscaCmsModel) 
                      context.get("PROP_MSCA_CMS")).getMouseHandler();
        bottomTable.getTable().addMouseListener(cmd);
        bottomTable.getScrollPane().addMouseListener(cmd);

        // top panel
        int height = (int) toolBar.getPreferredSize().getHeight();
        this.headerLabel = new JLabel( context.getIdMessage(
                                    "bank.16", 
                                    "hdr.statement.txt"));
        // FormPanel3 puts the title across row 0, then places on row 1, in this order, the AMS
        // toolbar, the header label and period combo, and the indented CMS toolbar; the label is
        // given the AMS toolbar's preferred height so that the row lines up.
        FormPanel3 formPanel = new FormPanel3( titleLabel, 
                                             toolBar, height,
                                             headerLabel, periodCombo,
                                             toolBarCMS);

        // layout
        setLayout(new BorderLayout());
        // The form takes the north strip and the split pane fills the remaining space.
        add(formPanel, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }



    /**
     * when automatic transaction matching is on and confirmed,
     * count the matches for the current statement and prompt
     * the user about them.
     */
    public void checkAtmMatches() {

        // is there anything to do?
        if (currentAccount().getNumOfStatements() == 0) {
            // Expects a selected account, since currentAccount() is dereferenced here without a
            // null check; an account with no statements has nothing to match.
            return;
        }

        // check if automatic transaction matching is on
        final AccountDefaultsProvider accountDefaults = 
         (AccountDefaultsProvider)context.get("PROP_ATMTCHNGXTRFCD");
        // Matching counts as on only when the defaults provider exists and is visible; if either
        // test fails, the check ends silently.
        if (accountDefaults == null) {
            return;
        }
        else if (!accountDefaults.isVisible()) {
            return;
        } 
        else {

            // matching is on, but check for confirmation
            if (!PromptDialog.shouldPrompt(context, 
                                          "bank.5")) {
                // PromptDialog.shouldPrompt decides, for the bank.5 prompt id, whether the user is
                // still asked; if not, no matches are counted.
                return;
            }
        }


        // do we have a transaction matcher?
        final TransactionMatcher tm = (TransactionMatcher)
                                   context.get("PROP_AM_AM");
        if (tm == null) {
            return;
        }

        // count the transactions
        final int matchCount = tm.countTransactionMatches( currentStatement() );
        // A count of zero or less ends the method here, so the dialog only appears when there is
        // at least one match.
        if (matchCount <= 0) { return; }

        // prompt later on the event thread
        SwingUtilities.invokeLater( new Runnable () {

            // Runs later on the event dispatch thread and captures the final matchCount; inside
            // this Runnable, this and hashCode() refer to the Runnable itself, so the fired
            // ActionEvent uses it as source and its hash as id.
            public void run() {

                // show dialog
                PromptDialog pDialog = new PromptDialog(

                    context, 

                    "bank.5", 

                    // confirmatory prompt
                    context.formatIdMessage(

                           "bank.5",
                           "prompt.intro.txt",
                           new String[] {
                             String.valueOf(matchCount) + " " +
                                 (matchCount == 1 ?
                                     context.getIdMessage("bank.5",
                                       "prompt.match.single") :
                                     context.getIdMessage("bank.5",
                                       "prompt.match.plural")
                                 )
                             })
                );
                // The message puts the count before a noun chosen by the count: 1 uses
                // prompt.match.single and 3 uses prompt.match.plural.
                pDialog.show();

                // Only a confirmed prompt fires the APA_CAMA action from the menu builder's action
                // map; cancelling leaves the matches untouched.
                if (!pDialog.isCancelled()) {

                    // fire the APA_CAMA action
                    MenuBarBuilder menuBuilder = (MenuBarBuilder) 
                      context.getOrFail(
                          "HMPD.atmtch.dfOk",
                          (Object) "PROP_MS_AMS");
                    (menuBuilder.getActions().
                                          getAction("APA_CAMA")).
                               actionPerformed(
                                   new ActionEvent(
                                           this,
                                           hashCode(), 
                                           "")
                );
            }
         }
      } );
    }



   /**
    * add a new entry to the Statement
    */
   public void addEntry() {

        // connection
        Account acct = currentAccount();
        // Without a current statement there is nowhere to add the entry, so a warning dialog is
        // shown on the main frame instead.
        Statement statement = currentStatement();
        if (statement == null) {
            JOptionPane.showMessageDialog(
                (AppFrame) context.get("PROP_FRM_AF"),
                context.getIdMessage("bank.16", "dlg.no.statement"),
                context.getIdMessage("bank.16", "dlg.no.statement.title"),
                JOptionPane.WARNING_MESSAGE);
            return;
        }

        // create add transaction dialog
        TransactionDialog dialog = null;
        // A fresh dialog is built on every pass, and the loop repeats only while the user confirms
        // and asks to add another, so a cancel on any pass ends it.
        do {

            // create dialog
            dialog = new TransactionDialog(

                            context, 
                            (AppFrame) context.get("PROP_FRM_AF"),
                            context.getMessage(
                                "entry.dlg.add.mode"),
                                this.categoryModel.getCategories(),
                                acct,
                                false   // transfer edit
                         );
            dialog.show();

            // add the new transaction
            if (!dialog.isCancelled()) {

                // fill description
                Transaction txn = dialog.buildTransaction();
                // The transaction is added to the statement first, then every key on the
                // statement's monitor is notified so that observers refresh, and only then is the
                // table asked to show the new object.
                statement.addTransaction( txn );
                statement.getMonitor().notifyAllKeys();

                // select it in the table
                topTable.refreshObject( txn );

                repaint();
            }
        }
        while (((!dialog.isCancelled() && dialog.isAddAnother())));
    }




    /**
     * edit an existing entry
     */
    public void editEntry() {

        // connection
        Account acct = currentAccount();

        // dialog
        TransactionDialog dialog = new TransactionDialog(

                            context, 
                            ((AppFrame)
                               context.get("PROP_FRM_AF")),
                            context.getMessage(
                               "entry.dlg.edit.mode"),
                            this.categoryModel.getCategories(),
                            acct,
                            true     // transfer edit
                        );

        // lets load this transaction
        int selectedRow = topTable.getSelectedRow();
        Transaction transaction = (Transaction)
                         topTable.getRowObject( selectedRow );
        // The dialog is already built at this point, but with no object for the selected row the
        // method returns without showing it.
        if (transaction == null) {
            return;
        }
        dialog.loadTransaction( transaction );
        dialog.show();

        // complete the edit
        if (!dialog.isCancelled()) {

            // fill description
            dialog.fillTransaction( transaction );
            // fillTransaction has changed the existing object in place, so that transaction's own
            // monitor is notified and its row is refreshed.
            transaction.getMonitor().notifyAllKeys();
            topTable.refreshObject( transaction );
        }
    }




    /**
     * delete the selected transactions.
     * <pre>
     * each user action may select multiple rows.
     *
     * the underlying Transaction object behind each
     * row is extracted from the table; reserved
     * transactions are not deleted.
     *   
     * different dialogs are shown according to whether
     * anything can be deleted.
     * </pre>
     */
    public void deleteSelectedEntries() {

        // selection ? 
        if (topTable.getSelectedCount() <= 0) { return; }

        // one or more transactions may be selected.
        int selectedRows[] = topTable.getSelectedRows();
        // itemsWithNoWarnings counts the deletable rows and itemsWithWarnings the ReservedEvent
        // rows; together they add up to rowSelected.
        int rowSelected = selectedRows.length;
        int itemsWithWarnings = 0;
        int itemsWithNoWarnings = 0;
        ArrayList<Transaction> deleteList = new ArrayList<Transaction>();

        // transactions ?
        if (rowSelected > 0) {

            // identify deletable transactions
            for (int i = 0; i < selectedRows.length; i++) {

                // Reserved transactions are counted but kept off deleteList, so they are never
                // deleted.
                Transaction t = (Transaction)
                        topTable.getRowObject(selectedRows[i]);

                // report reserved transactions
                if (!(t instanceof ReservedEvent)) {
                    deleteList.add( t );
                    ++itemsWithNoWarnings;
                } else {
                    ++itemsWithWarnings;
                }
            }
        }

        // formatted messages in dialogs.
        String messageTail  = "";
        String warningMessages = "";
        int    warningCount = 0;
        boolean   deletableItems = false;
        int    numberNotDeleted  = 0;
        if (itemsWithNoWarnings > 0)  { deletableItems = true; }
        // Example: 5 selected rows with 2 reserved give itemsWithNoWarnings 3, numberNotDeleted 2
        // and deletableItems true, so the with.warning text below receives 3 and 5.
        numberNotDeleted = rowSelected - itemsWithNoWarnings;

        // warning for deletable transactions
        String confirmMessage = null;
        // Message choice: some deletable rows alongside kept ones use the with.warning text, all
        // rows deletable use the one or multiple text, and no deletable rows use the no.delete
        // texts.
        if (deletableItems) {

            // some selected transactions will not be deleted.
            if (numberNotDeleted > 0) {

               // standard warning
               confirmMessage = context.formatIdMessage(
                                    "bank.16",
                                    "dlg.confirm.delete.with.warning",
                                    new String [] {
                                         String.valueOf(itemsWithNoWarnings),
                                         String.valueOf(rowSelected)
                                });

                // theres some warnings too.
                if (warningCount > 0) {
                    confirmMessage += context.formatIdMessage(
                                    "bank.16",
                                    "dlg.confirm.delete.warnings",
                                    new String [] {
                                         String.valueOf(numberNotDeleted),
                                         StringUtils.ifEqualOne(
                                               " Transaction",
                                               " Transactions",
                                                numberNotDeleted
                                         ),
                                         warningMessages});
                }
            }

            // one or more entries selected
            else {

                // get the transaction
                int selectedRow = topTable.getSelectedRow();
                // The single-entry text names the selected row's transaction through toString; it
                // is used only when exactly one row is deletable and that row has an object,
                // otherwise the count text is used.
                if (itemsWithNoWarnings == 1 &&
                    topTable.getRowObject(selectedRow) != null) {

                    // one entry selected
                    Transaction t = (Transaction) 
                            topTable.getRowObject(selectedRow);
                    confirmMessage = context.formatIdMessage(
                                    "bank.16",
                                    "dlg.confirm.delete.no.warning.one",
                                    new String [] { 
                                         t.toString() 
                                });
                }

                // several entries selected
                else {

                    confirmMessage = context.formatIdMessage(
                                    "bank.16",
                                    "dlg.confirm.delete.no.warning.multiple",
                                    new String [] {
                                        String.valueOf(itemsWithNoWarnings)
                                });
                }
            }
        }
        else {
            // there were one or more selected transactions
            // but none can be deleted. display cannot delete prompt
            int selectedRow = topTable.getSelectedRow();
            // A single reserved row gets the fixed only.one.unknown text; several rows get a
            // count, with StringUtils.ifEqualOne choosing the singular or plural noun.
            if (rowSelected == 1 && 
                topTable.getRowObject(selectedRow) != null) {

                // single item
                Transaction t = (Transaction) 
                        topTable.getRowObject(selectedRow);
                confirmMessage = context.getIdMessage(
                              "bank.16",
                              "dlg.no.delete.warnings.only.one.unknown");
            } 
            else {
                // several items
                confirmMessage = context.formatIdMessage(
                               "bank.16",
                               "dlg.no.delete.warnings.only",
                               new String [] { 
                                    String.valueOf(numberNotDeleted),
                                    StringUtils.ifEqualOne(
                                         " transaction", 
                                         " transactions", 
                                          numberNotDeleted ) 
                            });
                if (warningCount > 0) {
                    confirmMessage += context.formatIdMessage(
                              "bank.16",
                              "dlg.no.delete.warnings",
                              new String [] {
                                   warningMessages });
                }
            }
        }

        // confirm deletion
        if (!deletableItems) {

            // 1. nothing to delete dialog
            JOptionPane.showMessageDialog(
                (AppFrame) context.get("PROP_FRM_AF"), 
                confirmMessage,
                context.getIdMessage(
                         "bank.16", 
                         "dlg.nothing.to.delete.title"), 
                JOptionPane.WARNING_MESSAGE);
            // When nothing can be deleted, only a warning is shown and no data changes.
            return;
        }
        else {
            if (deletableItems) {

                // selected something we should delete!
                int decision = JOptionPane.showConfirmDialog(
                     (AppFrame) context.get("PROP_FRM_AF"), 
                     confirmMessage,
                     context.getIdMessage(
                             "bank.16", 
                             "dlg.delete.title"),
                     JOptionPane.YES_NO_OPTION);

                // delete selected rows now.
                if (decision == JOptionPane.YES_OPTION) {

                    // delete the selected transactions
                    Statement stmt = currentStatement();
                    // Runs only after a Yes answer, against the statement that is current at that
                    // moment, and removes only the non-reserved transactions collected above.
                    for (Transaction t : deleteList) {
                        stmt.deleteTransaction(t);
                    }
                    int selectedRow = topTable.getSelectedRow();
                    // A single notification follows all the deletions rather than one per
                    // transaction; the row refresh uses the selection read after deleting.
                    stmt.getMonitor().notifyAllKeys();
                    topTable.refreshRow(selectedRow);
                    repaint();
                }
            }
        }
    }



    /**
     * Set the row currently selected
     */
    public void selectRow(int rowSelected) {

        // delegate
        bottomTable.setTotalMode(rowSelected);
    }

    /**
     * update the title 
     */
    private void updateTitles() {

        // update label with new account name when necessary
        Account acct = currentAccount();
        String acctName = "";
        // A missing account gives an empty name, so both labels show only their header text.
        if (acct == null) {acctName = "";}
        else {acctName = acct.getName(); }

        // set the text
        titleLabel.setText(context.getIdMessage(
                   "bank.16",
                   "header") 
                        + acctName);
        totalsLabel.setText(context.getIdMessage(
                   "bank.16",
                   "header.category.totals") + acctName);
    }

    //
    // Java Basic Methods
    //

    /**
     * to String
     */
    public String toString() {
        // A fixed name, whatever account or statement is shown.
        return "TransactionPanel";
    }


    /**
     * refresh the list of periods in the combo,
     * sorted by the user's statement sort order.
     */
    synchronized private void refreshPeriods() {

        // refresh the list of periods
        // which we place into the combo box.
        Account model = currentAccount();
        // Read before the model is replaced, so that the previous statement can be reselected in
        // the new list.
        Statement current = currentStatement();
        Object[] periods = null;
        // No account yields an empty list, which also disables the combo below.
        if (model == null) {
            periods = new Object[0];
        }
        else {

            // statement selection name
            periods = model.getPeriodList().toArray();
            // The comparator is built from the user.statement.sort.order setting; listenSortOrder
            // reruns this method when that option changes.
            Arrays.sort(periods, new NullSafeComparator(
                              context.getUserInt(
                             "user.statement.sort.order")));
        }
        this.periodCombo.setModel(new DefaultComboBoxModel( periods ));
        // JComboBox ignores setSelectedItem for an item that is not in an uneditable list, so a
        // statement missing from the new periods leaves the selection the new model started with.
        periodCombo.setSelectedItem( current );
        // Example: switching to an account whose periods are A, B and C while the old account's
        // statement is current pushes A, and an empty list pushes null; the null check covers
        // calls made before the constructor builds the selector.
        if (statementSelector != null && !Arrays.asList(periods).contains(current)) {
            // no statement, or one that is gone or of another account: show the one the list shows
            statementSelector.pushUpdate(periods.length == 0 ? null : periods[0]);
        }
        // The combo is enabled only while it holds at least one period.
        if ( periodCombo.getModel().getSize() == 0) {
            periodCombo.setEnabled(false);
        }
        else {
            periodCombo.setEnabled(true);
        }
    }



    /**
     * refresh the list of periods when the
     * statement sort order option changes
     */
    private void listenSortOrder() {

        this.sortOption = GoNameOptions.getInstance(context);
        sortOption.addObserver(

                    new java.util.Observer() {
                        public void update(java.util.Observable o, Object arg) {
                            // The options object may notify for any option, and only notifications
                            // while it contains OPTION_STMSRTORD rebuild the period list.
                            if (sortOption.contains(
                                   "OPTION_STMSRTORD")){
                                refreshPeriods();
                            }
                        }
                    });
    }




    /**
     * return the current account from the selection 
     * model
     */
    private Account currentAccount() {

        // return the account
        return (accountSelector == null) ?
               null : (Account) accountSelector.getCurrent();
    }


    /**
     * account aware methods
     */
    public void createObserver() {

        // Must run before attachAccount registers these fields; a later call would replace the
        // instances that detachAccount needs to remove.
        this.accountNameObserver = new Observer() {
            public void update(Observable o, Object obj) {
                updateTitles();
            }
        };
        this.periodListObserver = new Observer() {
            public void update(Observable o, Object obj) {
                refreshPeriods();
            }
        };
    }



    /**
     * attach account
     */
    public void attachAccount( StatementPeriods model ) {

        // The model must be an Account, and the cast throws ClassCastException otherwise; name
        // changes retitle the labels and period-list changes rebuild the combo.
        Account account = (Account) model;
        account.getMonitor().addKeyObserver( 
                                "ACCOUNT_NAME", 
                                accountNameObserver  );
        account.getMonitor().addKeyObserver( 
                                "PERIOD_LIST", 
                                periodListObserver  );
    }



    /**
     * detach account
     */
    public void detachAccount( StatementPeriods model ) {

        Account account = (Account) model;
        // Removes the exact observer instances that attachAccount registered, under the same two
        // keys.
        account.getMonitor().removeKeyObserver( 
                                "ACCOUNT_NAME", 
                                accountNameObserver  );
        account.getMonitor().removeKeyObserver( 
                                "PERIOD_LIST", 
                                periodListObserver  );
    }



    /**
     * account switched
     */
    public void accountSwitched( StatementPeriods model ) {

        // refresh all displays
        updateTitles();
        // Titles are updated first, then the periods; refreshPeriods may push a new statement when
        // the old one is not in the new account's list.
        refreshPeriods();
    }

    /**
     * @return the Statement, or null
     */
    private Statement currentStatement() {

        // return the statement
        return (statementSelector == null) ?
               null : (Statement) statementSelector.getTotals();
    }


    /**
     * event listeners
     */
    public void addSelectionListener() {

        // the combo box sends an event when selecting an item.
        periodCombo.addItemListener(
                new ItemListener() {

            // item state changed.
            public void itemStateChanged(ItemEvent e) {

                // only handle selection events
                if (e.getStateChange() == e.SELECTED) {

                    // there has been selection
                    statementSelector.pushUpdate(periodCombo.getSelectedItem());
                }
            }
        }
      );
    }

    /**
     * statement events implementation
     */
    public void onStatementShown(StatementData stmt) { }
    /**
     * Shown and hidden events need no work here; only onStatementChanged updates the view.
     */
    public void onStatementHidden(StatementData stmt) { }

    /**
     * push selection down to views
     */
    public void onStatementChanged(StatementData stmt) {

        // select combo
        this.periodCombo.setSelectedItem(stmt);
        // Both tables are reloaded for the new statement after the combo selection is set.
        this.topTable.refreshModel(stmt);
        this.bottomTable.refreshModel(stmt);
    }

    // interface implementation

    public Object getRawValue() {

        // create an instance of the named class
        try {
            // Each call loads the class by name and creates a new instance through its public
            // no-argument constructor; any failure is wrapped in AppException2 with the given tag.
            return Class.forName("unnamed.ReportBuilder").newInstance();
        }
        catch (Exception cause) {
            throw AppException2.wrap("BYTD gPPM", cause);
        }
    }


    // ReportTableSource -------------------

    /**
     * ReportTableSource
     */
    public boolean isEditable() { return true; }

    public int getRowCount() { 
        // A constant single row for this report source.
        return 1;
    }

    /**
     * ReportTableSource
     */
    public Object getSelectedValue() { 
        // Returns the main frame from the context rather than a table selection.
        return (AppFrame) context.get("PROP_FRM_AF"); }

    // ColumnSpec Source -------------------

    /**
     * report columns for the header label and the period
     */
    public ColumnSpec[] getColumns() { 
            // The second spec's position is computed from the first, so they must be built in this
            // order.
            ColumnSpec[] cols = new ColumnSpec[2];
            int index = 0;

            // The width is the label's current width plus 2; before the panel is laid out,
            // getWidth returns 0 and this gives 2.
            cols[index++] = new
                ColumnSpec(headerLabel.getText(),
                           true,
                           0,
                           0,
                           headerLabel.getWidth()+2,
                           12,
                           4);

            // index is 1 here after the post-increment above, and with no period selected the text
            // is empty; the third argument sums the first spec's getMinWidth(), its getPadding()
            // and 10.
            cols[index] = new
                ColumnSpec(periodCombo.getSelectedItem() == null ? "" :
                           periodCombo.getSelectedItem().toString(),
                           false,
                           cols[index-1].getMinWidth() +
                           cols[index-1].getPadding() + 10,
                           0,
                           periodCombo.getWidth()+2,
                           12,
                           2);
            return cols;
        }


    /**
     * Report table model
     */
    public TableModel getTableModel() {
        // The model belongs to the totals table; bottomTable is null only before buildLayout has
        // run.
        if (bottomTable != null) {
            return bottomTable.getTable().getModel();
        }
        else {
            throw new RuntimeException("BYTD.gTM dP Unkonwn Type");
        }
    }


    /**
     * type title
     */
    public String getTitle3() {
        // This getter, getDescription, getTitle2 and getVersion all return the totals label text
        // set by updateTitles.
        return totalsLabel.getText();
    }

    public String getDescription() {
        return totalsLabel.getText();
    }


    /**
     * ReportTableSource
     */
    public boolean isReadOnly() { return true; }

    /**
     * ReportTableSource
     */
    public int getMode() { return 23; }

    /**
     * ReportTableSource
     */
    public Frame getOwnerFrame() { 
        // The same main frame that getSelectedValue returns, typed as a Frame.
        return (AppFrame) context.get("PROP_FRM_AF"); }

    public Object getData() {

        // create an instance of the named class
        try {
           // Creates a new chart panel instance on each call, reflectively in the same way as
           // getRawValue.
           return Class.forName("unnamed.MultiplePieChartPanel").newInstance();
        }
        catch (Exception cause) {
            throw AppException2.wrap("TP gCM", cause);
        }
    }


    /**
     * Delegates to the totals table, which builds the settings anew on each call.
     */
    public ExtensionMarker getSettings() { return bottomTable.buildReport(); }



    /**
     * type title
     */
    public String getTitle2() {
        return totalsLabel.getText();
    }

    public String[] getLabels() {
        // Returns null rather than an empty array, so callers must check for null.
        return null;
    }

    public String getVersion() {
        return totalsLabel.getText();
    }


} // end of TransactionPanel class
