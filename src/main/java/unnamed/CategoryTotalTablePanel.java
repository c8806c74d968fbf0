/*
 * Shows one row per category total for a statement, with a category column and a formatted amount
 * column, and can turn the rows into pie chart slices. The table model listens on the statement's
 * category-total key. It is rebuilt when its data changes, when the total mode changes, or when
 * the category manager reports any change. Sorting uses a comparator over the same two columns.
 */
package unnamed;

import bank.account.Statement;
import bank.category.totals.CategoryTotal;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Table panel presenting the breakdown by category
 */
public class CategoryTotalTablePanel extends BasePanel
{
  public CategoryTotalTablePanel(AppContext in, Object parent, Object data)
  {
    super(in, parent, data);

    // add an observer so we catch changes to the category names

    CategoryManager ctgManager = (CategoryManager) in.get("PROP_21_CTGL_DMC_NM");

    // Every notification from the category manager reloads the whole table, whatever its argument.
    ctgManager.addExternalObserver(new Observer()
      {
        public void update(Observable observable, Object object)
        {
          reload();
        }
      });
  }


  /** Make your tabledata instance here */
  public AccountTableModel createTableModel(Object inData, JTable owner)
  {
    return new AccountTableModel(inData, owner)
           {
             {
               // Column 0 holds the category and column 1 the amount; these indices match the
               // cases in getValueAt and the comparator.
               setColumns(new Vector(Arrays.asList(new ColumnDefinition[] {
                                                     new ColumnDefinition(AppContext.getIdMessage("bank.18",
                                                                                                  "col.catg"),
                                                     150, 450, 2, true),

                                                     new ColumnDefinition(AppContext.getIdMessage("bank.18",
                                                                                                  "col.amount"),
                                                     90, 110, 4,
                                                     false)
                                                   })));
             }


             public String toString()
             {
               return "CategoryTotalTableData";
             }

             /**
              * setData method for the tablemodel
              */
             @Override
             public void setData(Object in)
             {
               // The listener leaves the old statement before the swap and joins the new one, so
               // only the current statement triggers reloads; data that is not a Statement gets no
               // listener.
               if (data != null && data instanceof Statement)
               {
                 ((Statement)data).getMonitor().removeKeyObserver("CATEGORY_TOTAL", getListener());
               }

               data = in;

               if (data != null && data instanceof Statement)
               {
                 ((Statement)data).getMonitor().addKeyObserver("CATEGORY_TOTAL", getListener());
               }
             }

             /**
              * loads the category totals as rows
              */
             @Override
             public void reloadData()
             {
               // Null data gives an empty table; any other non-Statement data leaves the previous
               // rows in place.
               if (data == null)
               {
                 setRows(new Vector());
               }
               else if (data instanceof Statement)
               {
                 // The outer panel's totalMode, 1 until setTotalMode changes it, selects which
                 // totals the statement returns.
                 setRows(new Vector(((Statement)data).getCategoryTotalMap().getTotalValues(totalMode)));
               }
             }


             @Override
             public Object getValueAt(int in, int x)
             {
               // Out-of-range rows and unknown columns both give an empty string rather than an
               // exception.
               if ((in >= 0) && (in < getRowCount()))
               {
                 CategoryTotal data = (CategoryTotal)rows.elementAt(in);

                 switch (x)
                 {
                   case 0:
                     return data.getCategory();

                   case 1:
                     return AppContext.getNumberFormat().format(data.getTotal());

                   default:
                     return "";
                 }
               }
               else
                 return "";
             }
           };
  }

  // builds the chart data for the full account
  public PieChartData buildReport()
  {
    PieChartData out = new PieChartData();

    for (int i = 0; i < getRowCount(); i++)
    {
      CategoryTotal agg = (CategoryTotal)getRowObject(i);

      // The cast requires the model's data to be a Statement, and its short name labels every
      // slice; a null category becomes "CATEGORY MISSING".
      out.addSlice(((Statement)tableModel.getData()).getShortName(),
                   agg.getCategory() == null ? "CATEGORY MISSING" : agg.getCategory().toString(), agg.getTotal());
    }

    return out;
  }

  /**
   * Mode handed to the statement when totals load; change it through setTotalMode so the rows are
   * rebuilt.
   */
  private int totalMode = 1;


  // associate the totalsmode with the table

  public void setTotalMode(int in)
  {
    totalMode = in;
    // Reloading at once keeps the visible rows in step with the new mode.
    tableModel.reloadData();
  }

  public ColumnComparator createComparator()
  {
    return new ColumnComparator(new int[] { 0, 1 })
           {
             @Override
             public int compare(Object a, Object b, int column)
             {
               // Rows that are not category totals compare as equal, and so does any column past
               // the second.
               if ((a instanceof CategoryTotal) && (b instanceof CategoryTotal))
               {
                 CategoryTotal aa = (CategoryTotal)a;
                 CategoryTotal bb = (CategoryTotal)b;

                 switch (column)
                 {
                   case 0:
                     return compareValues(aa.getCategory(), bb.getCategory());

                   case 1:
                     return compareValues(aa.getTotal(), bb.getTotal());

                   default:
                     return 0;
                 }
               }
               else
               {
                 return 0;
               }
             }
           };
  }

  @Override
  public Dimension getPreferredSize()
  {
    // Only the width follows preferredWidth; the height stays at 400.
    return new Dimension(preferredWidth, 400);
  }

  @Override
  public String toString()
  {
    return "CategoryTotalTablePanel";
  }
} // class
