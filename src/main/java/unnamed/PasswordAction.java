/*
 * Lets the user set, change or remove the application's stored password through a prompt. A dialog
 * then reports which of the three happened. Only in those cases is the buffer's password written
 * back and the data marked dirty. Cancelling or re-entering the same password leaves everything
 * untouched.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class PasswordAction extends BaseAction
{
    public void actionPerformed(ActionEvent e)
    {
        char[] old = admin.getAppData().getPd();
        char[] curr = null;
        boolean changed = false;
        PasswordBuffer buf;
        if (old == null)
        {
            buf = new PasswordBuffer();
        }
        else
        {
            // The existing password is passed as both arguments, so the prompt begins from the
            // stored value.
            buf = new PasswordBuffer(old, old);
        }
        PasswordBuffer.promptAndChange(resources, buf);
        curr = buf.getPassword();
        // A null result means no password. It counts as a change only if a password existed
        // before.
        if (curr == null)
        {
            if (old != null)
            {
                changed = true;
                JOptionPane.showMessageDialog(
                    (AppFrame)resources.get("PROP_FRM_AF"),
                    AppContext.getIdMessage("app.15","dlg.password.removed"),
                    AppContext.getIdMessage("app.15","dlg.password.removed.title"),
                    JOptionPane.INFORMATION_MESSAGE
                );
            }
        }
        else if (old == null)
        {
            changed = true;
            JOptionPane.showMessageDialog(
                (AppFrame)resources.get("PROP_FRM_AF"),
                AppContext.getIdMessage("app.15","dlg.password.set"),
                AppContext.getIdMessage("app.15","dlg.password.set.title"),
                JOptionPane.INFORMATION_MESSAGE
            );
        }
        else if (!new String(curr).equals(new String(old)))
        {
            // Contents are compared as strings, so re-entering the identical password leaves
            // changed false and nothing is saved.
            changed = true;
            JOptionPane.showMessageDialog(
                (AppFrame)resources.get("PROP_FRM_AF"),
                AppContext.getIdMessage("app.15","dlg.password.changed"),
                AppContext.getIdMessage("app.15","dlg.password.changed.title"),
                JOptionPane.INFORMATION_MESSAGE
            );
        }
        // Without a change nothing is stored and the dirty flag is left as it was.
        if (changed)
        {
            // The buffer is read again here, so a removal stores null.
            admin.getAppData().setPd(buf.getPassword());
            admin.setDirty(true);
        }
    }
}
