/*
 * Action that looks up the CategoryPanel stored under "PROP_CMP_CP" in the resources and calls its
 * deleteCategory, doing nothing if no panel is registered there.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ComponentPanelAction extends BaseAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        CategoryPanel cp = (CategoryPanel) resources.get("PROP_CMP_CP");
        if (cp != null) {
            cp.deleteCategory();
        }
    }

}
