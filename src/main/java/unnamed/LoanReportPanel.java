/*
 * Read-only report variant of LoanStatementPanel2 that uses the message id "lnn.10". Its main
 * component is a LoanReportView built from the inherited properties and tolerance. The statements
 * it covers are those between the inherited start and end dates. setStatements turns the
 * statements into an error count, which the panel is marked as displaying. After the base loading
 * finishes, onLoaded refreshes the view.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JComponent;

//--------------------------------------------------------------------------------------------------
// LoanReportPanel - Panel used for report display
//--------------------------------------------------------------------------------------------------

public class LoanReportPanel extends LoanStatementPanel2
{
	// ---- constructor -----------------------------------------------------------------------------
	
	public LoanReportPanel(AppContext context)
	{
		super(context, "lnn.10");
	}

	// ---- createMainComponent ---------------------------------------------------------------------
	
	public JComponent createMainComponent()
	{
		return (new LoanReportView(properties, tolerance, this));
	}

	// ---- isEditable ------------------------------------------------------------------------------
	
	public boolean isEditable()
	{
		return (false);
	}
	
	// ---- getStatementList ------------------------------------------------------------------------
	
	public Collection getStatementList()
	{
		// Uses the inherited date range, and the tolerance is passed through to the statement
		// set's range query.
		return (statementSet.getStatementsBetween(startDateMs, endDateMs, tolerance));
	}

	// ---- attachContextMenu -----------------------------------------------------------------------
	
	public void attachContextMenu()
	{
		// The popup handler comes from the panel model registered under "PROP_MSCA_LNRPTMS".
		PanelModel mscaLnrms = 
				(PanelModel)properties.get("PROP_MSCA_LNRPTMS");
	
		MouseHandler popup = mscaLnrms.getMouseHandler();
		
		// The popup is attached only when a handler exists and the main component is a BasePanel
		// with a table.
		if ((popup != null) && (mainComponent instanceof BasePanel))
			((BasePanel)mainComponent).getTable().addMouseListener(popup);
	}

	// ---- showsErrorCount -------------------------------------------------------------------------
	
	public boolean showsErrorCount()
	{
		return (true);
	}

	// ---- hasTable --------------------------------------------------------------------------------
	
	public boolean hasTable()
	{
		return (true);
	}

	// ---- setStatements ---------------------------------------------------------------------------
	
	public void setStatements(Collection stmts)
	{
		// Each statement adds one for an error and one more for a warning, so one error-only
		// statement plus one statement with both gives 3; a null or empty collection gives 0.
		int errCount = 0;

		if ((stmts == null) || (stmts.size() == 0))
			errCount = 0;
		else
		{
			Iterator iter = stmts.iterator();
			AccountStatement stmt;

			while (iter.hasNext())
			{
				stmt = (AccountStatement)iter.next();

				if (stmt.hasError())
					++errCount;
	
				if (stmt.hasWarning())
					++errCount;
			}
		}
		
		setErrorCount(errCount);
	}

	// ---- onLoaded --------------------------------------------------------------------------------
	
	public void onLoaded()
	{
		// The base loading runs first; the cast relies on the main component being the
		// LoanReportView created by createMainComponent.
		super.onLoaded();
		((LoanReportView)mainComponent).refresh();
	}

	
}
