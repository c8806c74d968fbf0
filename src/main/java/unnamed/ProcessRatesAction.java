package unnamed;

import java.awt.event.ActionEvent;

/**
 * Delegates to the rate processor registered under the application context
 * key PROP_LIRP_LIRP.
 */
public class ProcessRatesAction extends BaseAction {

    /**   the "action-relevant" meat of this class
     */
    public void actionPerformed(ActionEvent oEvent) {
        // When nothing is registered under PROP_LIRP_LIRP, the action does nothing.
        LoanInterestRatePanel oProc = (LoanInterestRatePanel) resources.get("PROP_LIRP_LIRP");
        if (oProc != null) {
            oProc.showAccountSettings();
        }
    }
}
