/*
 * Action that adds an entry to the registered transaction panel, if one is present.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class TaxPanelAction extends BaseAction {
  public void actionPerformed(ActionEvent event) {
    TransactionPanel transactionPanel = (TransactionPanel) resources.get("PROP_TP_TP");
    if (transactionPanel != null) {
      transactionPanel.addEntry();
    }
  }
}
