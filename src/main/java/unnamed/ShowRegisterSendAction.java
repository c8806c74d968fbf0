/*
 * Action that shows the KeyEntryDialog kept in the shared resources. When the dialog is missing,
 * it first asks the AppFrame to create it and then reads it again. It calls updateButtons before
 * showing the dialog, and if the dialog is still absent nothing happens.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowRegisterSendAction extends BaseAction {

    public ShowRegisterSendAction() {
        super();
    }

    public void actionPerformed(ActionEvent ae) {
        KeyEntryDialog dlg = (KeyEntryDialog) resources.get("PROP_RGSENDLG");
        if (dlg == null) {
            ((AppFrame) resources.get("PROP_FRM_AF")).createDialog("PROP_RGSENDLG");
            dlg = (KeyEntryDialog) resources.get("PROP_RGSENDLG");
        }
        if (dlg != null) {
            dlg.updateButtons("aU");
            dlg.show();
        }
    }
}
