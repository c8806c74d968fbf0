/*
 * Dialog that shows a TotalsPanel for an AccountViewHandler, with its buttons placed below the
 * panel. show displays the dialog only when the handler reports read-only, and before that it
 * replaces the shared ToolTipManager delays with values the handler maps from the current ones.
 * restoreAndClose puts the saved delays back, clears the handler's selection and value, and then
 * hides or disposes the dialog depending on the handler's validity. savedDelays and newDelays
 * carry state between those two steps, so restoring relies on applyTooltipDelays having run first.
 * The OK button is wired to the dialog's cancel action.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

public class ReportDialog extends AbstractDialog {

    @Override
    public final String getDialogId() {
        return "";
    }

    private JButton extraButton;
    private PrintPreviewFactory previewSettings;
    public AccountViewHandler reportDefinition;
    public JPanel buttonPanel;
    public TotalsPanel mainPanel;
    public Action okAction;
    /**
     * Index 0 holds the tooltip initial delay and index 1 the dismiss delay, captured on each
     * showing.
     */
    public final int[] savedDelays = new int[2];
    /**
     * Delays applied for this showing; null until applyTooltipDelays runs.
     */
    public int[] newDelays;

    public ReportDialog(AppContext context, AccountViewHandler reportDefinition) {
        super(context, reportDefinition.getFrame(),
                reportDefinition.getLabel("title"));
        this.reportDefinition = reportDefinition;
        mainPanel = new TotalsPanel(context, reportDefinition);
        // Modality follows the handler's isVisible result at construction time.
        setModal(reportDefinition.isVisible());
        previewSettings = (PrintPreviewFactory) context.getOrFail("rptDlg.pPF.constr",
                (Object) "PROP_PRNTPRVFCD");
        validateOnShow = false;
        setResizable(false);
        // buildUi creates buttonPanel, so it must run before buttonPanel is added to the content
        // pane.
        buildUi();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * The selection and value are set before show, so the handler's refreshView sees them.
     */
    public void showWithParams(String selected, Object key) {
        reportDefinition.select(selected);
        reportDefinition.setValue(key);
        show();
    }

    @Override
    public void show() {
        // When the handler is not read-only, nothing is shown and the tooltip delays are left
        // alone.
        if (reportDefinition.isReadOnly()) {
            applyTooltipDelays();
            super.show();
        }
    }

    public void applyTooltipDelays() {
        reportDefinition.refreshView();
        // save the old dismiss delay to be restored later
        savedDelays[0] = ToolTipManager.sharedInstance().getInitialDelay();
        savedDelays[1] = ToolTipManager.sharedInstance().getDismissDelay();
        // The handler derives the new delays from the saved pair; the shared manager is touched
        // only if either value differs.
        newDelays = reportDefinition.mapIndices(savedDelays);
        if (newDelays[0] != savedDelays[0] || newDelays[1] != savedDelays[1]) {
            ToolTipManager.sharedInstance().setInitialDelay(newDelays[0]);
            ToolTipManager.sharedInstance().setDismissDelay(newDelays[1]);
        }
    }

    @Override
    public void onCancel() {
        restoreAndClose();
    }

    public void restoreAndClose() {
        reportDefinition.close();
        // Restores only under the same condition under which applyTooltipDelays changed the
        // delays.
        if (newDelays[0] != savedDelays[0] || newDelays[1] != savedDelays[1]) {
            ToolTipManager.sharedInstance().setInitialDelay(savedDelays[0]);
            ToolTipManager.sharedInstance().setDismissDelay(savedDelays[1]);
        }
        reportDefinition.select((String) null);
        reportDefinition.setValue(null);
        // A valid handler keeps the dialog alive through hide; otherwise dispose releases it.
        if (reportDefinition.isValid()) {
            hide();
        } else {
            dispose();
        }
    }

    public void setExtraButtonEnabled(boolean enabled) {
        // extraButton exists only for ReportTableSource handlers, and it is changed only while the
        // preview settings report availability.
        if (extraButton != null && previewSettings.isAvailable()) {
            extraButton.setEnabled(enabled);
        }
    }

    public void buildUi() {
        JPanel southPane = reportDefinition.getPanel();
        if (reportDefinition instanceof ReportTableSource) {
            extraButton = PrintPreviewFactory.addPreviewButton(context, (ReportTableSource) reportDefinition, southPane);
        }
        // The OK button is wired to the dialog's cancel action.
        okAction = cancelAction;
        JButton okBtn = context.createButton(4);
        okBtn.addActionListener(okAction);
        southPane.add(okBtn);
        context.addHelpButton(reportDefinition, southPane);

        buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(southPane);
    }

}
