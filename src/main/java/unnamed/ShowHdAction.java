/*
 * Shows the help dialog under PROP_HD_HD. If it is missing, asks the main frame to create it under
 * that key and looks it up again.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowHdAction extends BaseAction {

    public void actionPerformed(ActionEvent e) {
        HelpDialog hd = (HelpDialog) resources.get("PROP_HD_HD");
        if (hd == null) {
            AppFrame oaf = (AppFrame) resources.get("PROP_FRM_AF");
            oaf.createDialog("PROP_HD_HD");
            hd = (HelpDialog) resources.get("PROP_HD_HD");            
        }
        // Still null if the frame registered nothing.
        if (hd != null) {
            hd.show();
        }
    }
}
