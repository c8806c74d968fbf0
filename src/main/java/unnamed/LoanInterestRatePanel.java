/*
 * Panel for the interest rates of the current loan account: a header showing an icon and the
 * account name sits above an InterestRateTable. The ViewModel started in the constructor tracks
 * the current account. Through the AccountAware callbacks, the panel observes the account's
 * "ACCOUNT_NAME" key to keep the header current, and accountSwitched refreshes both the header and
 * the table. Adding, editing and deleting each go through a dialog or a confirmation, change the
 * account, resync the rates with the statement periods through RateRecalculator, and notify
 * observers. The panel also acts as a ReportTableSource, exposing the table model and the header
 * text.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.table.TableModel;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestRate;

//--------------------------------------------------------------------------------------------------
// LoanInterestRatePanel - Interest rate panel
//--------------------------------------------------------------------------------------------------

public class LoanInterestRatePanel extends JPanel implements AccountAware, ReportTableSource
{
	private AppContext context;
	private JLabel headerLabel;
	private InterestRateTable interestRateTable;
	private ViewModel accountHolder;
	/**
	 * Created by createObserver; it must exist before attachAccount registers it, and
	 * detachAccount must receive the same instance.
	 */
	private Observer observer;

	// ---- constructor -----------------------------------------------------------------------------
	
	public LoanInterestRatePanel(AppContext context)
	{
		this.context = context;
		// The components are built before accountHolder exists, so the refreshHeader call inside
		// initComponents finds no account and shows the header with an empty name.
		initComponents();
		
		// The holder is created only after the table and header exist, so it can use them from
		// this panel.
		accountHolder = new ViewModel(context, this);
		accountHolder.start();
	}

	// ---- initComponents --------------------------------------------------------------------------
	
	private void initComponents()
	{
		interestRateTable = new InterestRateTable(context, null, null);

		headerLabel = new JLabel();
		headerLabel.setIcon(context.getLargeIcon("ViewLoanInterestRate24.gif"));
		Font font = headerLabel.getFont();
		// The title is bold and its size is scaled by the user setting "user.title.size"; for
		// example, a 12-point font with a factor of 1.5 becomes 18 points, and fractions are
		// truncated.
		headerLabel.setFont(new Font(font.getName(), Font.BOLD,
											(int)(font.getSize() * 
											context.getUserDouble("user.title.size"))));
	
		refreshHeader();

		// The toolbar and the popup mouse handler both come from the service locator registered
		// under "PROP_MSCA_LAMS".
		final JToolBar toolBar =
				((ServiceLocator)context.get("PROP_MSCA_LAMS")).getToolBar();

		final MouseHandler popup =
				((ServiceLocator)context.get("PROP_MSCA_LAMS")).getMouseHandler();
			
		// The same popup listener is attached to both the table and its scroll pane.
		interestRateTable.getTable().addMouseListener(popup);
		interestRateTable.getScrollPane().addMouseListener(popup);
		
		FormPanel3 lirPanel = new FormPanel3(headerLabel, toolBar);
		
		setLayout(new BorderLayout());
		add(lirPanel, BorderLayout.NORTH);
		add(interestRateTable, BorderLayout.CENTER);
	}

	// ---- showAccountSettings ---------------------------------------------------------------------
	
	public void showAccountSettings()
	{
		LoanAccount account = getAccount();
		
		AccountCopyDialog rateEdit = new AccountCopyDialog(context,
															(WorkbookBaseModel)context.get("PROP_FRM_AF"),
															account);
		rateEdit.show();
			
		// Observers of the rate list, including the table model subscribed in
		// InterestRateTable.setData, are notified only when the dialog was not cancelled.
		if (rateEdit.isCancelled() == false)
			account.getInterestRateList().getMonitor().notifyAllKeys();
	}

	// ---- addRate ---------------------------------------------------------------------------------
	
	public void addRate()
	{
		LoanAccount account = getAccount();
		
		LoanInterestRateDialog rateAdd = 
			new LoanInterestRateDialog(context,
										(WorkbookBaseModel)context.get("PROP_FRM_AF"), 
										AppContext.getMessage("entry.dlg.add.mode"),
										account);
		
		rateAdd.show();
		
		if (rateAdd.isCancelled() == false)
		{
			LoanInterestRate rate = rateAdd.getRate();
			// The new rate is added and the rates are resynced with the statement periods before
			// observers are notified, so the reloaded table shows the recomputed state; the new
			// row is then selected and the offset reminder is shown.
			account.addInterestRate(rate);
			
			RateRecalculator.syncRatesToPeriods(
			
				account.getInterestRateList().getList(),
				account.getStatementList().getList());
				
			account.getInterestRateList().getMonitor().notifyAllKeys();
			interestRateTable.selectObject(rate);
			showOffsetReminder(account);
		}
	}
	
	// ---- editSelectedRate ------------------------------------------------------------------------
	
	public void editSelectedRate()
	{
		int rowIndex = interestRateTable.getSelectedRow();
		// A null row object makes editRate return without showing the dialog.
		LoanInterestRate rate = (LoanInterestRate)interestRateTable.getRowObject(rowIndex);
	
		editRate(rate);
	}

	// ---- editRate --------------------------------------------------------------------------------
	
	public void editRate(LoanInterestRate rate)
	{
		LoanAccount account = getAccount();
		
		LoanInterestRateDialog rateEdit = new LoanInterestRateDialog(context,
															(WorkbookBaseModel)context.get("PROP_FRM_AF"),
															AppContext.getMessage("entry.dlg.edit.mode"), 
															account);
			
		// A null rate returns before the dialog is shown.
		if (rate == null)
			return;

		rateEdit.showRate(rate);
		rateEdit.show();
			
		if (rateEdit.isCancelled() == false)
		{
			// The dialog writes its values into the existing rate object, so the list's membership
			// does not change; the rate's own monitor is notified and the table is reloaded
			// explicitly, then the edited row is selected again.
			rateEdit.saveToRate(rate);
			
			RateRecalculator.syncRatesToPeriods(
			
				account.getInterestRateList().getList(),
				account.getStatementList().getList());
				
			rate.getMonitor().notifyAllKeys();
			interestRateTable.reload();
			interestRateTable.selectObject(rate);
		}
	}

	// ---- deleteSelectedRates ---------------------------------------------------------------------
	
	public void deleteSelectedRates()
	{
		int rc = interestRateTable.getRowCount();

		// An empty table means there is nothing to delete.
		if (rc <= 0)
			return;
		
		int[] rows = interestRateTable.getSelectedRows();
		int deleteCount = rows.length;
		int count = 0;
		int indexDeleted;
		// Row objects are collected before any deletion because the row indexes shift once rows
		// are removed.
		ArrayList t = new ArrayList();

		if (deleteCount > 0)
		{
			for (int i = 0; i < rows.length; i++)
			{
				t.add(interestRateTable.getRowObject(rows[i]));
				++count;
			}
		}

		if (count > 0)
		{
			// Selected row, selected again after the deletion
			
			indexDeleted = interestRateTable.getSelectedRow();
			int option;
			
			// A single selected rate gets a confirmation that names the rate through its toString;
			// otherwise the message gives the count, for example "3" when three rows are selected.
			if ((count == 1) && (interestRateTable.getRowObject(indexDeleted) != null))
			{
				LoanInterestRate lir = (LoanInterestRate)interestRateTable.getRowObject(indexDeleted);

				option =
					JOptionPane.showConfirmDialog((WorkbookBaseModel)context.get("PROP_FRM_AF"),
			            context.formatIdMessage("lnn.6", "dlg.confirm.delete.one", new String[] { lir.toString() }),
				        AppContext.getIdMessage("lnn.6", "dlg.confirm.delete.one.title"),
						JOptionPane.YES_NO_OPTION);
			}
			else
			{
				option =
					JOptionPane.showConfirmDialog((WorkbookBaseModel)context.get("PROP_FRM_AF"),
			            context.formatIdMessage("lnn.6", "dlg.confirm.delete.multiple",
			            						new String[] { String.valueOf(count) }),
				        AppContext.getIdMessage("lnn.6", "dlg.confirm.delete.multiple.title"),
						JOptionPane.YES_NO_OPTION);
			}
				
			if (option == JOptionPane.YES_OPTION)
			{
				LoanAccount account = getAccount();
					
				// Every collected rate is deleted first, and then the list monitor is notified
				// once for the whole batch.
				for (Iterator iter = t.iterator(); iter.hasNext();)
					account.deleteInterestRate((LoanInterestRate)iter.next());
					
				account.getInterestRateList().getMonitor().notifyAllKeys();
				// Selecting the same index again moves the selection to the row that now occupies
				// the deleted row's position.
				interestRateTable.selectRow(indexDeleted);
				repaint();
				
				showOffsetReminder(account);
			}
		}
	}

	// ---- showOffsetReminder ----------------------------------------------------------------------
	
	private void showOffsetReminder(LoanAccount account)
	{
		// The reminder appears only for an account that is not itself an offset account but has an
		// offset account linked to it.
		if ((account.isOffsetAccount() == true) ||
			(account.getOffsetAccount() == null))
		{
			return;
		}
		
		AppFrame frame = (AppFrame)context.get("PROP_FRM_AF");
		
		// The message text is prefixed with the shared default HTML header before it is passed to
		// the dialog.
		JOptionPane.showMessageDialog(frame,
		
									(UiUtils.getDefaultHtmlHeader()
												+ AppContext.getIdMessage("lnn.6",
												"dlg.offset.reminder")),
												
									AppContext.getIdMessage("lnn.6",
												"dlg.offset.reminder.title"),
													
									JOptionPane.INFORMATION_MESSAGE);
	}

	// ---- refreshHeader ---------------------------------------------------------------------------
	
	private void refreshHeader()
	{
		LoanAccount account = getAccount();
		String accountDescription;
		
		if (account == null)
			accountDescription = "";
		else
			accountDescription = account.getDisplayName();

		// The header is the "header" message followed by the account's display name, or by an
		// empty string when there is no account.
		headerLabel.setText(new StringBuffer().append(
												AppContext.getIdMessage("lnn.6", "header"))
												.append(accountDescription).toString());
	}                                                                    

	// ---- toString --------------------------------------------------------------------------------
	
	public String toString()
	{
		return ("LoanInterestRatePanel");
	}

	// ---- getAccount ------------------------------------------------------------------------------
	
	private LoanAccount getAccount()
	{
		// Returns null until the holder has been created, which covers the call made from
		// initComponents.
		return ((accountHolder == null) ? null : (LoanAccount)accountHolder.getCurrent());
	}
	
	// ---- AccountAware ----------------------------------------------------------------------------
	
	public void createObserver()
	{
		// The observer only refreshes the header; the table is kept current through its own
		// model's subscription.
		observer =
			new Observer()
				{
					public void update(Observable o, Object arg)
					{
						refreshHeader();
					}
				};
	}

	/**
	 * Subscribes to the "ACCOUNT_NAME" key so that renaming the account updates the header.
	 */
	public void attachAccount(StatementPeriods account)
	{
		((LoanAccount)account).getMonitor().addKeyObserver("ACCOUNT_NAME", observer);
	}
	
	public void detachAccount(StatementPeriods account)
	{
		((LoanAccount)account).getMonitor().removeKeyObserver("ACCOUNT_NAME", observer);
	}
	
	public void accountSwitched(StatementPeriods account)
	{
		refreshHeader();
		// On a switch, both the header and the table's model are refreshed for the new account.
		interestRateTable.refreshModel(account);
	}
	
	// ---- ReportTableSource -----------------------------------------------------------------------
	
	public Object getRawValue()
	{
		try
		{
			// Creates the report builder by class name; any failure is rethrown wrapped in
			// AppException2 with the tag "CD gPPM".
			return (Class.forName("unnamed.ReportBuilder").newInstance());
		}
		catch (Exception e)
		{
			throw AppException2.wrap("CD gPPM", e);
		}
	}

	public boolean isEditable()
	{
		return (true);
	}
	
	public int getRowCount()
	{
		// Always reports a single row.
		return (1);
	}
	
	public Object getSelectedValue()
	{
		// The selected value is the main application frame.
		return ((AppFrame)context.get("PROP_FRM_AF"));
	}

	public ColumnSpec[] getColumns()
	{
		return (null);
	}

	public TableModel getTableModel()
	{
		// Exposes the model of the JTable inside InterestRateTable.
		if (interestRateTable != null)
			return (interestRateTable.getTable().getModel());
		else
			throw new RuntimeException("LIRP.gTM tPnl null"); 
	}

	public String getTitle3()
	{
		// The report title is the current header text.
		return (headerLabel.getText());
	}

	public String getDescription()
	{
		return (null);
	}
	
}
