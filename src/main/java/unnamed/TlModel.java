package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Import Transactions dialog: the statement to load and the bank file (TransactionLoanPanel), with
 * buttons to add the account or statement first. After a load it shows the transactions and offers
 * the auto-match.
 */
public class TlModel extends BaseDialog2 {

	private TransactionLoanPanel loanPanel;
	private Action viewTransactions;

	public TlModel(AppContext context, Frame owner, boolean bankMode,
			Action newAccount, Action newStatement, Action viewStatements, Action viewTransactions) {
		super(context, owner, AppContext.getIdMessage("bank.4", "title"));
		this.viewTransactions = viewTransactions;
		loanPanel = new TransactionLoanPanel(context, true);

		JPanel tasks = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tasks.add(new JButton(newAccount));
		tasks.add(new JButton(newStatement));

		JButton importButton = context.createButton(0);
		importButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				importTransactions();
			}
		});
		JButton cancelButton = context.createButton(1);
		cancelButton.addActionListener(cancelAction);
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(importButton);
		buttons.add(cancelButton);
		context.addHelpButton(this, buttons);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tasks, BorderLayout.NORTH);
		getContentPane().add(loanPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	public final String getDialogId() {
		return "bank.4";
	}

	public void show() {
		loanPanel.reset();
		super.show();
	}

	/** Loads the chosen file into the chosen statement; a cancelled or failed load leaves the dialog open. */
	public void importTransactions() {
		try {
			loanPanel.importTransactions();
		} catch (StringListValue cancelled) {
			return;
		}
		hide();
		viewTransactions.actionPerformed(new ActionEvent(this, hashCode(), ""));
		LoanTransactionPanel transactions = (LoanTransactionPanel) context.get("PROP_LTP_LTP");
		if (transactions != null) {
			transactions.checkAtmMatches();
		}
		TransactionPanel bankTransactions = (TransactionPanel) context.get("PROP_TP_TP");
		if (bankTransactions != null) {
			bankTransactions.checkAtmMatches();
		}
	}

	public void onCancel() {
		hide();
	}
}
