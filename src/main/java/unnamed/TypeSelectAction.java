/*
 * Selects row 1 of the TransactionPanel stored under PROP_TP_TP and does nothing if none is
 * stored.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class TypeSelectAction extends BaseAction {

  public void actionPerformed(ActionEvent e) {
    TransactionPanel panel = (TransactionPanel) resources.get("PROP_TP_TP");
    if (panel != null) {
      panel.selectRow(1);
    }
  }
}
