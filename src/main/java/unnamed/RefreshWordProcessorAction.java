/*
 * Action that fetches the WildcardPanel stored under PROP_WP_WP and calls its deleteWildcard2,
 * doing nothing if it is absent.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class RefreshWordProcessorAction extends BaseAction {
    public RefreshWordProcessorAction() {
        super();
    }

    public void actionPerformed(ActionEvent ae) {
        WildcardPanel pnl = (WildcardPanel) resources.get("PROP_WP_WP");
        if (pnl != null) pnl.deleteWildcard2();
    }
}
