/*
 * Shows the frame stored under the PROP_YCD_YCD resource; if none is stored yet, the application
 * frame creates it first, and it is read back and shown when present.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowYieldCurveAction extends BaseAction
{

    public void actionPerformed(ActionEvent event)
    {
        AccountSummaryFrame acctSumFrm;
        AppFrame appFrame;

        if ((acctSumFrm = (AccountSummaryFrame)resources.get("PROP_YCD_YCD")) == null)
        {
            // create the frame on first use
            appFrame = (AppFrame)resources.get("PROP_FRM_AF");
            appFrame.createDialog("PROP_YCD_YCD");
            acctSumFrm = (AccountSummaryFrame)resources.get("PROP_YCD_YCD");
        }

        if (acctSumFrm != null)
            acctSumFrm.show();
    }
}
