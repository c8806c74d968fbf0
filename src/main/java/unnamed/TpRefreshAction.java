/*
 * Action that deletes the selected entries of the transaction panel registered under PROP_TP_TP,
 * if one is registered.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class TpRefreshAction extends BaseAction
{
    public void actionPerformed( ActionEvent actionevent)
    {
        TransactionPanel tppanel = (TransactionPanel) resources.get( "PROP_TP_TP");
        if( tppanel != null)
            tppanel.deleteSelectedEntries();
    }
}
