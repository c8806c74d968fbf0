/*
 * Sortable table panel that lists the interest rates of one loan account. createTableModel returns
 * an anonymous model with seven columns; while an account is set, the model observes that
 * account's rate list and fills its rows with a sorted copy of the list, and getValueAt formats
 * each field for display. Sorting goes through InterestRateComparator and drawing through
 * InterestRateCellRenderer. A mouse click on the table is passed to the LoanInterestRatePanel
 * registered in the context, which edits the selected rate.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestRate;

//--------------------------------------------------------------------------------------------------
// InterestRateTable - Interest rate list table
//--------------------------------------------------------------------------------------------------

public class InterestRateTable extends BasePanel
{
	// ---- constructor -----------------------------------------------------------------------------

	public InterestRateTable(AppContext context, Object displayPeriods, JComponent footerComponent)
	{
		super(context, displayPeriods, footerComponent);
	}

	// ---- createTableData -------------------------------------------------------------------------

	public AccountTableModel createTableModel(Object data, JTable baseTableModel)
	{
		return (new AccountTableModel(data, baseTableModel) 
			{
				{
					// The instance initializer runs after the AccountTableModel constructor. It
					// builds a column-width key prefix from "lnn.6", appends a suffix for each
					// column so saved widths stay separate, and sets the enclosing panel's
					// tableId.
					String key = ColumnDefinition.buildWidthKey(InterestRateTable.this.context, "lnn.6");
					InterestRateTable.this.tableId = "1";
					
					// This column order must match the cases in getValueAt below and the column
					// numbers in InterestRateComparator; the last column is a 1-pixel padding
					// column with a blank header.
					ColumnDefinition[] cols = { new ColumnDefinition(key + "col.date",
															AppContext.getIdMessage("lnn.6", "col.date"),
															110, SwingConstants.CENTER, false),
												new ColumnDefinition(key + "col.gross.rate",
															AppContext.getIdMessage("lnn.6", "col.gross.rate"),
															100, SwingConstants.CENTER, true),
												new ColumnDefinition(key + "col.discount",
															AppContext.getIdMessage("lnn.6", "col.discount"),
															100, SwingConstants.CENTER, true),
												new ColumnDefinition(key + "col.rate",
															AppContext.getIdMessage("lnn.6", "col.rate"),
															100, SwingConstants.CENTER, true),
												new ColumnDefinition(key + "col.penalty.rate",
															AppContext.getIdMessage("lnn.6", "col.penalty.rate"),
															100, SwingConstants.CENTER, true),
												new ColumnDefinition(key + "col.penalty.start",
															AppContext.getIdMessage("lnn.6", "col.penalty.start"),
															100, SwingConstants.CENTER, true),
												new ColumnDefinition(key + "col.padding",
															" ",
															1, SwingConstants.CENTER, true)
												};
											
					setColumns(new Vector(Arrays.asList(cols)));
				}

				public String toString()
				{
					return ("InterestRateTableData " + "(displaying " + getData() + ')');
				} 

				// ---- setData ----------------------------------------------------------------
				
				public void setData(Object data)
				{
					// Stops observing the previous account's rate list before switching, so
					// changes to the old account no longer reach this model; a null account leaves
					// nothing subscribed.
					if (this.data != null)
						((LoanAccount)this.data).getInterestRateList().getMonitor().removeGlobalObserver(getListener());

					this.data = data;
					
					if (this.data != null)
						((LoanAccount)this.data).getInterestRateList().getMonitor().addGlobalObserver(getListener());
				}

				// ---- reloadData ------------------------------------------------------------
				
				public void reloadData()
				{
					if (this.data == null)
					{
						// Without an account the table shows no rows.
						setRows(new Vector());
						return;
					}

					// Copies the list before sorting so the account's own list keeps its order;
					// Collections.sort uses the natural ordering of LoanInterestRate.
					Vector rates = new Vector(((LoanAccount)this.data).getInterestRateList().getList());
					Collections.sort(rates);
					setRows(rates);
				} 

				// ---- getValueAt -------------------------------------------------------------
				
				public Object getValueAt(int r, int c)
				{
					// A row index out of range yields an empty cell instead of an exception.
					if ((r < 0) || (r >= getRowCount()))
						return ("");

					LoanInterestRate lir = (LoanInterestRate)this.rows.elementAt(r);
					Object ret;
					
					switch (c)
					{
						case 0:
							ret = AppContext.formatDateMillis(lir.getDateMs());
							break;
							
						case 1:
							ret = AppContext.formatPercent(lir.getGrossRate());
							break;
							
						case 2:
							ret = AppContext.formatPercent(lir.getDiscount());
							break;
							
						case 3:
							ret = AppContext.formatPercent(lir.getRate());
							break;

						case 4:
							// The penalty rate and penalty start columns are blank for rates where
							// penalty rates do not apply.
							ret = lir.penaltyRatesApply()
										? AppContext.formatPercent(lir.getPenaltyRate()) : "";
							break;
							
						case 5:
							ret = lir.penaltyRatesApply()
										? AppContext.formatNumber(lir.getPenaltyRateStartAmount()) : "";
							break;
							
						// The padding column is always blank.
						case 6:
							ret = "";
							break;
							
						default:
							ret = "";
							break;
					}
					
					return (ret);
				}

			});
	}

	// ---- createComparator ------------------------------------------------------------------------
	
	public ColumnComparator createComparator()
	{
		return (new InterestRateComparator(this));
	}

	// ---- isSortable ------------------------------------------------------------------------------
	
	public boolean isSortable()
	{
		return (true);
	}

	// ---- getCellRenderer -------------------------------------------------------------------------
	
	public TableCellRenderer getCellRenderer(int c)
	{
		// Returns a new renderer for every column; the renderer itself decides, by column index,
		// which cells are bold.
		return (new InterestRateCellRenderer(this, null));
	}

	// ---- getPreferredSize ------------------------------------------------------------------------
	
	public Dimension getPreferredSize()
	{
		// The height is fixed at 500; the width comes from the inherited preferredWidth.
		return (new Dimension(preferredWidth, 500));
	}

	// ---- handleMouseClick ------------------------------------------------------------------------
	
	public void handleMouseClick(MouseEvent e)
	{
		WorkbookBaseModel frame = (WorkbookBaseModel)context.get("PROP_FRM_AF");

		// Clicks are ignored while the main frame reports that it is busy.
		if (frame.isBusy())
			return;
			
		LoanInterestRatePanel lirPanel =
				(LoanInterestRatePanel)context.get("PROP_LIRP_LIRP");

		// Editing is delegated to the rate panel registered under "PROP_LIRP_LIRP"; if none is
		// registered, the click does nothing.
		if (lirPanel != null)
			lirPanel.editSelectedRate();
	}
	
}
