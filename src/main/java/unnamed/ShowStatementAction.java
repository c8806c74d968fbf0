/*
 * Action that switches the AppPanel2 stored under "PROP_APP_PANEL" in the resources to its
 * "CARD_STATEMENT_PANEL" card, if that panel exists.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowStatementAction extends BaseAction {

    @Override
    public void actionPerformed(ActionEvent evt) {
        AppPanel2 appPanel = (AppPanel2) resources.get("PROP_APP_PANEL");
        if (appPanel != null) {
            appPanel.showCard("CARD_STATEMENT_PANEL");
        }
    }

}
