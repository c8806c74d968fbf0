package unnamed;

import javax.swing.JComponent;
import javax.swing.JLabel;

import lnn.data.account.LoanAccount;

/**
 * Row factory that shows a fixed label and a promotional row; it reports itself unavailable and
 * edits nothing.
 */
public class UpsellRowRenderer extends RowFactory {

	/**
	 * @return false
	 * @see unnamed.RowFactory#isAvailable()
	 */
	public boolean isAvailable() {
		// Always false.
		return false;
	} // end isAvailable()

	/**
	 * @param r the application context
	 * @return the title
	 * @see unnamed.RowFactory#getLabel(unnamed.AppContext)
	 */
	public String getLabel(AppContext r) {
		// The "PROP_AOMDEFCD" entry of the context must be a Labeled, or the cast fails.
		return ((Labeled)r.get("PROP_AOMDEFCD")).getTitle();
	} // end getLabel

	/**
	 * @param r the application context
	 * @return the text
	 * @see unnamed.RowFactory#getLabelText(unnamed.AppContext)
	 */
	public String getLabelText(AppContext r) {
		return ((Labeled)r.get("PROP_AOMDEFCD")).getName();
	} // end getLabelText(..)

	/**
	 * @param r the application context
	 * @return a label component with the text
	 * @see unnamed.RowFactory#createPanel(unnamed.AppContext)
	 */
	public JComponent createPanel(AppContext r) {
		return new JLabel(getLabelText(r), JLabel.CENTER);
	} // end createPanel(..)

	/**
	 * @param component the component
	 * @param callback the callback
	 * @see unnamed.RowFactory#attachListener(javax.swing.JComponent, unnamed.RowListener)
	 */
	public void attachListener(JComponent component, RowListener callback) {	
	} // end attachListener(..)

	/**
	 * @return a marketing message
	 * @see unnamed.RowFactory#createRow(java.lang.String, unnamed.AppContext, lnn.data.account.LoanAccount, double, java.lang.String, int)
	 */
	public Object[] createRow(String name, AppContext r, LoanAccount account,
			double amount, final String text, final int handle) {
		// Delegates with flag false.
		return createRowWithFlag(name, r, account, amount, text, handle, false);
	} // end createRow(..)

	/**
	 * name, account, amount, text, handle and flag do not affect the row; only the label text
	 * does.
	 */
	public Object[] createRowWithFlag(String name, AppContext r, LoanAccount account,
			double amount, final String text, final int handle, final boolean flag) {
		final String 
			pr = getLabelText(r);
		final int n = pr.indexOf("<HTML>");
		final String 
			pre;
		if ( n == 0 ) {
			pre = pr.substring("<HTML>".length());
		} // end if
		// Always four entries: TRUE, the message, FALSE, null.
		final Object[] row = new Object[4];
		row[0] = Boolean.TRUE;
		// The message joins RowFactory.TITLE, the label text and a fixed promotion broken by an
		// HTML line break.
		String msg = RowFactory.TITLE
			+ getLabelText(r)				
			+ " - Find out how to save thousands off your mortgage.  Visit "
			+"<br>www.vendor.example and download your FREE Trial of the Pro version today.";
		row[1] = msg;
		row[2] = Boolean.FALSE;
		row[3] = null;
		return row;
	} // end createRowWithFlag(..)

	/**
	 * @param r the application context
	 * @return a label component with the text
	 * @see unnamed.RowFactory#createEditor(unnamed.AppContext)
	 */
	public JComponent createEditor(AppContext r) {
		return new JLabel(getLabelText(r), JLabel.CENTER);
	} // end createEditor(..)

	/**
	 * @param component the component
	 * @param callback the callback
	 * @see unnamed.RowFactory#attachEditor(javax.swing.JComponent, unnamed.RowListener)
	 */
	public void attachEditor(JComponent component, RowListener callback) {
	} // end attachEditor(..)

	/**
	 * @param r the application context
	 * @return a label component with the text
	 * @see unnamed.RowFactory#createSummary(unnamed.AppContext)
	 */
	public JComponent createSummary(AppContext r) {
		return new JLabel(getLabelText(r), JLabel.CENTER);
	} // end createSummary(..)

	/**
	 * @param component the component
	 * @param callback the callback
	 * @see unnamed.RowFactory#attachSummary(javax.swing.JComponent, unnamed.RowListener)
	 */
	public void attachSummary(JComponent component, RowListener callback) {
	} // end attachSummary(..)

} // end UpsellRowRenderer
