/*
 * Refreshes the loan account panel registered under PROP_LAP_LAP, if one exists.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class LapAction extends BaseAction {

    public void actionPerformed(ActionEvent e) {    
        
        LoanAccountPanel p = (LoanAccountPanel) resources.get("PROP_LAP_LAP");
        if (p != null) {
            p.refreshView();
        }
       
    }
}
