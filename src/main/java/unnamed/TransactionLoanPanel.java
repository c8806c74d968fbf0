/*
 * Lets the user pick a statement in a combo box and a transaction file, then imports that file's
 * records into the chosen statement. The combo follows two shared sources: a GuiObservable whose
 * state is the current StatementPeriods list, which is itself watched for changes, and a
 * ProductGuiObserver that receives combo selections and supplies selections made elsewhere.
 * Updates from either source are ignored while the panel is hidden, and reset re-reads both.
 * importTransactions runs the import dialog and the date-range and delete confirmations, and
 * signals every cancel or failure by throwing StringListValue.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel for selecting a statement and a transaction file to be imported.
 */
public class TransactionLoanPanel extends FormGridPanel
{
  private AppContext context;
  private WorkbookManager adminSettings;
  /**
   * Its getState() supplies the period list, and update arguments from it are also treated as a
   * StatementPeriods.
   */
  private GuiObservable statementSource;
  private ProductGuiObserver transactionSource;
  /**
   * Receives each newly selected combo item through notifyObservers.
   */
  private Observable statementObservable;
  /**
   * Kept as a field so that the same instance can be removed from the old list in applyPeriodList
   * before a new list is observed.
   */
  private Observer periodListObserver;
  /**
   * The list the combo was last built from, compared by identity; null means the combo is empty.
   */
  private StatementPeriods periodList;
  /**
   * Only enables or disables dateRangeBox; a disabled box keeps its selected state, which reset
   * sets to true, so imports still apply the range check.
   */
  private boolean allowDateRange;
  private JComboBox statementCombo;
  private BoundedTextField filePathField = new BoundedTextField(30);
  private JButton browseButton;
  private JCheckBox deleteTransactionsBox;
  private JCheckBox dateRangeBox;
  private GoNameOptions optionSettings;

  /**
   * Construct panel for selecting a statement.
   * @param context Application context.
   * @param allowDateRange True if panel has transaction date range option.
   */
  public TransactionLoanPanel(AppContext context, boolean allowDateRange)
  {
    super();
    this.context = context;
    adminSettings = (WorkbookManager)context.get("PROP_ADM_ADM");
    this.allowDateRange = allowDateRange;
    // Order matters: buildLayout creates the combo and check boxes that bindSources and reset use,
    // and bindSources sets the two sources that reset reads.
    buildLayout();
    bindSources();
    bindOptionSettings();
    reset();
  }

  /**
   * Get the transaction file path field.
   * @return Source file path field.
   */
  public JTextField getFilePathField()
  {
    return filePathField;
  }

  /**
   * Build the layout.
   */
  public void buildLayout()
  {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(new CompoundBorder(new TitledBorder(
      context.getIdMessage("bank.4", "statement.border.name")),
      new EmptyBorder(10,10,10,10)));
    statementCombo = new JComboBox();
    statementCombo.setEditable(false);
    statementCombo.setPreferredSize(new Dimension(
      context.getUserInt("user.statement.width"),
      (int)statementCombo.getPreferredSize().getHeight()));
    panel.add(statementCombo,BorderLayout.CENTER);
    addFullRow(panel,2);

    panel = new JPanel(new BorderLayout());
    panel.setBorder(new CompoundBorder(new TitledBorder(
      context.getIdMessage("bank.4", "transaction.border.name")),
      new EmptyBorder(10,10,10,10)));
    browseButton = new JButton(context.getMessage("Browse"));
    browseButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        JFileChooser chooser = (JFileChooser)context.get("PROP_ADM_FC");
        // Falls back from the import directory to the data directory; only the fallback is checked
        // to be an existing directory, and an empty path is used when neither qualifies.
        String defPath = context.getUserProperty("user.import.dir");
        if (defPath == null || "".equals(defPath))
        {
          defPath = context.getUserProperty("user.data.dir");
          if (defPath == null 
            || "".equals(defPath)
            || !(new File(defPath)).isDirectory())
          {
            defPath = "";
          }
        }
        // The chooser is shared through the context, so the previous selection is cleared before
        // it is shown.
        chooser.setSelectedFile(new File(""));
        chooser.setCurrentDirectory(new File(defPath));
        WorkbookFileOps.applyFileFilter(context,chooser,"PROP_AP_FL");
        if (chooser.showOpenDialog(TransactionLoanPanel.this) == JFileChooser.APPROVE_OPTION)
        {
          File curPath = chooser.getSelectedFile();
          filePathField.setText(curPath.getPath());
          // Remembers the chosen file's directory as the starting point for the next browse.
          context.setUserProperty("user.import.dir",
            adminSettings.getDirectoryPath(curPath));
        }
      }
    });
    panel.add(filePathField,BorderLayout.CENTER);
    panel.add(browseButton,BorderLayout.EAST);
    addFullRow(panel,2);

    FormGridPanel optionPanel = new FormGridPanel();
    optionPanel.setBorder(new TitledBorder(
      context.getIdMessage("bank.4", "option.border.name")));
    deleteTransactionsBox = new JCheckBox("",true);
    optionPanel.addLabelledField(
      context.getIdMessage("bank.4", "option.delete.tran"),
      deleteTransactionsBox);
    dateRangeBox = new JCheckBox("",true);
    dateRangeBox.setEnabled(allowDateRange);
    optionPanel.addLabelledField(
      context.getIdMessage("bank.4", "option.date.range"),
      dateRangeBox);
    addFullRow(optionPanel,2);
    
    filePathField.setText(filePathField.getText());//re-apply the current text
  }

  /**
   * Bind visual components to data sources.
   */
  private void bindSources()
  {
    // Period-list changes are applied only while the panel is showing; a hidden panel catches up
    // when reset is called.
    statementSource = GuiObservable.getInstance(context);
    statementSource.addObserver(new Observer()
    {
      public void update(Observable o,Object arg)
      {
        if (TransactionLoanPanel.this.isShowing())
        {
          updatePeriodList(arg);
        }
      }
    });
    transactionSource = ProductGuiObserver.getInstance(context);
    statementObservable = transactionSource.asObservable();
    statementCombo.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        // Only SELECTED events are forwarded, so a change of item, which also fires a DESELECTED
        // event, is published once.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
          statementObservable.notifyObservers(statementCombo.getSelectedItem());
        }
      }
    });
    // Reloads the combo whenever the currently observed StatementPeriods reports a change.
    periodListObserver = new Observer()
    {
      public void update(Observable o, Object arg)
      {
        refreshStatementItems();
      }
    };
    // Applies a statement selected elsewhere, again only while the panel is showing.
    transactionSource.addObserver(new Observer()
    {
      public void update(Observable o,Object arg)
      {
        if (TransactionLoanPanel.this.isShowing())
        {
          selectStatement(arg);
        }
      }
    });
  }

  /**
   * Reset panel components to initial state.
   */
  public void reset()
  {
    // Restores the default field values and resynchronizes with both sources, picking up any
    // updates skipped while hidden.
    filePathField.setText("");
    deleteTransactionsBox.setSelected(true);
    dateRangeBox.setSelected(true);
    updatePeriodList(statementSource.getState());
    selectStatement(transactionSource.getAccountData());
  }
  
  /**
   * Update period list if list instance differs from the one passed.
   * @param source New period list.
   */
  private synchronized void updatePeriodList(Object source)
  {
    // Passing the list already held does nothing; the argument must be a StatementPeriods or null,
    // otherwise the cast throws ClassCastException.
    if (periodList != source)
    {
      applyPeriodList((StatementPeriods)source);
    }
  }
  
  /**
   * Get the period list.
   * @return The period list.
   */
  public StatementPeriods getPeriodList() {
    // Reads the source's current state rather than periodList, so it can differ from what the
    // combo shows if an update arrived while the panel was hidden.
    return statementSource.getState();
  }
  
  /**
   * Apply new period list defined by source.
   * @param source New period list.
   */
  private synchronized void applyPeriodList(StatementPeriods source)
  {
    // Detaching first keeps the old list from refreshing this combo once it is no longer the one
    // shown.
    if (periodList != null)
    {
      periodList.deletePeriodListObserver(periodListObserver);
    }
    periodList = source;
    if (periodList != null)
    {
      periodList.addPeriodListObserver(periodListObserver);
    }
    refreshStatementItems();
  }
  
  /**
   * Reload statement items from period list.
   */
  private synchronized void refreshStatementItems()
  {
    Object[] values;
    
    if (periodList == null)
    {
      values = new Object[0];
    }
    else
    {
      // The periods are sorted as an array using the user's sort-order setting; a null list gives
      // an empty combo instead.
      values = periodList.getPeriodList().toArray();
      Arrays.sort(values,new NullSafeComparator(
        context.getUserInt("user.statement.sort.order")));
    }
    // A DefaultComboBoxModel built from a non-empty array selects its first item, so any earlier
    // selection is replaced.
    statementCombo.setModel(new DefaultComboBoxModel(values));
  }
  
  /**
   * Bind to global application option settings.
   */
  private void bindOptionSettings()
  {
    optionSettings = GoNameOptions.getInstance(context);
    optionSettings.addObserver(new Observer()
    {
      public void update(Observable o, Object arg)
      {
        // Reloads the combo, re-reading the user sort order, only when optionSettings contains
        // OPTION_STMSRTORD.
        if (optionSettings.contains("OPTION_STMSRTORD"))
        {
          refreshStatementItems();
        }
      }
    });
  }
  
  /**
   * Select the given statement item.
   * @param source The statement item.
   */
  private synchronized void selectStatement(Object source)
  {
    // Setting the item only when it differs avoids firing another SELECTED event, and so another
    // publish, for an item already selected.
    if (statementCombo.getSelectedItem() != source)
    {
      statementCombo.setSelectedItem(source);
    }
    // In this non-editable combo a null source clears the selection and a source not in the list
    // leaves it unchanged; with nothing selected, the first item is chosen if the combo has any.
    if (statementCombo.getSelectedItem() == null)
    {
      if (statementCombo.getItemCount() > 0)
      {
        statementCombo.setSelectedIndex(0);
      }
    }
  }
  
  /**
   * Load the selected statement using selected transaction file.
   * @exception StringListValue The import operation was cancelled or failed.
   */
  public void importTransactions() throws StringListValue
  {
    // With no statement selected the import ends at once with StringListValue, the same signal
    // used for every cancel.
    StatementData transactionLoan = (StatementData)statementCombo.getSelectedItem();
    if (transactionLoan == null)
    {
      throw new StringListValue();
    }
    TransactionPanelBase importTransParam =
      transactionLoan.getImportTransParam(context,"bank.4");
    try
    {
      // The setup dialog receives the current period list and the typed path; a cancel there
      // aborts the import.
      FileImportPanel importSetupPanel = new FileImportPanel(
        getPeriodList(),importTransParam,filePathField.getText(),
        context,(AppFrame)context.get("PROP_FRM_AF"),"bank.4");
      importSetupPanel.show();
      if (importSetupPanel.isCancelled())
      {
        throw new StringListValue();
      }
      ArrayList records = importSetupPanel.getLoadedRecords();
      // A null record list skips all loading, and the method then returns normally.
      if (records != null)
      {
        if (dateRangeBox.isSelected())
        {
          // Example: with 10 records and 7 in range, the count is not 0 so there is no error, but
          // 7 differs from 10, so the prompt is formatted with 10, the plural noun, 3, the plural
          // verb, 7, the plural noun and the plural verb.
          int acceptCount = transactionLoan.numOfEventsInDateRange(records);
          if (acceptCount == 0)
          {//no records in range, so cancel the import operation
            JOptionPane.showMessageDialog(this,
              context.getIdMessage("bank.4", "dlg.no.transaction"),
              context.getIdMessage("bank.4","dlg.no.transaction.title"),
              JOptionPane.ERROR_MESSAGE);
            throw new StringListValue();
          }
          if (acceptCount != records.size())
          {
            String confirmMessage = context.formatIdMessage(
              "bank.4","dlg.date.range",new String[] {
                String.valueOf(records.size()), //transaction count
                ((records.size() == 1)?//transaction noun
                  context.getIdMessage("bank.4","dlg.date.range.tran.one"):
                  context.getIdMessage("bank.4","dlg.date.range.tran.many")),
                String.valueOf(records.size() - acceptCount),//outside of range count
                ((records.size() - acceptCount == 1)?//outside of range verb
                  context.getIdMessage("bank.4","dlg.date.range.verb.one"):
                  context.getIdMessage("bank.4","dlg.date.range.verb.many")),
                String.valueOf(acceptCount),//within range count
                ((acceptCount == 1)?//within range noun
                  context.getIdMessage("bank.4","dlg.date.range.tran.one"):
                  context.getIdMessage("bank.4","dlg.date.range.tran.many")),
                ((acceptCount == 1)?
                  context.getIdMessage("bank.4","dlg.date.range.verb.one"):
                  context.getIdMessage("bank.4","dlg.date.range.verb.many"))});
            // Only an explicit No aborts here; closing the dialog lets the import go ahead.
            if (JOptionPane.showConfirmDialog(this,confirmMessage,
              context.getIdMessage("bank.4","dlg.date.range.title"),
              JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
            {
              throw new StringListValue();
            }
          }
        }
        importTransParam.loadFromComponent(this,transactionLoan,records);
        // The delete count is read only after importTransParam has loaded this panel's settings
        // into the statement.
        int deleteCount = transactionLoan.getNumOfEventsForBulkDelete();
        // Existing events are cleared only when the box is ticked and there is at least one to
        // delete; one event uses a fixed message, more use a formatted count.
        if (deleteTransactionsBox.isSelected() && deleteCount > 0)
        {
          String confirmMessage;
          if (deleteCount == 1)
          {
            confirmMessage = 
              context.getIdMessage("bank.4","dlg.confirm.delete.one");
          }
          else
          {
            confirmMessage = context.formatIdMessage(
              "bank.4","dlg.confirm.delete.many",
              new String[] {String.valueOf(deleteCount)});
          }
          // Unlike the date-range prompt, any answer but Yes, including closing the dialog, aborts
          // before deleteEventList runs, so nothing is deleted.
          if (JOptionPane.showConfirmDialog(this,confirmMessage,
            context.getIdMessage("bank.4","dlg.confirm.delete.title"),
            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
          {
            throw new StringListValue();
          }
          transactionLoan.deleteEventList();
        }
        transactionLoan.loadEvents(records,dateRangeBox.isSelected(),
          importTransParam);
      }
    }
    catch (IOException e)
    {
      // Read failures are shown with the exception message and then turned into StringListValue,
      // so callers see one failure type; other exceptions are not caught here.
      MessageDialog.showMessage(context,
        context.getIdMessage("bank.4","error.title"),
        context.formatIdMessage("bank.4","error.file.load",
        new String[] {e.getMessage()}));
      throw new StringListValue();
    }
  }
  
  public String toString()
  {
    // Returns a fixed label that does not depend on any panel state.
    return "TransactionLoanPanel";
  }
}
