/*
 * Action that merges statements in the loan statement panel registered under PROP_LSP_LSP, and
 * does nothing when no panel is registered.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class LspAction extends BaseAction
{
    public void actionPerformed( ActionEvent actionevent)
    {
        LoanStatementPanel lspanel = (LoanStatementPanel) resources.get( "PROP_LSP_LSP");
        if( lspanel != null)
            lspanel.mergeStatements();
    }
}
