/*
 * Shows the startup options dialog kept in the shared resources. On first use it asks the main
 * frame to create that dialog. It then sets the event's action command as the dialog's mode before
 * showing it.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class OpenSettingsAction extends BaseAction {    
   
    /* Action listener */
    public void actionPerformed(ActionEvent evt) {                        
        
        StartupOptionsDialog startupOptionsDlg = (StartupOptionsDialog)resources.get("PROP_GTTNGSTRTDLG");
        if(startupOptionsDlg == null) {
            AppFrame frame = (AppFrame)resources.get("PROP_FRM_AF");
            frame.createDialog("PROP_GTTNGSTRTDLG");
            startupOptionsDlg = (StartupOptionsDialog)resources.get("PROP_GTTNGSTRTDLG");
        }
        if(startupOptionsDlg != null) {
            startupOptionsDlg.setMode(evt.getActionCommand());
            startupOptionsDlg.show();
        }
    }
}
