/*
 * Looks up the CommandAction registered in resources under the event's action command and runs it,
 * if one exists.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ActionDispatcher extends BaseAction {
  
  public void actionPerformed(ActionEvent ae) {
	  String s = ae.getActionCommand();
	  CommandAction command = (CommandAction)resources.get(s);
	  if (command != null)
	    command.run2();
  }
  
}
