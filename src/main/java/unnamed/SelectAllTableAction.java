package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Selects all rows of the table the action was invoked on.
 */
public class SelectAllTableAction extends BaseAction {
	public void actionPerformed(ActionEvent e) {
		Component theAction = null;
		Component theInvoker = (Component) e.getSource();
		
		// Only menu items are handled, and any other source returns. The item's parent is cast to
		// a popup menu.
		if (theInvoker instanceof JMenuItem) {
			// Invoked from popup menu - go back to Window
			theInvoker = ((JPopupMenu) theInvoker.getParent()).getInvoker();
		}
		else {
			return;
		}

		// For a menu, the table is found as the focus owner of the menu's window; otherwise the
		// popup's invoker itself must be the table.
		if (theInvoker instanceof JMenu) {
			// Use the focus owner of the menu's window
			JMenu theMenuInvoker = (JMenu) theInvoker;
			Container top = theMenuInvoker.getTopLevelAncestor();
			
			if (top instanceof Window) {
				theAction = ((Window) top).getFocusOwner();
			}
			else {
				return;
			}
		}
		else {
			theAction = theInvoker;
		}
		if (theAction instanceof JTable) {
			// Select all items in the table
			((JTable) theAction).selectAll();
			theAction.repaint();
		}
	}
}
