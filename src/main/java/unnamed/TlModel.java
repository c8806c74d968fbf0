package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Small tool window with the four main tasks: new account, new statement,
 * view statements and view transactions. It stays open beside the main window.
 */
public class TlModel extends BaseDialog2 {

	public TlModel(AppContext context, Frame owner, boolean bankMode,
			Action newAccount, Action newStatement, Action viewStatements, Action viewTransactions) {
		super(context, owner, AppContext.getIdMessage("app.13", "title"));
		setModal(false);
		setResizable(false);
		JPanel buttons = new JPanel(new GridLayout(4, 1, 5, 5));
		buttons.setBorder(new EmptyBorder(7, 7, 7, 7));
		buttons.add(new JButton(newAccount));
		buttons.add(new JButton(newStatement));
		buttons.add(new JButton(viewStatements));
		buttons.add(new JButton(viewTransactions));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(buttons, BorderLayout.CENTER);
	}

	public final String getDialogId() {
		return "app.13";
	}

	public void onConfirm() {
		dispose();
	}
}
