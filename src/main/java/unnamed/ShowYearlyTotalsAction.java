/*
 * Shows the yearly totals dialog, asking the main frame to create and register it on first use;
 * nothing is shown if it is still missing.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowYearlyTotalsAction extends BaseAction {
	public void actionPerformed( ActionEvent event) {
		ReportPreviewDialog dialog = (ReportPreviewDialog) this.resources.get("PROP_YT_YRTLS");
		if( dialog==null) {
			AppFrame bankFrame = (AppFrame) resources.get("PROP_FRM_AF");
			bankFrame.createDialog("PROP_YT_YRTLS");
			dialog = (ReportPreviewDialog) resources.get("PROP_YT_YRTLS");
		}
		if( dialog!=null)
			dialog.show();
	}
}
