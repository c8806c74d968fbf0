/*
 * Shows the release-check reminder dialog from resources, asking the frame to create it first when
 * absent. The event's action command is passed to the dialog before it opens.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowReleaseDialogAction extends BaseAction 
{
	public void actionPerformed(ActionEvent ae)
	{
		ReminderDialog rd=(ReminderDialog)resources.get("PROP_CHKFRNWRLSDLG");
		if(rd==null)
		{
			AppFrame parent=(AppFrame)resources.get("PROP_FRM_AF");
			parent.createDialog("PROP_CHKFRNWRLSDLG");
			rd=(ReminderDialog)resources.get("PROP_CHKFRNWRLSDLG");
		}
		if(rd!=null)
		{
			rd.setAction(ae.getActionCommand());
			rd.show();
		}
	}
}
