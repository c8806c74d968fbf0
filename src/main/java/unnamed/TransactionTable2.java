/*
 * Shows a bank statement's transactions in a sortable table with date, description, amount and
 * category columns. The inner model watches the statement's transaction list and rebuilds its rows
 * from it. The renderer colours rows by whether each transaction is matched and prompts the user
 * to pick a category when it is not. Only the category cell can be edited, through a combo box fed
 * by the category manager. A chosen category marks the workbook dirty and asks the transaction
 * panel to recheck matches.
 */
package unnamed;

import bank.account.Statement;
import bank.account.Transaction;
import bank.category.Category;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TransactionTable2 extends BasePanel
{
  /**
   * Table model whose data source is a Statement, with one Transaction per row.
   */
  class TransactionTableData extends AccountTableModel
  {

    public String toString()
    {
      return (new StringBuffer()).append("TTP TransactionTableData (displaying ").append(getColumnDefinitions()).append(")").toString();
    }

    /**
     * Detaches the listener from the old statement before attaching it to the new one, so only the
     * current statement drives updates. Passing null just detaches.
     */
    public void setData(Object newSource)
    {
      if(data != null)
      {
        ((Statement)data).getMonitor().removeKeyObserver("TRANSACTION_LIST", getListener());
      }
      data = newSource;
      if(data != null)
        ((Statement)data).getMonitor().addKeyObserver("TRANSACTION_LIST", getListener());
    }

    /**
     * Copies the statement's list into a new Vector, so the rows are a snapshot. No statement
     * means no rows.
     */
    public void reloadData()
    {
      if(data == null)
        setRows(new Vector());
      else
        setRows(new Vector(((Statement)data).getTransactionList()));
    }

    /**
     * Rows outside the range give an empty string rather than an exception. Dates and amounts are
     * formatted with the application-wide formats.
     */
    public Object getValueAt(int row, int col)
    {
      if(row < 0 || row >= getRowCount())
        return "";
      Transaction obj = (Transaction)rows.elementAt(row);
      switch(col)
      {
      case 0:
        return AppContext.getDateFormat().format(new Date(obj.getDate()));
      case 1:
        return obj.getDesc();
      case 2:
        return AppContext.getNumberFormat().format(obj.getAmount());
      case 3:
        return obj.getCategory();
      default:
        return "";
      }
    }

    /**
     * Only the category column (3) accepts edits.
     */
    public boolean isCellEditable(int row, int col)
    {
      return col == 3;
    }

    public void setValueAt(Object value, int row, int col)
    {
      if(row < 0 || row >= getRowCount()){
        return;
      }
      // Writes happen only for column 3. The category is set, the workbook is marked dirty, and
      // observers are notified. Matching is rechecked only when a category was actually chosen.
      Transaction obj = (Transaction)rows.elementAt(row);
      if(col == 3)
      {
        ((Transaction)obj).setCategory((Category)value);
        saveTransaction(obj);
        ((Transaction)obj).getMonitor().notifyAllKeys();
        if(value != null)
        {
          TransactionPanel tp = (TransactionPanel)context.get("PROP_TP_TP");
          if(tp != null)
            tp.checkAtmMatches();
        }
      }
    }

     TransactionTableData(Object source, JTable table)
    {
      super(source, table);
      // Each column's width key starts with this base, so saved widths are stored per column. The
      // default widths are 90, 210, 90 and 190.
      String base = ColumnDefinition.buildWidthKey(context, "bank.16");

      ColumnDefinition cols[] = {
        new ColumnDefinition((new StringBuffer()).append(base).append("col.date").toString(), AppContext.getIdMessage("bank.16", "col.date"), 
        90, 0, false)
        , new ColumnDefinition((new StringBuffer()).append(base).append("col.desc").toString(), AppContext.getIdMessage("bank.16", "col.desc"), 
        210, 2, true)
        , new ColumnDefinition((new StringBuffer()).append(base).append("col.amount").toString(), AppContext.getIdMessage("bank.16", "col.amount"), 
        90, 4, false)
        , new ColumnDefinition((new StringBuffer()).append(base).append("col.catg").toString(), AppContext.getIdMessage("bank.16", "col.catg"), 
        190, 2, true)
       };
      setColumns(new Vector(Arrays.asList(cols)));
    }
  }

  /**
   * Renders every cell. It colours unmatched rows and their borders, and swaps an unmatched
   * category for an italic prompt to click.
   */
  class BankTableCellRenderer extends BorderedTableCellRenderer
  {

    public Border matchBorder;
    public Border noMatchBorder;
    public Font italicFont;
    public Font boldFont;
    public String clickMessage;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Transaction tran = (Transaction)TransactionTable2.this.getRowObject(row);
        // Match colours apply only to unselected rows. A null colour keeps the default foreground.
        if(!isSelected)
          if(tran.isMatched())
          {
            if(matchColor != null)
              setForeground(matchColor);
          } else
          {
            if(noMatchColor != null)
              setForeground(noMatchColor);
            if(column == 3)
              setBorder(noMatchBorder);
          }
        // This runs even for selected rows, so an unmatched category always shows the prompt text
        // instead of its value.
        if(column == 3 && !tran.isMatched())
        {
          setText(clickMessage);
          setFont(italicFont);
        }
      return this;
    }

    BankTableCellRenderer()
    {
      // If a user colour is missing, the border uses the current foreground instead.
      matchBorder = createPaddedBorder(new LineBorder(matchColor != null ? matchColor : getForeground(), 1, true));
      noMatchBorder = createPaddedBorder(new LineBorder(noMatchColor != null ? noMatchColor : getForeground(), 1, true));
      Font f = getFont();
      // Style 2 is Font.ITALIC and style 1 is Font.BOLD, both at the current font's size.
      italicFont = new Font(f.getName(), 2, f.getSize());
      boldFont = new Font(f.getName(), 1, f.getSize());
      clickMessage = AppContext.getIdMessage("bank.16", "catg.click.msg");
    }

 }


  private DefaultCellEditor editor;
  private CategoryManager categories;
  private Color matchColor;
  private Color noMatchColor;

  /**
   * Match colours come from user properties and may be null, which the renderer handles.
   */
  public TransactionTable2(AppContext dc, Object inputMonitorName, JComponent disableGlassPane)
  {
    super(dc, inputMonitorName, disableGlassPane);
    matchColor = UiUtils.parseColor(dc.getUserProperty("user.tran.match.color"));
    noMatchColor = UiUtils.parseColor(dc.getUserProperty("user.tran.no.match.color"));
  }

  /**
   * Loads the category manager once. It must run before getCellEditor is asked for column 3, which
   * uses it.
   */
  public void initModels()
  {
    if(categories == null)
      categories = (CategoryManager)context.get("PROP_21_CTGL_DMC_NM");
  }

  public AccountTableModel createTableModel(Object source, JTable table)
  {
    return new TransactionTableData(source, table);
  }

  public ColumnComparator createComparator()
  {
    return new TransactionComparator(this);
  }

  public boolean isSortable()
  {
    return true;
  }

  public TableCellRenderer getCellRenderer(int col)
  {
    // A new renderer is made for each request, whatever the column.
    TableCellRenderer re = new BankTableCellRenderer();
      return re;
  }

  public TableCellEditor getCellEditor(int col)
  {
    switch(col)
    {
    default:
      return null;

    case 3: // '\003'
      // The combo box lists the categories as they are at this moment. The observer below replaces
      // its model whenever the category manager reports a change.
      JComboBox box = new JComboBox(categories.getCategories().toArray());
      box.setEditable(false);
      box.setMaximumRowCount(15);
      configureEditor(box);
      editor = new DefaultCellEditor(box);
      // A new observer is registered on every call for column 3. It always updates the editor
      // stored most recently.
      categories.addExternalObserver(new Observer() {

        public void update(Observable o, Object arg)
        {
          ((JComboBox)TransactionTable2.getEditor(TransactionTable2.this).getComponent()).setModel(new DefaultComboBoxModel(TransactionTable2.getCategories(TransactionTable2.this).getCategories().toArray()));

        }
      });
      return editor;
    }
  }

  public Dimension getPreferredSize()
  {
    // Keeps the preferred width from the base panel but fixes the preferred height at 500.
    return new Dimension(preferredWidth, 500);
  }

  /** a category chosen in the table changes the workbook */
  public void saveTransaction(Transaction t)
  {
    // The transaction argument is not used here. This method only marks the workbook dirty when
    // one is registered.
    WorkbookManager workbook = (WorkbookManager)context.get("PROP_ADM_ADM");
    if(workbook != null)
      workbook.setDirty(true);
  }

  /** sets the category combo box up as a cell editor of this table */
  public void configureEditor(JComboBox box)
  {
    // Marks the combo as a table cell editor so the look and feel can style it that way, and
    // matches the table's font.
    box.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    box.setFont(table.getFont());
  }

  public void handleMouseClick(MouseEvent me)
  {
    // In read-only mode clicks do nothing; otherwise the transaction panel, if present, opens its
    // entry editor.
    if(((AbstractAppPropertyRegistry)context.get("PROP_FRM_AF")).isReadOnly())
        return;
    TransactionPanel tp = (TransactionPanel)context.get("PROP_TP_TP");
    if(tp != null)
      tp.editEntry();
  }

  /**
   * Static accessors expose private state to the inner classes and the category observer. Each
   * getBundleFor method returns the same context.
   */
  public static Color getMatchColor(TransactionTable2 enp2)
  {
    return enp2.matchColor;
  }

  public static Color getNoMatchColor(TransactionTable2 enp2)
  {
    return enp2.noMatchColor;
  }


  public static AppContext getBundleForClick(TransactionTable2 enp2)
  {
    return enp2.context;
  }

  public static AppContext getBundleForColumns(TransactionTable2 enp2)
  {
    return enp2.context;
  }

  public static AppContext getBundleForDate(TransactionTable2 enp2)
  {
    return enp2.context;
  }

  public static AppContext getBundleForDesc(TransactionTable2 enp2)
  {
    return enp2.context;
  }

  public static AppContext getBundleForAmount(TransactionTable2 enp2)
  {
    return enp2.context;
  }

  public static AppContext getBundleForCatg(TransactionTable2 enp2)
  {
    return enp2.context;
  }

  public static AppContext getBundleForDateFormat(TransactionTable2 enp2)
  {
    return enp2.context;
  }

  public static AppContext getBundleForAmountFormat(TransactionTable2 enp2)
  {
    return enp2.context;
  }

  public static AppContext getBundleForTitle(TransactionTable2 enp2)
  {
    return enp2.context;
  }

  public static CategoryManager getCategories(TransactionTable2 enp2)
  {
    return enp2.categories;
  }

  public static DefaultCellEditor getEditor(TransactionTable2 enp2)
  {
    return enp2.editor;
  }
}
