/*
 * Looks up the loan account panel in resources and calls its deleteAccount2; does nothing when
 * none is registered.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class PropertyAction extends BaseAction {
    
    public void actionPerformed(ActionEvent e) {
        LoanAccountPanel accountPanel = 
            (LoanAccountPanel)resources.get("PROP_LAP_LAP");
        if (accountPanel != null) {
            accountPanel.deleteAccount2();
        }
    }
}
