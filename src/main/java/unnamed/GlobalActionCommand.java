package unnamed;

import java.awt.event.ActionEvent;

public class GlobalActionCommand extends BaseAction
{
    /**
     * Handles action events from certain components of the application.
     *
     * @param    e    event
     */
    public void actionPerformed(final ActionEvent e)
    {
        // Every event, whatever its source, gets the same startup handling.
        WorkbookFileOps.handleStartupAction(resources);
    }
}
