/*
 * Action that, when a parent category panel is registered in the resources, tells it to delete a
 * category.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ParentCategoryAction extends BaseAction {
  public void actionPerformed(ActionEvent event) {
    CategoryPanel2 categoryPanel2 = (CategoryPanel2) resources.get("PROP_PARENT_CATEGORY_PANEL");
    if (categoryPanel2 != null) {
      categoryPanel2.deleteCategory();
    }
  }
}
