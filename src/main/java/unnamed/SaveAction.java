/*
 * Fetches the statement panel stored under PROP_SP_SP and, if one is present, has it delete its
 * statements.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class SaveAction
    extends BaseAction {

  public void actionPerformed(ActionEvent e)
  {
    StatementPanel active = (StatementPanel) resources.get("PROP_SP_SP");

    if (active != null) {
      active.deleteStatements();
    }
  }
}
