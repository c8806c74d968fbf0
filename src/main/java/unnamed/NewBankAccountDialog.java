/*
 * Dialog for a bank account's name and bank name. It opens showing a fresh account's default name,
 * copies the field text onto a new or existing account, and requires only a non-blank name before
 * confirming.
 */
package unnamed;

import bank.account.Account;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

/**
 * Allows editing of the basic bank account properties
 */
public class NewBankAccountDialog extends ConfirmDialog {
  private BoundedTextField nameField = new BoundedTextField(30);
  private BoundedTextField providerField = new BoundedTextField(30);
  private FormPanel formPanel = new FormPanel();

  public final String getDialogId() {
    return "bank.13";
  }

  /**
   * The title is the category text followed by this dialog's title message; buildLayout fills the
   * fields right away.
   */
  public NewBankAccountDialog(AppContext context, Frame frame, String sCategory) {
    super(context, frame, sCategory + context.getIdMessage("bank.13", "title"));
    buildLayout();
  }

  private void buildLayout() {
    formPanel.setBorder(BorderFactory.createEtchedBorder());
    // add name row
    formPanel.addRow(context.getIdMessage("bank.13", "name.txt"), nameField);
    // add bank name row
    formPanel.addRow(context.getIdMessage("bank.13", "provider.txt"), providerField);
    // show the panel
    setContentPane(formPanel);
    // show a new account
    showAccount(new Account(context.getMessage("new.account")));
  }

  /**
   * Starts from an account with the default new-account name, which applyTo then replaces with the
   * name field's text. No validation happens here, so callers should check isInputValid first.
   */
  public Account createAccount() {
    Account account = new Account(context.getMessage("new.account"));
    applyTo(account);
    return account;
  }

  /**
   * Copies the raw field text, so a blank name or bank name is stored as an empty string.
   */
  public void applyTo(Account account) {
    account.setName(this.nameField.getText());
    account.setBankName(this.providerField.getText());
  }

  /**
   * A null account leaves both fields as they were.
   */
  public void showAccount(Account account) {
    if (account != null) {
      nameField.setValue(account.getName());
      providerField.setValue(account.getBankName());
    }
  }

  /**
   * Only the name is required; a blank bank name is accepted.
   */
  public boolean isInputValid() {
    if (nameField.getText().equals("")) {
      // a name field is required
      JOptionPane.showMessageDialog(this, context.getIdMessage("bank.13", "dlg.missing.name"),
        context.getIdMessage("bank.13", "dlg.missing.name.title"), JOptionPane.WARNING_MESSAGE);
      nameField.requestFocusInWindow();
      return false;
    }
    return true;
  }


}
