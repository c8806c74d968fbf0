package unnamed;

import java.awt.event.ActionEvent;

/**
 * Provides a simple action for looking up help on discounts.
 */
public class DiscountHelpAction
 extends BaseAction
{
  /**
   * Called when the discount help action is performed.
   */
  public void actionPerformed(ActionEvent evt)
  {
    // Requires the resource to be registered; the cast result is used without a null check.
    MenuBarBuilder bldr = (MenuBarBuilder) resources.get("PROP_MS_AMS");
    
    // The help context is set before the help action is run, so that action is invoked with this
    // topic in place.
    HelpDialog.setContext(resources, "discount.html",
     HelpDialog.TRUE_VALUE);
    
    // Run the help context action directly.
    
    bldr.getActions().getAction("MA_HCA").actionPerformed(
     new ActionEvent(this, hashCode(), ""));
  }
}
