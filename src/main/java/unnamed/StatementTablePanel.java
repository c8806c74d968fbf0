/*
 * Shows an account's statements as a nine-column, read-only, sortable table. The model watches the
 * account's PERIOD_LIST key, builds rows from getStatementList and returns dates and amounts as
 * formatted strings, while StatementSortComparator sorts on the underlying Statement values. The
 * cell renderer greys the year and count columns and marks statements with unmatched transactions
 * in a configured colour with a border. Clicking the table switches the main card to the
 * transaction panel unless the frame is busy.
 */
package unnamed;

import bank.account.Account;
import bank.account.Statement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

public class StatementTablePanel extends BasePanel {

	private Color matchColor;
	private Color noMatchColor;


	public StatementTablePanel(AppContext ctx, Object ctxUnused, JComponent regionPanel) 
	{
		super(ctx, ctxUnused, regionPanel);	

		// Either colour may end up null; the renderer then uses its foreground colour for the
		// border.
		matchColor = UiUtils.parseColor(ctx.getUserProperty("user.tran.match.color"));
		noMatchColor = UiUtils.parseColor(ctx.getUserProperty("user.tran.no.match.color"));
	}


	public AccountTableModel createTableModel(Object ctx, JTable showAt) 
	{
		return new AccountTableModel(ctx, showAt) 
		{	
			{
				// Widths are stored under keys with this prefix; the column order here must match
				// getValueAt and the comparator's switch.
				String prefix = ColumnDefinition.buildWidthKey(context, "bank.14");
				setColumns(
					new Vector(
						Arrays.asList(
							new ColumnDefinition[] {
								new ColumnDefinition(prefix+"col.year", AppContext.getIdMessage("bank.14", "col.year"), 40, SwingConstants.CENTER, true),
								new ColumnDefinition(prefix+"col.start.date", AppContext.getIdMessage("bank.14", "col.start.date"), 60, SwingConstants.CENTER, true),
								new ColumnDefinition(prefix+"col.end.date", AppContext.getIdMessage("bank.14", "col.end.date"), 60, SwingConstants.CENTER, true),
								new ColumnDefinition(prefix+"col.open.bal", AppContext.getIdMessage("bank.14", "col.open.bal"), 90, SwingConstants.RIGHT, true),
								new ColumnDefinition(prefix+"col.new.charge", AppContext.getIdMessage("bank.14", "col.new.charge"), 90, SwingConstants.RIGHT, true),
								new ColumnDefinition(prefix+"col.payment.refund", AppContext.getIdMessage("bank.14", "col.payment.refund"), 90, SwingConstants.RIGHT, true),
								new ColumnDefinition(prefix+"col.close.bal", AppContext.getIdMessage("bank.14", "col.close.bal"), 90, SwingConstants.RIGHT, true),
								new ColumnDefinition(prefix+"col.tran", AppContext.getIdMessage("bank.14", "col.tran"), 60, SwingConstants.CENTER, true),
								new ColumnDefinition(prefix+"col.unmatched", AppContext.getIdMessage("bank.14", "col.unmatched"), 60, SwingConstants.CENTER, true)
							}
						)
					)
				);
			}

			public String toString() { 
				return "StatementTableData (displaying " + getData() + ")"; 
			}

			// unregister the listener from the previous account before registering it on the new one
			public void setData(Object ctx) 
			{
				// Removing before adding keeps the model listening to one account at a time; a
				// null account only detaches.
				if (data != null) 
				{
					((Account) data).getMonitor().removeKeyObserver("PERIOD_LIST", getListener());
				}

				data = ctx;

				if (data != null) 
				{
					((Account) data).getMonitor().addKeyObserver("PERIOD_LIST", getListener());
				}
			}

			public void reloadData() 
			{
				if (data == null)
				{
					// With no account the table shows no rows.
					setRows(new Vector());
				}
				else 
				{
					setRows(new Vector(((Account) data).getStatementList()));
				}
			}

			public boolean isCellEditable(int rowIndex, int colIndex) { return false; }

			public Object getValueAt(int rowIndex, int colIndex) 
			{
				// A row outside the range gives an empty cell instead of throwing.
				if (rowIndex < 0 || rowIndex >= getRowCount()) 
				{
					return "";
				}

				Statement statement = (Statement) rows.elementAt(rowIndex);

				switch (colIndex) 
				{
					case 0 :
						return new Integer(statement.getYear());
					case 1 :
						// Start and end dates are held as milliseconds and formatted with the
						// application's date format.
						return AppContext.getDateFormat().format(new Date(statement.getStartDateMs()));
					case 2 :
						return AppContext.getDateFormat().format(new Date(statement.getEndDateMs()));
					case 3 :
						return AppContext.getNumberFormat().format(statement.getOpeningBalance());
					case 4 :
						return AppContext.getNumberFormat().format(statement.getNewCharges());
					case 5 :
						return AppContext.getNumberFormat().format(statement.getPaymentsAndRefunds());
					case 6 :
						return AppContext.getNumberFormat().format(statement.getClosingBalance());
					case 7 :
						return new Integer(statement.getNumOfEventsCount());
					case 8 :
						return new Integer(statement.getNumOfUnmatchedTransactions());
					default:
						return "";
				}
			}
		};
	}


	public ColumnComparator createComparator() 
	{
		return new StatementSortComparator(this);
	}


	public boolean isSortable() 
	{
		return true;
	}


	public TableCellRenderer getCellRenderer(int colIndex) 
	{
		return new BorderedTableCellRenderer() 
		{	
			// Built once per renderer; every getCellRenderer call creates a new renderer with its
			// own borders.
			public Border matchBorder;
			public Border noMatchBorder;
			{
				matchBorder = createPaddedBorder(
					new LineBorder(
						matchColor == null 
							  ? getForeground() 
							  : matchColor, 
						1, 
						true
					)
				);

				noMatchBorder = createPaddedBorder(
					new LineBorder(
						noMatchColor == null 
							  ? getForeground() 
							  : noMatchColor, 
						1, 
						true
					)
				);

			}

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
			{
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

				// Selected cells keep their default look. In the unmatched column, a count of 0 is
				// greyed; any other count gets the no-match colour, when set, and the bordered
				// outline.
				if (!isSelected && column == 8) 
				{
					if (((Statement) StatementTablePanel.this.getRowObject(row)).getNumOfUnmatchedTransactions() == 0) 
					{
						setForeground(Color.gray);
					}
					else 
					{
						if (noMatchColor != null) setForeground(noMatchColor);
						setBorder(this.noMatchBorder);
					}
				}
				else if (!isSelected && (column == 0 || column == 7)) 
				{
					setForeground(Color.gray);
				}
								       		

				return this;
			}
			
		};
	}


	public Dimension getPreferredSize() 
	{
		// Height is fixed at 400; the width comes from the base panel.
		return new Dimension(preferredWidth, 400);
	}
	

	public String toString() 
	{
		return "StatementTablePanel (displaying " + (tableModel == null ? "" : tableModel.getData()) + ")";
	}


	public void handleMouseClick(MouseEvent e) 
	{					
		// Clicks are ignored while the main frame is busy.
		if (((AppFrame) context.get("PROP_FRM_AF")).isBusy()) return;

		AppPanel2 mainCard = (AppPanel2) context.get("PROP_APP_PANEL");

		// Nothing happens if no main panel is stored in the context.
		if (mainCard != null) 
		{
			mainCard.showCard("CARD_TRANSACTION_PANEL");
		}

	}

}
