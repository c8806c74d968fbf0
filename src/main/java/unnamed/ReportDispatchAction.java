package unnamed;

import java.awt.event.ActionEvent;

/**
 * Forwards the action to the daily interest report handler, creating it if needed.
 */
public class ReportDispatchAction extends BaseAction {

	public void actionPerformed(ActionEvent e) {
		AccountViewHandler theHandler = (AccountViewHandler) resources.get("PROP_DLYINT_RPT");
		// When the handler is missing, asks the frame to create the dialog and looks it up again.
		// If it is still absent, the event is dropped.
		if (theHandler == null) {
			((AppFrame) resources.get("PROP_FRM_AF")).createDialog("PROP_DLYINT_RPT");
			theHandler = (AccountViewHandler) resources.get("PROP_DLYINT_RPT");
		}
		if (theHandler != null) {
			theHandler.setProperty(e.getActionCommand(), e.getSource());
		}
	}

}
