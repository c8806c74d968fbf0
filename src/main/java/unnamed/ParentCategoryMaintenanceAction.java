/*
 * Looks up the parent category dialog in the shared resources. When it is missing, asks the main
 * frame to create it under the same key, then shows it if the second lookup succeeds.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
 * Shows the parent category maintenance dialog, creating it first if needed.
 */
public class ParentCategoryMaintenanceAction
 extends BaseAction
{
  public void actionPerformed(ActionEvent e)
  {
    ParentCategoryDialog dlg = (ParentCategoryDialog) resources.get(
     "PROP_PARENT_CATEGORY_MAINTENANCE");
    
    if (dlg == null)
    {
      AppFrame frm = (AppFrame) resources.get("PROP_FRM_AF");
      frm.createDialog("PROP_PARENT_CATEGORY_MAINTENANCE");
      dlg = (ParentCategoryDialog) resources.get(
       "PROP_PARENT_CATEGORY_MAINTENANCE");
    }
    
    if (dlg != null)
    {
      dlg.show();
    }
  }
}
