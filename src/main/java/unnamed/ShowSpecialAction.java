/*
 * Calls splitStatement on the StatementPanel stored under PROP_SP_SP, and does nothing when none
 * is stored.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowSpecialAction extends BaseAction {
	public void actionPerformed(ActionEvent evt) {
		StatementPanel panel = (StatementPanel)resources.get("PROP_SP_SP");
		if(panel != null) {
			panel.splitStatement();
		}
	}
	
}
