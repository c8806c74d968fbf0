/*
 * Factory whose button is always visible and which builds a ProcessAction from the two given
 * contexts.
 */
package unnamed;

import javax.swing.AbstractAction;

public final class ActionProvider extends ActionButtonFactory
{

  public ActionProvider()
  {
  }

  public AbstractAction createAction(AppContext appcontext, AppContext2 aappcontext2)
  {
    return new ProcessAction(appcontext, aappcontext2);
  }

  public boolean isVisibleFor()
  {
    return true;
  }
}
