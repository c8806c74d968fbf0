package unnamed;

import java.awt.event.ActionEvent;

public class WildcardAddAction extends BaseAction
{
  public void actionPerformed(ActionEvent e)
  {
    WildcardPanel wp = (WildcardPanel)resources.get("PROP_WP_WP");

    if (wp != null)
    {
      wp.addWildcard2();
    }
  }
} // class
