package unnamed;

import java.awt.event.ActionEvent;

public class LtpDeleteAction extends BaseAction
{
    public void actionPerformed(ActionEvent e)
    {
        LoanTransactionPanel p =
            (LoanTransactionPanel)resources.get(
                "PROP_LTP_LTP");
        if (p != null) { p.deleteSelected(); }
    }
}
