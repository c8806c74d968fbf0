/*
 * Base for dialogs that put OK, Cancel and help buttons in southPanel, whichever constructor is
 * used. OK closes the dialog only when isInputValid() passes, and first marks it as not cancelled
 * so callers can read the result after dispose. When the input is invalid, the dialog stays open.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

public abstract class ConfirmDialog extends BaseDialog {

	public ConfirmDialog(AppContext r, Frame f, String t) {
		super(r, f, t);
		initComponents();
	}
	
	public ConfirmDialog(AppContext r, Dialog d, String t) {
		super(r, d, t);
		initComponents();
	}
	
	private void initComponents() {
		AbstractAction action = new AbstractAction() {
			private final ConfirmDialog dialog;
			public void actionPerformed(ActionEvent e) {
				if ( dialog.isInputValid() ) {
					dialog.setCancelled(false);
					dialog.dispose();
				} // end if...
			} // end actionPerformed(..)
			{ dialog = ConfirmDialog.this; }
		};
		JButton ok = context.createButton(0);
		ok.addActionListener(action);
		JButton cancel = context.createButton(1);
		cancel.addActionListener(cancelAction);
		southPanel.add(ok);
		southPanel.add(cancel);
		context.addHelpButton(this, southPanel);
	} // end initComponents()
	
} // end ConfirmDialog
