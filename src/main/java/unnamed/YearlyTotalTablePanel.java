/*
 * Lists category totals for one selected year in a two-column table and can turn those rows into
 * pie-chart slices. The inner model gets its rows from the sort state, passing the data object,
 * the selected year and the totals flag. Setting the year or the flag reloads the rows at once,
 * while setSortState takes effect only at the next reload. A combo-box selector refreshes the
 * model whenever a new item is selected.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;

public class YearlyTotalTablePanel extends BasePanel {
	private int selectedYear = 0;
	private boolean showTotals = false;
	private CategoryTotalsIndex sortState;

	public YearlyTotalTablePanel( AppContext context, Object o, Object filter) {
		super(context, o, filter);
	}

	public BasePanel.AccountTableModel createTableModel(Object o, JTable table) {
		return new YearlyTotalTableData(o, table);
	}

	public void setSelectedYear(int i) {
		selectedYear = i;
		tableModel.reloadData();
	}

	public int getSelectedYear() {
		return selectedYear;
	}

	public void setShowTotals(boolean flag) {
		showTotals = flag;
		tableModel.reloadData();
	}

	public ColumnComparator createComparator() {
		// Column 0 sorts by category and column 1 by the raw total; rows of another type, or any
		// other column, compare as equal (0).
		return new ColumnComparator(new int[]{0,1} ) {
			public int compare ( Object o1, Object o2, int i) {
				int result = 0;

				if( (o1 instanceof CategoryTotal3) && (o2 instanceof CategoryTotal3)) {
					CategoryTotal3 first = (CategoryTotal3) o1;
					CategoryTotal3 second = (CategoryTotal3) o2;
					switch( i) {
						case 0: result = compareValues( first.getCategory(), second.getCategory()); break;
						case 1: result = compareValues( first.getTotal(), second.getTotal()); break;
					}
				}
				return result;
			}
		};
	}

    public Dimension getPreferredSize() {
		return new Dimension( preferredWidth, 300);
	}

	public String toString() {
		return "YearlyTotalTablePanel";
	}

	public void initListeners() {
		super.initListeners();
		if( selector instanceof JComboBox)
			((JComboBox) selector).addItemListener( new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					if( event.getStateChange()==ItemEvent.SELECTED)
						refreshModel(((JComboBox) event.getSource()).getSelectedItem());
				}
			});
	}

	public void setSortState( CategoryTotalsIndex sortState) { this.sortState = sortState; }

	public PieChartData buildReport() {
		PieChartData result;
		CategoryTotal3 c;

		result = new PieChartData();
		// Every slice takes the model data's text as its series label and the category name as its
		// label, with a placeholder when the category is null.
		for( int i=0; i<getRowCount(); i++) {
			c = (CategoryTotal3) getRowObject(i);
			result.addSlice(
					tableModel.getData().toString(),
					c.getCategory()==null? "CATEGORY MISSING":c.getCategory().toString(),
					c.getTotal()
					);
		}
		return result;
	}	// buildReport//

	public class YearlyTotalTableData extends BasePanel.AccountTableModel implements PropertyChangeListener {
		/**
		 * Any property change from a source this model is registered with reloads all rows.
		 */
		public void propertyChange(PropertyChangeEvent event) {
			reloadData();
		}

  		public String toString() {
  			return "YealryTotalTableData";
  		}

		public YearlyTotalTableData( Object data, JTable t) {
			super(data, t);

			ColumnDefinition fields[] = new ColumnDefinition [] {
		      new ColumnDefinition( AppContext.getIdMessage("app.16", "col.category"), 450, JLabel.LEFT, true),
		      new ColumnDefinition( AppContext.getIdMessage("app.16", "col.amount"), 90, JLabel.RIGHT, false),
			};
		    setColumns(new Vector( Arrays.asList(fields)));
		}

		public void setData( Object o) {
			data = o;
		}

		public void reloadData() {
			// Without data or a sort state the table is left empty.
			if( data!=null && sortState!=null)
				setRows(new Vector(sortState.getAmounts(data, selectedYear, showTotals)));
			else
				setRows(new Vector());
		}

		public Object getValueAt( int row, int col) {
			CategoryTotal3 c;
			Object result = "";

			// Out-of-range rows and unknown columns return an empty string; amounts are shown as
			// formatted text, while the comparator works on the raw totals.
			if( row>=0 && row<getRowCount()) {
				c = (CategoryTotal3) rows.elementAt(row);
				switch( col) {
					case 0: result = c.getCategory(); break;
					case 1: result = AppContext.getNumberFormat().format(c.getTotal()); break;
				}
			}
			return result;
		}
	}
}
