/*
 * Flips the visibility of the toolbar from the builder under PROP_MS_AMS; that builder must be
 * registered.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JToolBar;

public class ToolBarToggleAction extends BaseAction {

    public void actionPerformed(ActionEvent e) {
        MenuBarBuilder menuManager = (MenuBarBuilder) resources.get("PROP_MS_AMS");
        JToolBar tb = menuManager.getToolBar();
        if (tb != null) {
            tb.setVisible(!tb.isVisible());
        }
    }
}
