/*
 * Forwards the event to the application panel in the shared context, and does nothing when none is
 * registered.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class AppPanelAction4 extends BaseAction
{
  public void actionPerformed(ActionEvent e)
  {
    AppPanel2 ap = (AppPanel2)resources.get("PROP_APP_PANEL");

    if (ap != null)
    {
      ap.handleAction();
    }
  }
} // class
