package unnamed;

import java.awt.event.ActionEvent;

/**
 * This action delegates the responsibility of applying a repayment plan to the
 * object registered under the key PROP_AP_AP.
 */
public class ApplyPlanAction extends BaseAction {

    /**
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent oEvent) {
        // When nothing is registered under PROP_AP_AP the action does nothing; a differently typed
        // registration fails the cast.
        AccountPanel oAction = (AccountPanel) resources.get("PROP_AP_AP");
        if (oAction != null) {
            oAction.deleteAccount();
        }
    }

}
