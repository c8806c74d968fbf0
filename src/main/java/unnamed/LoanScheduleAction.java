/*
 * Looks up the loan statement panel in the shared resources and, when one is registered, starts
 * editing its statement.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class LoanScheduleAction extends BaseAction {

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		LoanStatementPanel panel = (LoanStatementPanel)
		  resources.get("PROP_LSP_LSP");
		if (panel != null) {
			panel.editStatement();
		}
		
	}

}
