/*
 * Shows the shared dialog stored under PROP_AMD_AMD. If it is absent, the main frame creates it
 * and the lookup is repeated; if it is still absent, nothing is shown.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowAmdAction extends BaseAction {
  public void actionPerformed(ActionEvent event) {
    ExecuteDialog amdDialog = (ExecuteDialog) resources.get("PROP_AMD_AMD");
    if (amdDialog == null) {
      AppFrame appFrame = (AppFrame) resources.get("PROP_FRM_AF");
      appFrame.createDialog("PROP_AMD_AMD");
      amdDialog = (ExecuteDialog) resources.get("PROP_AMD_AMD");
    }
    // show the amd dialog
    if (amdDialog != null) {
      amdDialog.show();
    }
  }
}
