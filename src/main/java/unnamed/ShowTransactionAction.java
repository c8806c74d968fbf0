/*
 * Switches the application panel stored under PROP_APP_PANEL to the transaction card, doing
 * nothing when no panel is stored.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowTransactionAction extends BaseAction
{

  public ShowTransactionAction()
  {
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    AppPanel2 app2 = (AppPanel2) resources.get("PROP_APP_PANEL");
    if(app2 != null)
      app2.showCard("CARD_TRANSACTION_PANEL");
  }
}
