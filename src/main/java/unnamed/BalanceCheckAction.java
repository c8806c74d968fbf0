package unnamed;

import java.awt.event.ActionEvent;

public class BalanceCheckAction extends BaseAction
{
    public void actionPerformed(ActionEvent e)
    {
        AccountViewHandler dialog=(AccountViewHandler)resources.get("PROP_BALCHK_RPT");
        // Create the balance check report if it hasn't been created yet
        if(dialog==null)
        {
            ((AppFrame)resources.get("PROP_FRM_AF")).createDialog("PROP_BALCHK_RPT");
            // Looked up again after createDialog; if the key is still unset, the check below drops
            // the command without any message.
            dialog=(AccountViewHandler)resources.get("PROP_BALCHK_RPT");
        }
        if(dialog!=null)
        {
            dialog.setProperty(e.getActionCommand(), e.getSource()); // Invoke command for dialog
        }
    }
}
