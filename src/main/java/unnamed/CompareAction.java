package unnamed;

import java.awt.event.ActionEvent;

/**
 *  <code>CompareAction</code> : adds a category on the comparison panel.
 */
public class CompareAction extends BaseAction
{
  public void actionPerformed(ActionEvent e)
  {
    CategoryPanel cp = (CategoryPanel)resources.get("PROP_CMP_CP");

    // Does nothing when no CategoryPanel is registered under PROP_CMP_CP.
    if (cp != null)
    {
      cp.addCategory();
    }
  }
} // class
