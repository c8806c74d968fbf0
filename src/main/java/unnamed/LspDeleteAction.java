package unnamed;

import java.awt.event.ActionEvent;

public class LspDeleteAction extends BaseAction {
    public void actionPerformed(ActionEvent event) {
        LoanStatementPanel panel = (LoanStatementPanel) resources.get("PROP_LSP_LSP");
        if (panel != null) {
            panel.deleteStatements();
        }
    }
}
