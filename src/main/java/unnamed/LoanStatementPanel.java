package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanStatement;

/**
 * Panel showing the statements of the currently selected loan account.
 */
public class LoanStatementPanel extends JPanel implements
		AccountAware, StatementEventHandler, ReportTableSource {
	private AppContext context; // framework object
	private JLabel header; // header label
	private StatementTable statementTable; // statement table
	private ViewModel accountHolder; // statement panel account holder
	private Observer accountObserver; // account observer
	/**
	 * True only while a selection is being pushed, so that onStatementChanged skips the table
	 * refresh that push would trigger.
	 */
	private boolean selectionAdjusting = false; // selection adjusting flag
	private ReportTotalsHolder selectionController; // selection controller

	/**
	 * initComponents runs before accountHolder exists, so updateHeader relies on getAccount's null
	 * check and first shows the header with an empty name.
	 */
	public LoanStatementPanel(AppContext aContext) {
		context = aContext;

		// build statement panel GUI
		initComponents();

		// init account holder
		accountHolder = new ViewModel(context, this);
		accountHolder.start();

		// init the selection controller
		selectionController = new ReportTotalsHolder(context, this);
		selectionController.start();
	}

	/**
	 * Overridden method to:
	 * <ul>
	 * <li>ferret out special events for ReportTableSource components
	 * </ul>
	 */
	public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		// does this component handle this stroke?
		if (getInputMap(condition).get(ks) == null) {
			// Strokes this panel has not bound for the given condition are refused before the
			// superclass sees them.
			return false;
		}

		if (e.getKeyCode() == KeyEvent.VK_F2) {
		}

		return super.processKeyBinding(ks, e, condition, pressed);
	}

	/**
	 * The entire statements panel is created in this method. The header label
	 * and the toolbar are placed above the statement table.
	 *
	 * An ActionMap and an InputMap are created in order to permit an easy way
	 * to invoke the Edit Selected Statement action.
	 */
	private void initComponents() {
		// create the statement table.
		statementTable = new StatementTable(context, null, null);

		// create the statements panel header.
		header = new JLabel();
		header.setIcon(context.getLargeIcon("ViewLoanStatement24.gif"));
		Font oFont = header.getFont();
		// The title font is the label's size scaled by user.title.size and truncated, e.g. 13 ×
		// 1.25 = 16.25 gives 16.
		header.setFont(new Font(oFont.getName(), Font.BOLD,
				(int) (oFont.getSize() * context.getUserDouble("user.title.size"))));
		this.updateHeader();

		// React to the short cut key strokes.
		ServiceLocator sl = (ServiceLocator) context.get("PROP_MSCA_LAMS");
		// Because of WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, F2 works while focus is anywhere inside
		// the panel, such as the table.
		this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke("F2"), "editStatement");
		// The name "editStatement" links the input map entry to this action, so both must match.
		this.getActionMap().put("editStatement",
				sl.getAction("LAMS_LSEA"));

		// Get the toolbar from the action manager.
		JToolBar joBar = ((ServiceLocator) context.get("PROP_MSCA_LAMS")).getToolBar();

		// get the mouse handler.
		MouseHandler oMouser = ((ServiceLocator) context.get("PROP_MSCA_LAMS")).getMouseHandler();
		// The listener goes on both the table and its scroll pane, so clicks below the last row
		// also reach the handler.
		statementTable.getTable().addMouseListener(oMouser);
		statementTable.getScrollPane().addMouseListener(oMouser);

		// assemble the header and the statement panels.
		FormPanel3 oHeader = new FormPanel3(header, joBar);

		this.setLayout(new BorderLayout());
		this.add(oHeader, BorderLayout.NORTH);
		this.add(statementTable, BorderLayout.CENTER);
	}

	/**
	 * Shows the LoanStatementDialog in insert mode, and accepts the changes
	 * supplied, if any.
	 */
	public void addStatement() {
		// Without a selected account there is nothing to add to.
		LoanAccount oLoan = this.getAccount();
		if (oLoan == null) {
			return;
		}
		LoanStatement oLast = oLoan.getLastStatement();

		// create a new LoanStatement in insert mode.
		LoanStatementDialog oDlg = new LoanStatementDialog(
				context,
				(AppFrame)context.get("PROP_FRM_AF"), context.getMessage("entry.dlg.add.mode"), null, oLast, oLoan);

		//because the dialog is modal, the following call will block until it
		//returns. when back, check the status of the user's selection.
		oDlg.show();
		// On cancel the loan is left untouched.
		if (oDlg.isCancelled() == false) {
			// new statement received -- insert it into the loan.
			LoanStatement oLstmt = oDlg.createStatement();
			// The statement is added before the rates are synced, so the sync sees the full list.
			oLoan.addStatement(oLstmt);

			// update loan monitor and summary table, if displayed.
			oLoan.getStatementList().getMonitor().notifyAllKeys();
			statementTable.refreshObject(oLstmt);
			statementTable.selectObject(oLstmt);

			// now that we have updated our statements, recalculate the rates.
			RateRecalculator.syncRatesToPeriods(oLoan.getInterestRateList()
					.getList(), oLoan.getStatementList().getList());

			// offer the follow-up prompt once the dialog has closed.
			SwingUtilities.invokeLater(new Runnable() {
				// This runs after the current event finishes, so the prompt appears after the
				// statement dialog has closed and the table has been updated.
				public void run() {
					String sResource = "lnn.2";
					String sKey = "new.statement.";
					if (PromptDialog.shouldPrompt(getContext(LoanStatementPanel.this),
							sResource, sKey)) {
						String sText = getContext(LoanStatementPanel.this)
								.getIdMessage(sResource, sKey + "prompt.intro.txt");
						PromptDialog oDlg = new PromptDialog(
								getContext(LoanStatementPanel.this), sResource, sKey,
								sText);
						oDlg.show();
						// "this" here is the Runnable, so it becomes the event's source and
						// supplies the id; the action only runs on confirmation.
						if (oDlg.isCancelled() == false) {
							((MenuBarBuilder) getContext(LoanStatementPanel.this).getOrFail(
									"LSP.nwSttmnt.hmpd", "PROP_MS_AMS"))
									.getActions().getAction(
									"LAMS_VLTA").actionPerformed(
									new ActionEvent(this, this.hashCode(), ""));
						}
					}
				}
			});
		}
	}

	/**
	 * Shows the LoanStatementDialog in edit mode, and accepts the changes
	 * supplied, if any.
	 */
	public void editStatement() {
		// determine which statement is to be edited.
		int iRow = statementTable.getSelectedRow();

		// get the account to be edited.
		LoanAccount oLoan = this.getAccount();
		LoanStatement oLstmt = (LoanStatement) statementTable
				.getRowObject(iRow);
		// A null row object, including when nothing usable is selected, ends the edit before any
		// dialog opens.
		if (oLstmt == null) {
			return;
		}

		// open the LoanStatementDialog in edit mode.
		LoanStatementDialog oDlg = new LoanStatementDialog(
				context,
				(AppFrame)context.get("PROP_FRM_AF"), context.getMessage("entry.dlg.edit.mode"), PeriodUtils
						.getEventDateRange(oLstmt), oLoan);
		oDlg.loadStatement(oLstmt);

		//because the dialog is modal, the following call will block until it
		//returns. when back, check the status of the user's selection.
		oDlg.show();
		// Edits reach the statement only through fillStatement after OK; a cancel leaves it
		// unchanged.
		if (oDlg.isCancelled() == false) {
			// Copy the new statement received into the old.
			oDlg.fillStatement(oLstmt);

			// now that we've changed things, we recalculate
			// all of our interest rates.
			RateRecalculator.syncRatesToPeriods(oLoan.getInterestRateList()
					.getList(), oLoan.getStatementList().getList());

			// update statement monitor and summary table, if displayed.
			oLstmt.getMonitor().notifyAllKeys();
			statementTable.refreshObject(oLstmt);
		}
	}

	/**
	 * Splits a statement into two separate periods. The date at which the split
	 * occurs is provided by the SplitDialog.
	 */
	public void splitStatement() {
		// get the account to be edited.
		LoanAccount oLoan = this.getAccount();

		// A split works on exactly one statement; a multiple selection is refused here and an
		// empty one by the null check below.
		if (statementTable.getSelectedCount() > 1) {
			JOptionPane.showMessageDialog(
					(AppFrame)context.get("PROP_FRM_AF"), context.getIdMessage("lnn.2", "dlg.split.too.many"),
					context.getIdMessage("lnn.2", "dlg.split.too.many.title"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		// determine which statement is to be edited.
		int iRow = statementTable.getSelectedRow();

		// get the statement to be split.
		LoanStatement oOrig = (LoanStatement) statementTable
				.getRowObject(iRow);
		if (oOrig == null) {
			return;
		}

		//To prevent creation of zero day statements when a period is split,
		//we check for period length.
		if (DateUtils.daysBetween(oOrig.getStartDateMs(), oOrig
				.getEndDateMs()) <= 1) {
			// Periods whose start and end are one day or less apart by DateUtils.daysBetween are
			// refused.
			JOptionPane.showMessageDialog(
					(AppFrame)context.get("PROP_FRM_AF"), context.getIdMessage("lnn.2",
							"dlg.split.one.day"), context.getIdMessage(
							"lnn.2", "dlg.split.one.day.title"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		// present dialog prompting for split date.
		PeriodDialog oDlg = new PeriodDialog(context, (AppFrame)context.get("PROP_FRM_AF"), oLoan);
		oDlg.setStatement(oOrig);

		//hold until dialog returns, then check status.
		oDlg.show();
		if (oDlg.isCancelled() == false) {
			// create two new statements.
			Date oDate = oDlg.getSelectedDate();
			// A null date ends the split even after OK, with nothing changed.
			if (oDate != null) {
				LoanStatement oNew1 = new LoanStatement();
				LoanStatement oNew2 = new LoanStatement();
				// When splitPeriod returns false the original statement stays in the account and
				// the two new ones are discarded.
				if (PeriodUtils.splitPeriod(oOrig, oDate.getTime(), oNew1,
						oNew2) == true) {
					// Replace the original statement in the account.
					oLoan.deleteStatement(oOrig);
					oLoan.addStatement(oNew1);
					oLoan.addStatement(oNew2);

					// notify monitor.
					oLoan.getStatementList().getMonitor().notifyAllKeys();
					statementTable.refreshRow(iRow);
					// The first half becomes the selection.
					statementTable.selectObject(oNew1);

					// Recalculate the rates based on the
					// new START and END dates.
					RateRecalculator.syncRatesToPeriods(oLoan
							.getInterestRateList().getList(), oLoan
							.getStatementList().getList());
				}
			}
		}
	}

	/**
	 * Merges two or more contiguous statements into a single statement.
	 */
	public void mergeStatements() {
		// cache the current loan.
		LoanAccount oLoan = this.getAccount();

		// insure at least two selected statements.
		int iRow = statementTable.getSelectedRow();
		int iCount = statementTable.getSelectedCount();
		// A merge needs at least two selected statements.
		if (iCount <= 1) {
			JOptionPane.showMessageDialog(
					(AppFrame)context.get("PROP_FRM_AF"), context.getIdMessage("lnn.2",
							"dlg.merge.too.few"), context.getIdMessage(
							"lnn.2", "dlg.merge.too.few.title"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		// get the selected statements.
		int[] aRows = statementTable.getSelectedRows();
		ArrayList oStatements = new ArrayList();
		if (aRows.length > 0) {
			for (int k = 0; k < aRows.length; k++) {
				// Rows are collected in the order getSelectedRows returns them;
				// isConsecutivePeriods checks that list.
				oStatements.add(statementTable.getRowObject(aRows[k]));
			}
		}

		// are the statements sequential?
		if (PeriodUtils.isConsecutivePeriods(oStatements, oLoan) == false) {
			JOptionPane.showMessageDialog(
					(AppFrame)context.get("PROP_FRM_AF"), context.getIdMessage("lnn.2",
							"dlg.merge.consecutive"), context.getIdMessage(
							"lnn.2", "dlg.merge.consecutive.title"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		// confirm.
		String sCount = context.formatIdMessage("lnn.2", "dlg.confirm.merge",
				new String[] { String.valueOf(iCount) });
		// A result of 0 is JOptionPane.YES_OPTION; No or closing the dialog merges nothing.
		if (JOptionPane.showConfirmDialog((AppFrame)context
				.get("PROP_FRM_AF"), sCount, context.getIdMessage("lnn.2",
				"dlg.confirm.merge.title"), JOptionPane.YES_NO_OPTION) == 0) {
			// create a new statement.
			LoanStatement oNew = new LoanStatement();
			// When mergePeriods returns false the originals stay and oNew is discarded.
			if (PeriodUtils.mergePeriods(oLoan, oStatements, oNew) == true) {
				// remove the old statements.
				Iterator oCursor = oStatements.iterator();
				while (oCursor.hasNext() == true) {
					// All old statements are removed before the merged one is added.
					oLoan.deleteStatement((LoanStatement) oCursor.next());
				}

				// Insert the new statement, then notify monitors.
				oLoan.addStatement(oNew);
				oLoan.getStatementList().getMonitor().notifyAllKeys();
				// iRow is the first selected row, recorded before the deletions.
				statementTable.refreshRow(iRow);
				statementTable.selectObject(oNew);

				// Adjust the Interest rates if needed.
				RateRecalculator.syncRatesToPeriods(oLoan
						.getInterestRateList().getList(), oLoan
						.getStatementList().getList());
			}
		}
	}

	/**
	 * Invokes the action to delete one or more statements from the selected
	 * table.
	 */
	public void deleteStatements() {
		// ensure that a statement has been selected.
		if (statementTable.getSelectedCount() <= 0) {
			return;
		}

		// ask for confirmation before performing the deletion.
		int[] aRows = statementTable.getSelectedRows();
		int iRsponse = -1;
		int iCount = 0, iTrxn = 0;
		ArrayList oStatements = new ArrayList();

		// collect the statements and count their transactions.
		if (aRows.length > 0) {
			for (int k = 0; k < aRows.length; k++) {
				oStatements.add(statementTable.getRowObject(aRows[k]));
				iCount++;

				// Null row objects are still collected for deletion but add nothing to the
				// transaction count.
				if (statementTable.getRowObject(aRows[k]) != null)
					iTrxn = iTrxn
							+ ((StatementData) statementTable
									.getRowObject(aRows[k]))
									.getNumOfEventsForBulkDelete();
			}
		}

		if (iCount > 0) {
			int iRow = statementTable.getSelectedRow();

			// One non-null statement is confirmed by name; otherwise the multiple-statement
			// message is used, even for a single null row.
			if (iCount == 1 && statementTable.getRowObject(iRow) != null) {
				LoanStatement oLstmt = (LoanStatement) statementTable
						.getRowObject(iRow);

				String sQ1 = context.formatIdMessage("lnn.2",
						"dlg.confirm.delete.one",
						new String[] { oLstmt.toString() });

				iRsponse = JOptionPane.showConfirmDialog(
						(AppFrame)context.get("PROP_FRM_AF"), sQ1,
						context.getIdMessage("lnn.2",
								"dlg.confirm.delete.one.title"),
						JOptionPane.YES_NO_OPTION);
			} else {
				String sCountOfTransactions = "";

				// The transaction clause stays empty at 0; 1 gives "1 transaction" and 5 gives "5
				// transactions".
				if (iTrxn > 0)
					sCountOfTransactions = context
							.formatIdMessage(
									"lnn.2",
									"dlg.confirm.delete.multiple.transactions",
									new String[] {
											String.valueOf(iTrxn),
											StringUtils.ifEqualOne(
													"transaction",
													"transactions", iTrxn) });

				String sQ1 = context.formatIdMessage("lnn.2",
						"dlg.confirm.delete.multiple", new String[] {
								String.valueOf(iCount),
								sCountOfTransactions });

				iRsponse = JOptionPane.showConfirmDialog(
						(AppFrame)context.get("PROP_FRM_AF"), sQ1,
						context.getIdMessage("lnn.2",
								"dlg.confirm.delete.multiple.title"),
						JOptionPane.YES_NO_OPTION);
			}

			// delete only after confirmation.
			if (iRsponse == JOptionPane.YES_OPTION) {
				// get the account to be edited.
				LoanAccount oLoan = this.getAccount();

				// remove each selected statement.
				Iterator oCursor = oStatements.iterator();
				while (oCursor.hasNext() == true) {
					oLoan.deleteStatement((LoanStatement) oCursor.next());
				}

				// update display.
				oLoan.getStatementList().getMonitor().notifyAllKeys();
				statementTable.refreshRow(iRow);
				// The selection stays at the old row, clamped to the end: deleting rows 4–5 of 6
				// leaves 4 rows and selects index 3; an empty table yields -1.
				statementTable.selectRow(Math.min(iRow, statementTable.getRowCount() - 1));

				// Respan the rates once the statements have been deleted.
				RateRecalculator.syncRatesToPeriods(oLoan
						.getInterestRateList().getList(), oLoan
						.getStatementList().getList());
			}
		}
	}

	/**
	 * create/update the header to reflect the name of the selected account.
	 */
	private void updateHeader() {
		LoanAccount oLoan = this.getAccount();
		String sName = "";
		// A null account leaves only the base header text.
		if (oLoan == null) {
			sName = "";
		} else {
			sName = oLoan.getDisplayName();
		}

		// The name is appended directly, so any separator must be part of the "header" message.
		header.setText(new StringBuffer().append(
				context.getIdMessage("lnn.2", "header")).append(sName)
				.toString());
	}

	/**
	 * 
	 * @return a string representation of this component
	 */
	public String toString() {
		return "LoanStatementPanel";
	}

	private LoanAccount getAccount() {
		// accountHolder is null while the constructor is still in initComponents.
		return accountHolder == null ? null : (LoanAccount) accountHolder
				.getCurrent();
	}

	/**
	 * create an observer and save it locally. The observer will update
	 * the header when the account name changes.
	 */
	public void createObserver() {
		// The observer refreshes the header on the thread that sends the notification; no hand-off
		// to the event thread is made here.
		accountObserver = new Observer() {
			public void update(Observable oSource, Object oArgument) {
				refreshHeader(LoanStatementPanel.this);
			}
		};
	}

	/**
	 * add account name observer to the specified account.
	 * 
	 * @param aAccount
	 *            the account that has been selected.
	 */
	public void attachAccount(StatementPeriods aAccount) {
		((LoanAccount) aAccount).getMonitor().addKeyObserver("ACCOUNT_NAME",
				accountObserver);
	}

	/**
	 * remove the account name observer from the specified account.
	 * 
	 * @param aAccount
	 *            the account that WAS selected.
	 */
	public void detachAccount(StatementPeriods aAccount) {
		((LoanAccount) aAccount).getMonitor().removeKeyObserver("ACCOUNT_NAME",
				accountObserver);
	}

	/**
	 * refresh the header, and propagate this change to the statement
	 * table.
	 */
	public void accountSwitched(StatementPeriods aAccount) {
		// The header is updated before the table reloads the new account.
		this.updateHeader();
		statementTable.refreshModel(aAccount);
	}

	public void addSelectionListener() {
		statementTable.getTable().getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent oEvent) {
						//includes mouse down and up
						if (oEvent.getValueIsAdjusting())
							return;
						// a reload of the table only restores its selection: the shown statement stays
						if (statementTable.getAdjustingCount() > 0)
							return;

						// Only final, non-reload selection events reach here.
						ListSelectionModel oLsm = (ListSelectionModel) oEvent
								.getSource();
						// A cleared selection while rows remain keeps the shown statement; null is
						// pushed only when the table is empty.
						if (oLsm.isSelectionEmpty()) {
							if (getTable(LoanStatementPanel.this)
									.getRowCount() > 0)
								return;

							getSelectionController(LoanStatementPanel.this)
									.pushUpdate(null);
						} else {
							// If pushUpdate throws, the flag stays true and later statement
							// changes skip the table refresh.
							selectionAdjusting = true;
							// Only the first selected row is pushed, e.g. selecting rows 2–5
							// pushes row 2.
							int iIndex1 = oLsm.getMinSelectionIndex();

							getSelectionController(LoanStatementPanel.this)
									.pushUpdate(
											getTable(LoanStatementPanel.this)
													.getRowObject(iIndex1));
							selectionAdjusting = false;
						}
					}
				});
	}

	//no activity as of yet
	public void onStatementShown(StatementData dData) {
	}

	//no activity as of yet
	public void onStatementHidden(StatementData dData) {
	}

	public void onStatementChanged(StatementData dData) {
		// ignore changes caused by our own selection updates
		if (selectionAdjusting == false) {
			statementTable.refreshObject(dData);
		}
	}

	/**
	 * 
	 * @see unnamed.ReportTableSource#getRawValue()
	 */
	public Object getRawValue() {
		try {
			// Each call builds a new ReportBuilder by reflection, which needs a public no-argument
			// constructor; any failure is rethrown wrapped with the tag "CD gPPM".
			return Class.forName("unnamed.ReportBuilder")
					.newInstance();
		} catch (Exception ex) {
			throw AppException2.wrap("CD gPPM", ex);
		}
	}

	/**
	 * 
	 * @see unnamed.ReportTableSource#isEditable()
	 */
	public boolean isEditable() {
		return true;
	}

	/**
	 * 
	 * @see unnamed.ReportTableSource#getRowCount()
	 */
	public int getRowCount() {
		return 1;
	}

	/**
	 * 
	 * @see unnamed.ReportTableSource#getSelectedValue()
	 */
	public Object getSelectedValue() {
		return ((AppFrame)context.get("PROP_FRM_AF"));
	}

	/**
	 * 
	 * @see unnamed.ReportTableSource#getColumns()
	 */
	public ColumnSpec[] getColumns() {
		return null;
	}

	/**
	 * 
	 * @see unnamed.ReportTableSource#getTableModel()
	 */
	public TableModel getTableModel() {
		if (statementTable != null)
			return statementTable.getTable().getModel();

		throw new RuntimeException("LSP.gTM tPnl null");
	}

	/**
	 * @see unnamed.ReportTableSource#getTitle3()
	 */
	public String getTitle3() {
		return header.getText();
	}

	/**
	 * @see unnamed.ReportTableSource#getDescription()
	 */
	public String getDescription() {
		return null;
	}

	/**
	 * These static accessors let the anonymous classes above reach the panel's private state.
	 */
	public static AppContext getContext(LoanStatementPanel lnstpnl) {
		return (lnstpnl.context);
	}

	public static void refreshHeader(LoanStatementPanel lnstpnl) {
		lnstpnl.updateHeader();
	}

	public static StatementTable getTable(LoanStatementPanel lnstpnl) {
		return (lnstpnl.statementTable);
	}

	public static ReportTotalsHolder getSelectionController(
			LoanStatementPanel lnstpnl) {
		return lnstpnl.selectionController;
	}
	
	public static boolean setSelectionAdjusting(LoanStatementPanel lnstpnl, boolean selAdjust) {
		lnstpnl.selectionAdjusting = selAdjust;
		
		// Returns the value just set.
		return selAdjust;
	}
}
