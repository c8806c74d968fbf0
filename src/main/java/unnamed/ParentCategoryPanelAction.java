/*
 * Action that looks up the parent category panel in the shared resources and, if one is present,
 * calls its addCategory.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ParentCategoryPanelAction extends BaseAction {
    public ParentCategoryPanelAction() {
        super();
    }

    public void actionPerformed(ActionEvent ae) {
        CategoryPanel2 pnl = (CategoryPanel2) resources.get("PROP_PARENT_CATEGORY_PANEL");
        if (pnl != null) pnl.addCategory();
    }
}
