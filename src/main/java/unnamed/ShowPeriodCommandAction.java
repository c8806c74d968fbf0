/*
 * Shows the period dialog kept in resources. When it is absent, the application frame is first
 * asked to create it. Nothing shows if creation still leaves it missing.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowPeriodCommandAction extends BaseAction 
{
	
	public void actionPerformed(ActionEvent ae)
	{
		ProductDialog periodDialog=(ProductDialog)resources.get("PROP_CTCD_PERDCMD");
		if(periodDialog==null)
		{
			AppFrame parent=(AppFrame)resources.get("PROP_FRM_AF");
			parent.createDialog("PROP_CTCD_PERDCMD");
			periodDialog=(ProductDialog)resources.get("PROP_CTCD_PERDCMD");
		}
		if(periodDialog!=null)
			periodDialog.show();
	}
}
