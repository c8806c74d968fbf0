/*
 * Starts the add-loan-account flow on the panel stored in resources, doing nothing if no panel is
 * stored.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowLapAction extends BaseAction {
  
  public void actionPerformed(ActionEvent ae) {
    LoanAccountPanel lap = (LoanAccountPanel) 
      resources.get("PROP_LAP_LAP");
    if (lap != null)
      lap.addAccount2();
  }
  
}
