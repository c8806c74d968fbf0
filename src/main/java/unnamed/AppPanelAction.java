package unnamed;

import java.awt.event.ActionEvent;

/**
 * Action applied to the current application panel.
 */
public class AppPanelAction extends BaseAction
{
  /**
   * Construct action.
   */
  public AppPanelAction()
  {
    super();
  }

  public void actionPerformed(ActionEvent evt)
  {
    AppPanel curPanel = (AppPanel)resources.get("PROP_APP_PANEL");
    // With no panel stored under PROP_APP_PANEL, the action does nothing.
    if (curPanel != null)
    {
      curPanel.handleAction();
    }
  }
}
