/*
 * A dialog that asks for a password, optionally with a second field to confirm it and a Clear
 * button. A file name, shortened if long, can be shown above. setData fills the fields from a
 * PasswordBuffer, and getData or fillData read them back into one. isInputValid checks the entry
 * before the dialog is accepted.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PasswordDialog extends ConfirmDialog
{
  /**
   * When true, the dialog shows the confirmation field and the Clear button.
   */
  private boolean confirmation = false;
  private String filename;
  private JLabel fileLabel = new JLabel("");
  private JPasswordField passwordField = new SelectAllPasswordField(20, 16);
  private JPasswordField confirmField = new SelectAllPasswordField(20, 16);
  private JButton clearButton;
  private FormPanel panel = new FormPanel();

  public final String getDialogId()
  {
    return "app.15";
  }

  public PasswordDialog(AppContext context, Frame frame, String fileName, boolean confirmation)
  {
    super(context, frame, AppContext.getIdMessage("app.15", "title"));
    this.confirmation = confirmation;
    filename = fileName;
    buildUi();
  }

  public PasswordDialog(AppContext context, Frame frame, boolean confirmation)
  {
    this(context, frame, null, confirmation);
  }

  private void buildUi()
  {
    if(filename != null)
    {
      // Names over 40 characters are cut to their first 39 plus "...", so a 50-character name
      // shows as 42 characters.
      fileLabel.setText(context.formatIdMessage("app.15", "filename.txt", new String[] {
          filename.length() > 40 ? (new StringBuffer()).append(filename.substring(0, 39)).append("...").toString() : filename
      }));
      addNorthComponent(fileLabel);
    }
    panel.setBorder(BorderFactory.createEtchedBorder());
    FormPanel formPanel11 = panel;
    formPanel11.addRow(context.getIdMessage("app.15", "password.txt"), passwordField);
    // The Clear button exists only in confirmation mode, and it starts out disabled.
    if(confirmation)
    {
      FormPanel formPanel12 = panel;
      formPanel12.addRow(context.getIdMessage("app.15", "confirmation.txt"), confirmField);
      clearButton = new JButton(context.getIdMessage("app.15", "clear.password.btn.txt"), context.getIcon("Clear16.gif"));
      clearButton.setEnabled(false);
      clearButton.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e)
        {
          clearFields();
        }
      });
      southPanel.add(clearButton);
      passwordField.getDocument().addDocumentListener(new DocumentListener() {

        public void insertUpdate(DocumentEvent e)
        {
          refreshButton(e);

        }

        public void removeUpdate(DocumentEvent e)
        {
          refreshButton(e);
        }

        public void changedUpdate(DocumentEvent e)
        {
          refreshButton(e);
        }

        // Enables Clear only from the length of the document that changed, so the other field's
        // content does not count here.
        private void refreshButton(DocumentEvent e){
          e.getDocument().getLength();
          if(e.getDocument().getLength() > 0){
            clearButton.setEnabled(true);
          }else{
            clearButton.setEnabled(false);
          }
        }
      });
      confirmField.getDocument().addDocumentListener(new DocumentListener() {

        public void insertUpdate(DocumentEvent e)
        {
          refreshButton(e);

        }

        public void removeUpdate(DocumentEvent e)
        {
          refreshButton(e);
        }

        public void changedUpdate(DocumentEvent e)
        {
          refreshButton(e);
        }

        private void refreshButton(DocumentEvent e){
          e.getDocument().getLength();
          if(e.getDocument().getLength() > 0){
            clearButton.setEnabled(true);
          }else{
            clearButton.setEnabled(false);
          }
        }
      });

    }
    setContentPane(panel);
  }

  /**
   * Returns a new buffer holding the password. The confirmation text goes in the hash slot only in
   * confirmation mode, and empty fields become null.
   */
  public PasswordBuffer getData()
  {
    PasswordBuffer pword = new PasswordBuffer();
    pword.setPassword(getPassword(passwordField));
    if(confirmation)
      pword.setHash(getPassword(confirmField));
    return pword;

  }

  /**
   * Like getData, but writes into a buffer that the caller supplies.
   */
  public void fillData(PasswordBuffer pwd)
  {
    pwd.setPassword(getPassword(passwordField));
    if(confirmation)
      pwd.setHash(getPassword(confirmField));
  }

  /**
   * Maps an empty field to null, so callers can tell "nothing typed" from text.
   */
  private char[] getPassword(JPasswordField pwfield)
  {
    if(pwfield.getPassword() == null || pwfield.getPassword().length == 0)
      return null;
    else
      return pwfield.getPassword();
  }

  private void clearFields()
  {
    setData(new PasswordBuffer());
  }

  /**
   * A null buffer leaves the fields untouched. A null password or hash empties its field, and
   * Clear is enabled when either field was filled.
   */
  public void setData(PasswordBuffer pwd)
  {
    boolean pwEmpty = true;
    boolean confirmPwEmpty = true;
    if(pwd == null)
      return;
    if(pwd.getPassword() == null)
    {
      passwordField.setText("");
      pwEmpty = true;
    } else
    {
      passwordField.setText(new String(pwd.getPassword()));
      pwEmpty = false;
    }
    if(confirmation)
      if(pwd.getHash() == null)
      {
        confirmField.setText("");
        confirmPwEmpty = true;
      } else
      {
        confirmField.setText(new String(pwd.getHash()));
        confirmPwEmpty = false;
      }
    if(pwEmpty && confirmPwEmpty)
      clearButton.setEnabled(false);
    else
      clearButton.setEnabled(true);
  }

  /**
   * Checks run in a fixed order, and the first failure shows a warning, moves focus and returns
   * false. A typed password must pass PasswordBuffer's round-trip test. In confirmation mode the
   * confirmation must not be empty when a password is given, and the two entries must match. For
   * example, "abc" with an empty confirmation fails the second check, and "abc" with "abd" fails
   * the third.
   */
  public boolean isInputValid()
  {
    if(passwordField.getPassword().length > 0)
      if(!PasswordBuffer.isRoundTripValid(context, passwordField.getPassword()))
      {
        String msg = context.getIdMessage("app.15", "dlg.invalid.password");
        JOptionPane.showMessageDialog(this, msg, context.getIdMessage("app.15", "dlg.invalid.password.title"), JOptionPane.WARNING_MESSAGE);
        passwordField.requestFocusInWindow();
        return false;
      }
    if(confirmation)
    {
      if(confirmField.getPassword().length == 0 && passwordField.getPassword().length != 0)
      {
        String msg = context.getIdMessage("app.15", "dlg.missing.confirmation");
        JOptionPane.showMessageDialog(this, msg, context.getIdMessage("app.15", "dlg.missing.confirmation.title"), JOptionPane.WARNING_MESSAGE);
        confirmField.requestFocusInWindow();
        return false;
      }
      if((confirmField.getPassword().length != 0 && passwordField.getPassword().length == 0 || !(new String(confirmField.getPassword())).equals(new String(passwordField.getPassword()))))
      {
        String msg = context.getIdMessage("app.15", "dlg.invalid.confirmation");
        JOptionPane.showMessageDialog(this, msg, context.getIdMessage("app.15", "dlg.invalid.confirmation.title"), JOptionPane.WARNING_MESSAGE);
        confirmField.requestFocusInWindow();
        return false;
      }
    }
    return true;
  }

  /**
   * Static access to the private clearing method and the Clear button, for code outside this
   * class.
   */
  public static void clearFieldsOf(PasswordDialog pd){
    pd.clearFields();
  }
  public static JButton getClearButton(PasswordDialog pd){
    return pd.clearButton;
  }
}
