/*
 * Opens the incremental payment report: it fetches its view from the resources, asks the main
 * frame to create the dialog when the view is missing, and then clears it.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ReportActionIncrementalPayment extends BaseAction {

    public void actionPerformed(ActionEvent e) {
        AccountViewHandler view =
                (AccountViewHandler) resources.get("PROP_INCRPYMNT_RPT");
        if (view == null) {
            AppFrame frame = (AppFrame) resources.get("PROP_FRM_AF");
            frame.createDialog("PROP_INCRPYMNT_RPT");
            view = (AccountViewHandler) resources.get("PROP_INCRPYMNT_RPT");
        }
        if (view != null) {
            view.clear();
        }
    }
}
