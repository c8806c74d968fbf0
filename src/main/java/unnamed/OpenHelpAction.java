/*
 * Opens the help topic named by an application property in a HelpBrowser, looking both up lazily
 * and keeping them; it does nothing if the browser is unavailable or the topic is empty.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class OpenHelpAction extends BaseAction
{

    private HelpBrowser helpBrowser;
    private String helpTopic;

    public void actionPerformed(ActionEvent ev)
    {

        if (helpBrowser == null)
            helpBrowser = HelpBrowser.getInstance(resources);

        if (helpTopic == null)
            helpTopic = resources.getAppProperty("ap29.1");

        if (helpBrowser == null || !helpBrowser.isAvailable())
            return;

        if (helpTopic == null || "".equals(helpTopic))
            return;

        helpBrowser.browse(helpTopic);

    }

}
