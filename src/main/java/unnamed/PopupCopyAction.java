/*
 * Copies from the component behind a popup menu by forwarding the menu event to Swing's standard
 * TransferHandler copy action.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

/**
 * PopupCopyAction is <code>BaseAction</code> class.
 *
 */

public class PopupCopyAction extends BaseAction {

    /**
     * copyAction is <code>Action</code> object.
     */
    public Action copyAction;

    /**
     * Create PopupCopyAction object.
     */
    public PopupCopyAction() {
        // The shared copy action acts on whatever component is the source of the event it
        // receives.
        copyAction = TransferHandler.getCopyAction();
    }

    /**
     * Action performed
     * @param evt <code>ActionEvent</code> object.
     */
    public void actionPerformed(ActionEvent evt) {

        final Component source = (Component) evt.getSource();
        if (source instanceof JMenuItem) {
            // The cast requires the menu item's parent to be a JPopupMenu.
            final JPopupMenu popup = (JPopupMenu) source.getParent();
            final Component invoker = popup.getInvoker();

            Component comp2copy = invoker;
            // If a JMenu invoked the popup, the focus owner of the menu's window is copied
            // instead, and nothing is copied when the menu is not inside a Window.
            if (invoker instanceof JMenu) {
                final JMenu menu = (JMenu) invoker;
                final Container top = menu.getTopLevelAncestor();
                if (!(top instanceof Window)) {
                    return;
                }
                comp2copy = ((Window) top).getFocusOwner();
            }

            // The new event has the chosen component as its source and keeps the original id,
            // command, time and modifiers.
            final ActionEvent ae = new ActionEvent(
                comp2copy, evt.getID(), evt.getActionCommand(), evt.getWhen(), evt.getModifiers());
            copyAction.actionPerformed(ae);
        }
    }
}
