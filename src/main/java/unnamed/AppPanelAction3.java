/*
 * Switches the registered application panel to panel 1; does nothing when none is registered.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class AppPanelAction3 extends BaseAction {

	public void actionPerformed( ActionEvent e ) {
		//Get application panel
		AppPanel wiz = (AppPanel)this.resources.get("PROP_APP_PANEL");
		if( wiz != null ) wiz.showPanel(1);
	}
}
