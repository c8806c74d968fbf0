/*
 * Closes the component that a popup menu was opened on, when that component is a CloseableWindow.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PopupMenuAction extends BaseAction {

    public void actionPerformed(ActionEvent ev) {
        Component c0 = (Component) ev.getSource();
        if (c0 instanceof JMenuItem) {
            // Assumes the item's parent is a JPopupMenu; its invoker is the component that opened
            // the menu.
            c0 = ((JPopupMenu) c0.getParent()).getInvoker();
            Component c = null  ;
            // For a submenu, the target is the focus owner of the menu's window; without a window,
            // nothing happens.
            if (c0 instanceof JMenu) {
 
                Container tla = ((JMenu) c0).getTopLevelAncestor();
                
                if (tla instanceof Window) {
                    c = ((Window) tla).getFocusOwner();                    
                } else {
                    return;
                }
            } else {
                c = c0;
            }
            // A table scroll pane is replaced by its table before the check.
            if (c instanceof TableScrollPane) {
                c = ((TableScrollPane) c).getTable();
            }
            if (c instanceof CloseableWindow) {
                ((CloseableWindow) c).close();
            }
        } 
    }
}
