/*
 * Shows a non-resizable dialog with an HTML introduction text from the "app.28" messages above an
 * empty white form area, plus an open-now button and a no-thanks button. The constructor fetches
 * the action registry before building the content, and confirm() later relies on it. Choosing open
 * now fires one registered action, then shows a notice unless the product title matches one
 * constant, and only then closes the dialog through the base class.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Dialog with a short introduction text and two buttons:
 * "open now" and "no thanks".
 */
public final class AgreementDialog extends BaseDialog {

    /**
     * Placed in the center of the main panel, below the description label.
     */
    private FormPanel contentPane = new FormPanel();
    private ActionRegistry actions;

    /**
     * Get message prefix.
     */
    public final String getDialogId() {
        return "app.28";
    }

    public AgreementDialog(AppContext context, Frame owner) {
        super(context, owner,
                AppContext.getIdMessage("app.28", "title"));
        // If the object the context returns for this key is not a MenuBarBuilder, the cast throws
        // ClassCastException and the dialog is never built.
        actions = ((MenuBarBuilder) context.getOrFail(
                "GtStGTtrl.cnstr", (Object) "PROP_MS_AMS")).getActions();
        confirmOnCancel = false;
        setResizable(false);
        buildContent();
    }

    private void buildContent() {
        JLabel descLbl = new JLabel();
        // Prefixing the message with the HTML header makes the JLabel render it as HTML, so long
        // intro text can wrap.
        descLbl.setText(UiUtils.getDefaultHtmlHeader() +
                AppContext.getIdMessage("app.28", "intro.txt"));
        descLbl.setBorder(new EmptyBorder(3, 3, 10, 3));
        contentPane.setBackground(Color.white);
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBackground(Color.white);
        mainPanel.add(BorderLayout.NORTH, descLbl);
        mainPanel.add(BorderLayout.CENTER, contentPane);
        mainPanel.setBorder(new CompoundBorder(
                BorderFactory.createEtchedBorder(),
                new EmptyBorder(10, 10, 10, 10)));
        setContentPane(mainPanel);

        // The buttons come from the context's factory and get their own text right away, replacing
        // whatever text the factory gave them.
        JButton openNowBtn = context.createButton(0);
        openNowBtn.setText(
                AppContext.getIdMessage("app.28", "open.now.btn"));
        JButton notNowBtn = context.createButton(1);
        notNowBtn.setText(
                AppContext.getIdMessage("app.28", "no.thanks.btn"));
        // The inherited listeners lead to confirm() and onCancel(), so the open button runs the
        // registered action.
        openNowBtn.addActionListener(confirmAction);
        notNowBtn.addActionListener(cancelAction);
        southPanel.add(openNowBtn);
        southPanel.add(notNowBtn);
    }

    public void onCancel() {
        super.onCancel();
    }

    /**
     * Runs the registered action and, for other product titles,
     * shows a notice before closing.
     */
    public void confirm() {
        // The event uses the dialog as source, its hash code as id and an empty command string.
        actions.getAction("MA_HTTRLNTHWB").actionPerformed(
                new ActionEvent(this, hashCode(), ""));
        // With the constant first, a null product title simply counts as different and the notice
        // is shown.
        if (!"HCCdM".equals(context.getProductTitle())) {
            MessageDialog.showMessageWithText(context,
                    AppContext.getIdMessage("app.28", "dlg.browser.open.title"),
                    AppContext.getIdMessage("app.28", "dlg.browser.open"),
                    context.getButtonText(0));
        }
        // Closing comes last, so the notice is shown while the dialog is still open.
        super.confirm();
    }
}
