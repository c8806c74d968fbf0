/*
 * Builds a non-resizable dialog that shows a logo component supplied by the caller above a row of
 * license-related buttons. It decides which of those buttons are visible each time the dialog is
 * shown. The constructor reads the license info, the purchase-button helper, the help browser and
 * a mail action from the context, and buildButtons then creates every button and the south panel
 * from them. show calls updateButtons first, so visibility follows the license state at that
 * moment, and cancelButton runs updateButtons again after its action fires. closeButton opens the
 * license's registration URL through the help browser.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 关于对话框 -- 显示传入的组件，并按许可状态管理底部按钮行。
 */
public class AboutDialog extends BaseDialog2 {
    private JPanel panel;
    private BuyNowButtonHelper registerPanel;
    private LicenseInfo info;
    private HelpBrowser onlineRegistry;
    private JButton closeButton;
    private JButton helpButton;
    private JButton cancelButton;
    private JButton editButton;
    private JButton saveButton;
    private JButton mailButton;
    private Action mailAction;

    public final String getDialogId() {
        return "app.2";
    }

    public AboutDialog(AppContext context, JComponent logo, Frame owner) {
        super(context, owner, context.formatIdMessage("app.2", "title",
                new String[] {AppContext.getAppProperty("ap5")}));

        this.setResizable(false);
        this.info = (LicenseInfo) context.getOrFail("AbtDlg.cnstr", "PROP_LK_LK");

        JPanel content = new JPanel(new GridBagLayout());
        content.setBackground(Color.lightGray);

        // Zero weights with NONE fill keep the logo at its own size, centred in its grid cell.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.weightx = 0.0D;
        constraints.weighty = 0.0D;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.CENTER;

        content.add(logo, constraints);

        this.registerPanel = (BuyNowButtonHelper) context.getOrFail("AbtD.cnstr", "PROP_ONLNSHP");
        this.onlineRegistry = HelpBrowser.getInstance(context);
        this.mailAction = ((MenuBarBuilder) context.get("PROP_MS_AMS"))
                .getActions().getAction("MA_HLRGSDTLS");

        // buildButtons needs info, registerPanel and mailAction to be set already, and it creates
        // panel, which the south slot below adds, so this call must stay between those two points.
        buildButtons();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(content, BorderLayout.CENTER);
        getContentPane().add(panel, BorderLayout.SOUTH);
    }

    public void onCancel() {
        hide();
    }

    public void show() {
        // Visibility is recomputed on every show, before the dialog appears, so a license change
        // since the last opening is reflected.
        updateButtons();
        super.show();
    }

    /**
     * 根据许可证状态动态更新按钮可见性。
     */
    private void updateButtons() {
        // closeButton is hidden first on every call, and neither branch for a valid license shows
        // it again.
        closeButton.setVisible(false);
        // helpButton is not changed here, so it keeps whatever visibility it was created with.
        if (context.isPaid()) {
            // When the license is valid and active, cancelButton is shown and mailButton hidden,
            // and saveButton or editButton is shown depending on whether the license is current.
            if (info.isValid() && info.isLicenseActive()) {
                cancelButton.setVisible(true);
                mailButton.setVisible(false);
                if (info.isLicenseCurrent()) {
                    saveButton.setVisible(true);
                    editButton.setVisible(false);
                } else {
                    editButton.setVisible(true);
                    saveButton.setVisible(false);
                }
            } else if (info.isValid() && !info.isLicenseActive()) {
                cancelButton.setVisible(true);
                saveButton.setVisible(true);
                mailButton.setVisible(false);
                editButton.setVisible(false);
            } else {
                if (info.isValid()) {
                    mailButton.setVisible(false);
                    closeButton.setVisible(info.allowsOnlineRegistration());
                } else {
                    mailButton.setVisible(true);
                }
                // When the license is not valid, mailButton is shown above and saveButton here,
                // while cancelButton and editButton are hidden.
                saveButton.setVisible(true);
                cancelButton.setVisible(false);
                editButton.setVisible(false);
            }
        } else {
            // When the build is not paid, saveButton is the only managed button shown.
            saveButton.setVisible(true);
            mailButton.setVisible(false);
            cancelButton.setVisible(false);
            editButton.setVisible(false);
        }
    }

    private void buildButtons() {
        closeButton = context.createButton(24);
        closeButton.setFocusable(false);
        // closeButton carries the registration label and opens the registration page through
        // registerOnline.
        closeButton.setText(info.getRegistrationLabel());
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                registerOnline();
            }
        });

        helpButton = registerPanel.createButton();
        cancelButton = context.createButton(19);
        cancelButton.setText(AppContext.getIdMessage("app.2", "info.button.uk"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The event's source is the listener object and its id is the listener's hash
                // code; after the action runs, updateButtons and repaint refresh the row to match
                // any license change the action made.
                mailAction.actionPerformed(new ActionEvent(this, hashCode(), ""));
                updateButtons();
                repaint();
            }
        });

        editButton = context.createButton(18);
        // editButton and saveButton share the inherited cancelAction listener.
        editButton.addActionListener(cancelAction);
        saveButton = context.createButton(4);
        saveButton.addActionListener(cancelAction);
        // mailButton takes its text and enabled state from mailAction.
        mailButton = new JButton(mailAction);

        // FlowLayout places the buttons in the order they are added and leaves hidden ones out of
        // the layout.
        JPanel actions = new JPanel(new FlowLayout());
        actions.add(helpButton);
        actions.add(cancelButton);
        actions.add(mailButton);
        actions.add(editButton);
        actions.add(closeButton);
        actions.add(saveButton);

        panel = new JPanel(new FlowLayout());
        panel.add(actions);
    }

    /**
     * 通过 HelpBrowser 打开在线注册地址（可用且地址非空时）。
     */
    private void registerOnline() {
        // Returns without doing anything when the help browser is unavailable or the registration
        // URL is empty.
        if (!onlineRegistry.isAvailable()) {
            return;
        }
        String registerUrl = info.getRegistrationUrl();
        if ("".equals(registerUrl)) {
            return;
        }
        try {
            onlineRegistry.openUrl(registerUrl, info.getRegistrationLabel(), "");
        } catch (Exception e) {
            // silently ignore
        }
    }
}
