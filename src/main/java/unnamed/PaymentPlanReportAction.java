package unnamed;

import java.awt.event.ActionEvent;

/**
 * Looks up the payment plan report handler, creating it first if needed.
 */
public class PaymentPlanReportAction
 extends BaseAction
{
  public void actionPerformed(ActionEvent e)
  {
    AccountViewHandler dlg = (AccountViewHandler) resources.get(
     "PROP_PYTPLN_RPT");
    
    // The handler is created only on first use. If createDialog does not register it under the
    // same key, nothing is cleared.
    if (dlg == null)
    {
      AppFrame frm = (AppFrame) resources.get("PROP_FRM_AF");
      frm.createDialog("PROP_PYTPLN_RPT");
      dlg = (AccountViewHandler) resources.get(
       "PROP_PYTPLN_RPT");
    }
    
    if (dlg != null)
    {
      dlg.clear();
    }
  }
}
