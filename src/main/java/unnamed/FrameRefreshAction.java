/*
 * Looks up the main application frame in the shared resources and asks it to check its data
 * manager, passing the inherited admin object.
 */
package unnamed;

import java.awt.event.ActionEvent;

//--------------------------------------------------------------------------------------------------
// FrameRefreshAction - Refresh AppFrame contents
//--------------------------------------------------------------------------------------------------

public class FrameRefreshAction extends BaseAction
{
	// ---- actionPerformed -------------------------------------------------------------------------
	
	public void actionPerformed(ActionEvent e)
	{
		AppFrame frame = (AppFrame)resources.get("PROP_FRM_AF");

		// Does nothing when no frame is registered.
		if (frame != null)
			frame.checkDataManager(admin);
	}
	
}
