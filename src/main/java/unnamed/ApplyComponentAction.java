/*
 * Edits the category of the CategoryPanel stored under a resource key, and does nothing if none is
 * stored.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ApplyComponentAction extends BaseAction {
    
    public void actionPerformed(ActionEvent ae) {

        CategoryPanel panel = 
                (CategoryPanel) resources.get("PROP_CMP_CP");
        if (panel != null) {
            panel.editCategory();
        }
    }
}
