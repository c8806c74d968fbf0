/*
 * Clears the shared interest check report handler. If the handler is not yet in the resources, the
 * main frame is first asked to create it and the lookup is repeated; if it still isn't there,
 * nothing is cleared.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class InterestCheckReportAction extends BaseAction {
  public void actionPerformed(ActionEvent event) {
    AccountViewHandler intChkRpt = (AccountViewHandler) resources.get("PROP_INTCHK_RPT");
    if (intChkRpt == null) {
      AppFrame appFrame = (AppFrame) resources.get("PROP_FRM_AF");
      appFrame.createDialog("PROP_INTCHK_RPT");
      intChkRpt = (AccountViewHandler) resources.get("PROP_INTCHK_RPT");
    }
    // clear
    if (intChkRpt != null) {
      intChkRpt.clear();
    }
  }
}
