package unnamed;

import java.awt.event.ActionEvent;

public class CustomerSupportAction extends BaseAction
{
    public void actionPerformed(ActionEvent e)
    {
        MenuBarBuilder menuBarBuilder = (MenuBarBuilder)resources.get("PROP_MS_AMS");
        HelpDialog.setContext(resources, "customersupport.html", HelpDialog.FALSE_VALUE);
        menuBarBuilder.getActions().getAction("MA_HCA").actionPerformed(new ActionEvent(this, this.hashCode(), ""));
    }
}
