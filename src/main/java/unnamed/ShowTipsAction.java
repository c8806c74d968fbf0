/*
 * When the action fires, asks the registered transaction panel, if any, to check its ATM matches.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowTipsAction extends BaseAction {

	/** {@inheritDoc} */
	public void actionPerformed(ActionEvent e) {
		TransactionPanel panel = (TransactionPanel) resources.get("PROP_TP_TP");
		
		if (panel != null) {
			panel.checkAtmMatches();
		}
	}
}
