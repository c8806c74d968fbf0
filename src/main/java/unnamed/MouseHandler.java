package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * MouseHandler shows the popup menu of a menu set when the popup trigger is pressed or released.
 */
public class MouseHandler extends MouseAdapter {
	private final JPopupMenu popup;

	public MouseHandler(JPopupMenu popup) {
		this.popup = popup;
	}

	public JPopupMenu getPopup() {
		return popup;
	}

	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger() && popup.getComponentCount() > 0) {
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
