/*
 * Fetches the account panel stored under PROP_AP_AP and, if one is present, has it edit its
 * account.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ApplyAction2
    extends BaseAction {

  public void actionPerformed(ActionEvent e)
  {
    AccountPanel ap = (AccountPanel) resources.get("PROP_AP_AP");

    if (ap != null) {
      // edit an account
      ap.editAccount();
    }
  }
}
