/*
 * Merges statements on the StatementPanel stored in the context, and does nothing when no panel is
 * registered.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class SpAction extends BaseAction {
	public void actionPerformed(ActionEvent e) {
		final StatementPanel panel = (StatementPanel)resources.get("PROP_SP_SP");

		if (panel != null) {
			panel.mergeStatements();
		}
	}
}
