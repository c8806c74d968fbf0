/*
 * Passes an action event to the AppPanel stored under PROP_APP_PANEL and does nothing when none is
 * stored.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class AppPanelAction2 extends BaseAction {

  public void actionPerformed(ActionEvent e) {
    AppPanel panel = (AppPanel) resources.get("PROP_APP_PANEL");
    if (panel != null) {
      panel.handleAction();
    }
  }
}
