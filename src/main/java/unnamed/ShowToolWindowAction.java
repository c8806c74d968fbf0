/*
 * Shows the tool model from the context. If it is missing, the app frame is first asked to create
 * it, and nothing is shown if it is still missing afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowToolWindowAction extends BaseAction
{
  public void actionPerformed(ActionEvent e)
  {
    TlModel tm = (TlModel)resources.get("PROP_TL_TL");

    if (tm == null)
    {
      ((AppFrame)resources.get("PROP_FRM_AF")).createDialog("PROP_TL_TL");

      tm = (TlModel)resources.get("PROP_TL_TL");
    }

    if (tm != null)
    {
      tm.show();
    }
  }
} // class
