/*
 * Action that shows panel 2 of the shared AppPanel, doing nothing when none is registered.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowPanelTwoAction extends BaseAction {
    public ShowPanelTwoAction() {
        super();
    }

    public void actionPerformed(ActionEvent ae) {
        AppPanel panel = (AppPanel) resources.get("PROP_APP_PANEL");
        if (panel != null) panel.showPanel(2);
    }

}
