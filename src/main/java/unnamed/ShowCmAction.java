package unnamed;

import java.awt.event.ActionEvent;

public class ShowCmAction extends BaseAction {
	public void actionPerformed(ActionEvent e) {
		// create the dialog through the app frame on first use
		ManageWildcardsDialog cmDlg = (ManageWildcardsDialog)resources.get("PROP_CM_CM");
		// On first use the app frame creates the dialog, and the key is read again. It stays null
		// if nothing was stored.
		if (cmDlg == null) {
			((AppFrame)resources.get("PROP_FRM_AF")).createDialog("PROP_CM_CM");
			cmDlg = (ManageWildcardsDialog)resources.get("PROP_CM_CM");
		}
		if (cmDlg != null) {
			cmDlg.show();
		}
	}
}
