/*
 * Deletes the selected rates on the LoanInterestRatePanel stored in the context, and does nothing
 * when no such panel is registered.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class LirpAction extends BaseAction {
	public void actionPerformed(ActionEvent e) {
		LoanInterestRatePanel panel = (LoanInterestRatePanel)resources.get("PROP_LIRP_LIRP");
		if (panel != null) {
			panel.deleteSelectedRates();
		}
	}
}
