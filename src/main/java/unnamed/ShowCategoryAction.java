/*
 * Edits the category of the CategoryPanel2 stored under the parent category panel resource key,
 * and does nothing if none is stored.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowCategoryAction extends BaseAction {

    public ShowCategoryAction() {
    }

    public void actionPerformed(ActionEvent ae) {
        
        CategoryPanel2 panel = (CategoryPanel2)
            resources.get("PROP_PARENT_CATEGORY_PANEL");
        if (panel != null) {
            panel.editCategory();
        }
    }
}
