/*
 * Action that looks up the loan statement panel in resources and calls splitStatement on it, doing
 * nothing when none is registered.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class LspEditAction extends BaseAction {
    public void actionPerformed(ActionEvent event) {
        LoanStatementPanel splitter = (LoanStatementPanel) resources.get("PROP_LSP_LSP");
        if (splitter != null) {
            splitter.splitStatement();
        }
    }
}
