/*
 * When triggered, asks the loan transaction panel stored under PROP_LTP_LTP to add a transaction,
 * or does nothing if none is stored.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class LtpAction extends BaseAction
{
    public void actionPerformed(ActionEvent e)
    {
        LoanTransactionPanel p =
            (LoanTransactionPanel)resources.get(
                "PROP_LTP_LTP");
        if (p != null) { p.addTransaction(); }
    }
}
