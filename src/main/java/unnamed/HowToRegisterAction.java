/*
 * Opens the how-to-register help: it sets the help context to that page, then fires the MA_HCA
 * menu action with a synthetic event carrying this action's hash code and an empty command.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class HowToRegisterAction extends BaseAction
{
    public void actionPerformed(ActionEvent e)
    {
        MenuBarBuilder menuBarBuilder;
        String menuActionKey;
        ActionEvent invokeEvent;
        
        menuBarBuilder=(MenuBarBuilder)resources.get("PROP_MS_AMS");
        HelpDialog.setContext(resources, "howtoregister.html", HelpDialog.FALSE_VALUE);
        menuActionKey="MA_HCA";
        invokeEvent=new ActionEvent(this, this.hashCode(), "");
        menuBarBuilder.getActions().getAction(menuActionKey).actionPerformed(invokeEvent);
    }
}
