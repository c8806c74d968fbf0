/*
 * Shows a fixed-size startup dialog with four checkboxes, all checked at first: user options, tip
 * of the day, open the sample workbook, and help. On OK, confirm disposes the dialog and then runs
 * each checked choice, mostly by firing actions from the menu action registry fetched from the
 * context when the dialog is built. setMode ties cancel behaviour to the mode. In "START" mode,
 * confirmOnCancel is cleared and cancelling first shows a message pointing the user to the menu.
 * In any other mode, confirmOnCancel stays set and cancel simply goes to the base dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public final class StartupOptionsDialog extends BaseDialog
{
    //Constructors
    public StartupOptionsDialog(AppContext context, Frame parent)
    {
        // The title comes from the "title" message under this dialog's id, app.22.
        super(context,
              parent,
              AppContext.getIdMessage("app.22", "title"));

        // The registry is kept so that confirm can fire menu actions by key later. getOrFail is
        // called with a caller tag and the PROP_MS_AMS key.
        MenuBarBuilder mbb = (MenuBarBuilder)
            context.getOrFail(
                "GtStG.cnstr",
                (Object)"PROP_MS_AMS");
        menuActions = mbb.getActions();

        // This is the default until setMode is called. Only "START" mode clears it.
        confirmOnCancel = true;
        setResizable(false);

        buildContent();
    }

    //Public, package, protected method(s)
    public final String getDialogId() { return "app.22"; }

    /**
     * The comparison is null-safe. For example, "START" gives confirmOnCancel false, while null or
     * any other string gives true. The stored mode is read again by onCancel.
     */
    public void setMode(String mode)
    {
        this.mode = mode;

        if ("START".equals(mode)) { confirmOnCancel = false; }
        else { confirmOnCancel = true; }
    }

    public boolean isTipOfDaySelected()
    { return tipOfDayBox.isSelected(); }

    public boolean isUserOptionsSelected()
    { return userOptionsBox.isSelected(); }

    public boolean isOpenSampleSelected()
    { return sampleBox.isSelected(); }

    public boolean isHelpSelected()
    { return helpBox.isSelected(); }

    /**
     * In "START" mode, an information message is shown over the application frame from the
     * context, and only then does the base cancel run. In other modes, cancel goes straight to the
     * base class.
     */
    public void onCancel()
    {
        if ("START".equals(mode))
        {
            AppFrame frame =
                (AppFrame)context.get("PROP_FRM_AF");

            // The message text is the default HTML header from UiUtils followed by the
            // dlg.run.from.menu message.
            StringBuffer msg = new StringBuffer().append(UiUtils.getDefaultHtmlHeader());
            msg.append(
                AppContext.getIdMessage(
                    getDialogId(),
                    "dlg.run.from.menu"));

            JOptionPane.showMessageDialog(
                frame,
                msg.toString(),
                AppContext.getIdMessage(
                    getDialogId(), "dlg.run.from.menu.title"),
                JOptionPane.INFORMATION_MESSAGE);
        }

        super.onCancel();
    }

    /**
     * Marks the dialog as not cancelled and disposes it before any follow-up runs. The checked
     * choices then run in a fixed order: user options, tip of the day, sample workbook, help. Each
     * fired action gets an event whose source is this dialog and whose id is its hash code.
     */
    public void confirm()
    {
        setCancelled(false);
        dispose();

        if (isUserOptionsSelected())
        {
            menuActions.getAction(
                "MA_VOA").actionPerformed(
                    new ActionEvent(
                        this,
                        hashCode(),
                        ""));
        }

        if (isTipOfDaySelected())
        {
            menuActions.getAction(
                "MA_HTOTDA").actionPerformed(
                    new ActionEvent(
                        this,
                        hashCode(),
                        ""));
        }

        if (isOpenSampleSelected())
        {
            // The sample is opened through WorkbookFileOps, using the workbook manager stored in
            // the context under PROP_ADM_ADM.
            WorkbookManager wm =
                (WorkbookManager)context.get(
                    "PROP_ADM_ADM");
            WorkbookFileOps.openSampleWorkbook(context, wm);
        }

        if (isHelpSelected())
        {
            // The help context is set to the wheretostart.html page before MA_HCA fires, so that
            // action sees the page when it runs.
            HelpDialog.setContext(
                context,
                "wheretostart.html",
                HelpDialog.FALSE_VALUE);

            menuActions.getAction(
                "MA_HCA").actionPerformed(
                    new ActionEvent(
                        this,
                        hashCode(),
                        ""));
        }
    }

    //Protected, package, private method(s)
    private void buildContent()
    {
        // The intro label is the HTML header plus the intro.txt message, padded more below (10)
        // than on the other sides (3).
        JLabel l = new JLabel();
        l.setText(
            new StringBuffer().append(
                UiUtils.getDefaultHtmlHeader()).append(
                AppContext.getIdMessage(
                    getDialogId(),
                    "intro.txt")).toString());
        l.setBorder(
            new EmptyBorder(3, 3, 10, 3));

        // Every box starts checked. A user who just presses OK therefore runs all four follow-ups.
        tipOfDayBox.setSelected(true);
        tipOfDayBox.setBackground(Color.white);

        userOptionsBox.setSelected(true);
        userOptionsBox.setBackground(Color.white);

        sampleBox.setSelected(true);
        sampleBox.setBackground(Color.white);

        helpBox.setSelected(true);
        helpBox.setBackground(Color.white);

        optionsPanel.setBackground(Color.white);

        // Rows are added in the order they appear on screen. This order differs from the order
        // confirm runs them, since tip of the day is listed second but the sample is opened third.
        addComponent(optionsPanel, getDialogId(),
            "display.user.options", userOptionsBox, 0);

        addComponent(optionsPanel, getDialogId(),
            "display.tip.of.the.day", tipOfDayBox, 0);

        addComponent(optionsPanel, getDialogId(),
            "open.sample", sampleBox, 0);

        addComponent(optionsPanel, getDialogId(),
            "display.help", helpBox, 0);

        JPanel container = new JPanel(new BorderLayout());
        container.setBackground(Color.white);
        container.add(BorderLayout.NORTH, l);
        container.add(BorderLayout.CENTER, optionsPanel);
        container.setBorder(
            new CompoundBorder(
                BorderFactory.createEtchedBorder(),
                new EmptyBorder(10, 10, 10, 10)));

        setContentPane(container);

        // The OK button is wired to confirmAction and the cancel button to cancelAction. Both are
        // added to the inherited southPanel.
        JButton ok =
            context.createButton(10);

        JButton cancel =
            context.createButton(1);

        ok.addActionListener(confirmAction);
        cancel.addActionListener(cancelAction);

        southPanel.add(ok);
        southPanel.add(cancel);
    }

    //Member variables
    private String mode;
    private JCheckBox tipOfDayBox = new JCheckBox();
    private JCheckBox userOptionsBox = new JCheckBox();
    private JCheckBox sampleBox = new JCheckBox();
    private JCheckBox helpBox = new JCheckBox();
    private FormPanel optionsPanel = new FormPanel();
    /**
     * This is set once in the constructor and read by confirm to look up MA_VOA, MA_HTOTDA and
     * MA_HCA.
     */
    private ActionRegistry menuActions;
}
