/*
 * Shows the key entry dialog. On first use it asks the main frame to create the dialog, then
 * updates the dialog's buttons from the event's action command before showing it.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowDialogAction extends BaseAction
{
    public void actionPerformed( ActionEvent actionevent)
    {
        KeyEntryDialog dialog = (KeyEntryDialog) resources.get( "PROP_RGSENDLG");
        if( dialog == null)
        {
            AppFrame mainFrame = (AppFrame) resources.get( "PROP_FRM_AF");
            mainFrame.createDialog( "PROP_RGSENDLG");
            dialog = (KeyEntryDialog) resources.get( "PROP_RGSENDLG");
        }
        // The second lookup can still come back empty, and in that case nothing is shown.
        if( dialog != null)
        {
            dialog.updateButtons( actionevent.getActionCommand());
            dialog.show();
        }
    }
}
