/*
 * Adds an account to the account page stored in resources, and does nothing when no page is
 * stored.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ApplyAction extends BaseAction {

    public void actionPerformed(ActionEvent e) {
        AccountPanel page = (AccountPanel) resources.get("PROP_AP_AP");
        
        if (page != null) {
            page.addAccount();
        }
    }

}
