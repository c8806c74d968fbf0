/*
 * Asks the loan interest rate panel in the context to add a rate, and does nothing when none is
 * registered.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class LirpNavigateAction extends BaseAction
{
  public void actionPerformed(ActionEvent e)
  {
    LoanInterestRatePanel lirp = (LoanInterestRatePanel)resources.get("PROP_LIRP_LIRP");

    if (lirp != null)
    {
      lirp.addRate();
    }
  }
} // class
