/*
 * Table panel that lists a Category's wildcards, one row each with a criteria column and a pattern
 * column. The inner table model listens to the category bean and reloads its rows whenever that
 * property changes. When the panel's selector is a TransactionTableView, each selection there
 * passes the selected row object to refreshModel. Only the criteria column is editable, through a
 * combo box of display criteria types, and the chosen type is written back to the wildcard by its
 * ID.
 */
package unnamed;

import app.data.criteria.CriteriaType;

import bank.category.Category;
import bank.category.Wildcard;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;

public class WildcardTablePanel extends BasePanel
{

  public class WildcardTableModel extends BasePanel.AccountTableModel
    implements PropertyChangeListener
  {

    private final WildcardTablePanel wildcardPanel;

    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
      // Any change to the watched category property rebuilds the rows from the category's wildcard
      // list.
      reloadData();
    }

    public WildcardTableModel(Object obj, JTable jtable)
    {
      super(obj, jtable);
      wildcardPanel = WildcardTablePanel.this;
      // Two columns, criteria first and then pattern, titled from the bank.10 messages.
      ColumnDefinition acolumndefinition[] = new ColumnDefinition[2];
      AppContext appcontext = WildcardTablePanel.getContext(WildcardTablePanel.this);
      acolumndefinition[0] = new ColumnDefinition(AppContext.getIdMessage("bank.10", "col.criteria"), 75, 2);
      appcontext = WildcardTablePanel.getAppContext(WildcardTablePanel.this);
      acolumndefinition[1] = new ColumnDefinition(AppContext.getIdMessage("bank.10", "col.pattern"), 125, 2);
      setColumns(new Vector(Arrays.asList(acolumndefinition)));
    }

    public void setData(Object obj)
    {
      // Moves the property listener from the previous category to the new one, so only the
      // displayed category triggers reloads. Null detaches without attaching anything, and setting
      // data does not reload the rows by itself.
      if(data != null)
        ((Category)data).getBean().removePropertyChangeListener("BEAN_CTG_COOS", this);
      data = obj;
      if(data != null)
        ((Category)data).getBean().addPropertyChangeListener("BEAN_CTG_COOS", this);
    }

    public void reloadData()
    {
      // A null category and a null wildcard list both give an empty table. Otherwise the rows are
      // a copy of the category's list in a new Vector.
      if(data == null)
        setRows(new Vector());
      else
      if(((Category)data).getWildcardList() == null)
        setRows(new Vector());
      else
        setRows(new Vector(((Category)data).getWildcardList()));
    }

    public Object getValueAt(int i, int j)
    {
      // Out-of-range rows and unknown columns return an empty string instead of throwing.
      if(i >= 0 && i < getRowCount())
      {
        Wildcard wildcard = (Wildcard)rows.elementAt(i);
        switch(j)
        {
          case 0:
            return wildcard.getCriteria();

          case 1:
            return wildcard.getPattern();
        }
        return "";
      } else
      {
        return "";
      }
    }

    public boolean isCellEditable(int i, int j)
    {
      // Only column 0, the criteria, reports as editable, using the combo box from getCellEditor.
      switch(j)
      {
        case 0:
          return true;
      }
      return false;
    }

    public void setValueAt(Object obj, int i, int j)
    {
      if(i < 0 || i > getRowCount())
      {
        return;
      } else
      {
        Wildcard wildcard = (Wildcard)rows.elementAt(i);
        switch(j)
        {
          case 0:
            // The combo box supplies a CriteriaType, and only its ID is stored on the wildcard.
            wildcard.setCriteriaID(((CriteriaType)obj).getCriteriaID());
            break;

          case 1:
            wildcard.setPattern((String)obj);
            break;
        }
        // Fires an update event for just the edited cell (type 0 is TableModelEvent.UPDATE), then
        // repaints the table.
        WildcardTablePanel.getTable(wildcardPanel).tableChanged(new TableModelEvent(WildcardTablePanel.getTableModel(wildcardPanel), i, i, j, 0));
        WildcardTablePanel.getTableComponent(wildcardPanel).repaint();
        return;
      }
    }
  }


  private DefaultCellEditor cellEditor;

  public WildcardTablePanel(AppContext appcontext, Object obj, Object obj1)
  {
    super(appcontext, obj, obj1);
  }

  public void initListeners()
  {
    super.initListeners();
    if(selector instanceof TransactionTableView)
      ((TransactionTableView)selector).getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

        private final WildcardTablePanel wildcardPanel;

        public void valueChanged(ListSelectionEvent listselectionevent)
        {
          // Adjusting events are skipped. An empty selection refreshes with null; otherwise the
          // object at the lowest selected row is passed on.
          if(listselectionevent.getValueIsAdjusting())
            return;
          ListSelectionModel listselectionmodel = (ListSelectionModel)listselectionevent.getSource();
          if(listselectionmodel.isSelectionEmpty())
            wildcardPanel.refreshModel((Object)null);
          else
            wildcardPanel.refreshModel(((TransactionTableView)WildcardTablePanel.getSource(wildcardPanel)).getRowObject(listselectionmodel.getMinSelectionIndex()));
        }

      
        {
          wildcardPanel = WildcardTablePanel.this;
        }
      }
);
  }

  public TableCellEditor getCellEditor(int i)
  {
    switch(i)
    {
      case 0:
        // A new combo box is built on each call from the current display criteria types, and the
        // last editor is kept in cellEditor. The box is not editable, so only listed types can be
        // chosen, and every other column gets null.
        JComboBox jcombobox = new JComboBox(AppContext.getDisplayCriteriaTypes().values().toArray());
        cellEditor = new DefaultCellEditor(jcombobox);
        ((JComboBox)cellEditor.getComponent()).setEditable(false);
        return cellEditor;
    }
    return null;
  }

  public BasePanel.AccountTableModel createTableModel(Object obj, JTable jtable)
  {
    return new WildcardTableModel(obj, jtable);
  }

  public ColumnComparator createComparator()
  {
    // Sorts on columns 0 and 1. Pairs that are not both Wildcards, and any other column, compare
    // as equal.
    return new ColumnComparator(new int[] {
      0, 1
    }) {

      public int compare(Object obj, Object obj1, int i)
      {
        if(obj instanceof Wildcard && obj1 instanceof Wildcard)
        {
          Wildcard wildcard = (Wildcard)obj;
          Wildcard wildcard1 = (Wildcard)obj1;
          switch(i)
          {
            case 0:
              return compareValues(wildcard.getCriteria(), wildcard1.getCriteria());

            case 1:
              return compareValues(wildcard.getPattern(), wildcard1.getPattern());
          }
          return 0;
        } else
        {
          return 0;
        }
      }

    };
  }

  public Category getCategory()
  {
    return (Category)tableModel.getData();
  }

  public Dimension getMinimumSize()
  {
    // Minimum and preferred size are both fixed at 400 by 150 pixels.
    return new Dimension(400, 150);
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(400, 150);
  }

  public String toString()
  {
    return "WildcardTablePanel";
  }

  public void handleMouseClick(MouseEvent mouseevent)
  {
    // Calls editWildcard on the WildcardPanel registered in the context, and does nothing when
    // none is registered.
    WildcardPanel wildcardpanel = (WildcardPanel)context.get("PROP_WP_WP");
    if(wildcardpanel != null)
      wildcardpanel.editWildcard();
  }

  /**
   * These static accessors give the inner classes access to the panel's fields. getContext and
   * getAppContext both return context, and getTable and getTableComponent both return table.
   */
  public static AppContext getContext(WildcardTablePanel wildcardtablepanel)
  {
    return wildcardtablepanel.context;
  }

  public static AppContext getAppContext(WildcardTablePanel wildcardtablepanel)
  {
    return wildcardtablepanel.context;
  }

  public static BasePanel.AccountTableModel getTableModel(WildcardTablePanel wildcardtablepanel)
  {
    return wildcardtablepanel.tableModel;
  }

  public static JTable getTable(WildcardTablePanel wildcardtablepanel)
  {
    return wildcardtablepanel.table;
  }

  public static JTable getTableComponent(WildcardTablePanel wildcardtablepanel)
  {
    return wildcardtablepanel.table;
  }

  public static Object getSource(WildcardTablePanel wildcardtablepanel)
  {
    return wildcardtablepanel.selector;
  }

}
