/*
 * Builds a white wizard dialog for an expired free trial, with a header page and a discount page,
 * no step list or step count, no cancel or back buttons, and a finish button labelled Continue.
 * The constructor looks up the optional buy-now helper, sets the wizard flags and then calls
 * buildLayout, which recolours the panels from the superclass layout. buildToolbar puts the
 * buy-now button, when a helper exists, ahead of the finish button, and initPages loads the HTML
 * pages.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class TrialExpiredDialog extends WizardDialog {

    public final static String htmlHeader = UiUtils.getDefaultHtmlHeader();

    /* ------------------------------------------------------------------- */

    public final String getDialogId() {
        return "app.23";
    }

    private BuyNowButtonHelper buyNowHelper;

    public TrialExpiredDialog(AppContext context, Frame frame) {

        super(context, frame);

        // A NullPointerException from this lookup is caught and leaves the helper null, so
        // buildToolbar then leaves out the buy-now button.
        try {
            buyNowHelper = (BuyNowButtonHelper) context.getOrFail("ExTDlg.cnstr", (Object) "PROP_ONLNSHP");
        } catch (NullPointerException e) {
            buyNowHelper = null;
        }

        firstStepIndex = 1;
        showHeader = true;
        showStepCount = false;
        showSteps = false;

        // finish is continue ...
        hasFinishStep = false;
        cancelOnEscape = false;
        showCancelButton = false;
        showBackButtons = false;
        finishLabel = AppContext.getMessage("Continue");
        showFinishButton = false;

        setBackground(Color.white);
        // This runs after all the flags above are set, so the layout it builds sees their values.
        buildLayout();
    }

    public void buildLayout() {
        super.buildLayout();
        bottomPanel.setBackground(Color.white);
        buttonBar.setBackground(Color.white);

        cardPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        cardPanel.setBackground(Color.white);
        applyButtonColors();
    }

    public void buildToolbar() {
        buttonBar = new JPanel();

        // the buy-now button is only shown when its helper is available
        if (buyNowHelper != null) {
            JButton button = buyNowHelper.createButton();
            button.setBackground(Color.white);
            buttonBar.add(button);
        }
        buttonBar.add(finishButton);
        bottomPanel.add(buttonBar);
    }

    /**
     * here we instantiate the pages ... plain old 'swing' operation.
     */
    public void initPages() {
        // set title specific to the dialog
        this.title = context.getIdMessage(getDialogId(), "title");
        stepPanel.setBackground(Color.white);
        stepPanel.setLayout(new BorderLayout());
        stepPanel.setBorder(new EmptyBorder(5, 0, 0, 0));

        // create the pages
        HtmlPanel page;

        page = new HtmlPanel(context, this, false);
        try {
            // If the header page fails to load for any reason, a fixed HTML heading is shown in
            // its place.
            page.loadPage("welcomeheader.html");
        } catch (Exception e) {
            page.setHtml("<HTML><H2>Free Trial Expired</H2>");
        }
        // The header is sized 650 by 50 pixels and added straight to the step panel, outside the
        // steps array.
        page.setPreferredSize(new Dimension(650, 50));
        stepPanel.add(page);

        page = new HtmlPanel(context, this, true);
        page.loadPage("expireddiscount.html");
        // The discount page is stored as the first step.
        steps[0] = page;
    }

    /**
     * Cancelling closes the window directly, without asking for confirmation.
     */
    public void askCancel() {
        closeWindow();
    }
}
