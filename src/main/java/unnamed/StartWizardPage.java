/*
 * Runs the start-up wizard: a welcome page, a license agreement page, and optionally a
 * license-upgrade page, a feature comparison page or a registration choice page, on white panels
 * under an HTML header. The constructor works out which optional pages exist and their 1-based
 * step numbers, and initPages puts each page at its number minus one in the steps array.
 * showSummary, hasNextStep, goNext and abort all read those same flags and numbers to gate
 * navigation on license acceptance and on the registration choice.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.border.EmptyBorder;

public class StartWizardPage extends WizardDialog {
    /**
     * Step numbers are 1-based, so a page at number n is stored in steps[n - 1]; all three start
     * at 3, the first slot after the two fixed pages.
     */
    private int trialPageIndex;
    private int featurePageIndex;
    private int registerPageIndex;
    private Labeled defaultConfig;
    private boolean hasTrial;
    private boolean showFeatures;
    private boolean showRegister;
    private LicenseInfo licenseInfo;
    private ChoicePanel registerPanel;

    /**
     * Used as the key prefix for this dialog's title and text lookups in initPages.
     */
    public final String getDialogId() {
        return "app.7";
    }

    public StartWizardPage(AppContext context, Frame owner,
            boolean hasTrial, boolean showFeatures, boolean showRegister) {
        super(context, owner);
        // Starts at 2 for the welcome and license pages and grows by one for the upgrade page and
        // for whichever of the feature or register pages is shown.
        this.trialPageIndex = 3;
        this.featurePageIndex = 3;
        this.registerPageIndex = 3;
        this.firstStepIndex = 2;
        this.defaultConfig = (Labeled) context.get("PROP_AOMDEFCD");
        if (this.defaultConfig == null)
            throw new RuntimeException("wd.cnstr aMF null");
        this.hasTrial = hasTrial;
        // The upgrade page is shown only with a trial and a disabled default config; the same test
        // guards it in initPages.
        if (hasTrial && !this.defaultConfig.isEnabled())
            this.firstStepIndex++;
        this.showFeatures = showFeatures;
        this.showRegister = showRegister;
        // Features take precedence, so register is never shown with them; the upgrade page then
        // moves after the feature page, e.g. trialPageIndex becomes 3 + 1 = 4 while the feature
        // page stays at 3.
        if (showFeatures) {
            this.firstStepIndex++;
            this.trialPageIndex = this.featurePageIndex + 1;
        } else if (showRegister) {
            this.firstStepIndex++;
            // Without this the upgrade page stays at 3, which is right only when no register page
            // takes that number.
            if (hasTrial && !this.defaultConfig.isEnabled())
                this.trialPageIndex = this.registerPageIndex + 1;
        }
        this.licenseInfo = (LicenseInfo) context.get("PROP_LK_LK");
        this.showHeader = true;
        this.showStepCount = false;
        this.showSteps = false;
        this.hasFinishStep = false;
        this.cancelOnEscape = false;
        this.showBackButtons = false;
        this.showNavigation = false;
        this.finishLabel = "Start";
        this.setBackground(Color.white);
        // buildLayout runs last so every flag and page number above is already set.
        buildLayout();
    }

    /**
     * Build the frame layout after the context objects have been initialized
     */
    public void buildLayout() {
        super.buildLayout();
        this.bottomPanel.setBackground(Color.white);
        this.buttonBar.setBackground(Color.white);
        this.cardPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        this.cardPanel.setBackground(Color.white);

        applyButtonColors();
    }

    /**
     * Implemented to initialize specific pages
     */
    public void initPages() {
        this.title = (String) this.context.formatIdMessage(this.getDialogId(),
                "title", new String[] { AppContext.getAppProperty("ap5") });
        this.stepPanel.setBackground(Color.white);
        this.stepPanel.setLayout(new BorderLayout());
        this.stepPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
        // header page
        HtmlPanel picturePanel = new HtmlPanel(this.context, this, false);
        picturePanel.loadPage("welcomeheader.html");
        picturePanel.setPreferredSize(new Dimension(650, 50));
        // No constraint is given, so BorderLayout places the header in its center area.
        this.stepPanel.add(picturePanel);
        // steps pages
        int idx = 0;
        HtmlPanel welcomeStep = new HtmlPanel(this.context, this, true);
        welcomeStep.loadPage("welcome-wizard.html");
        steps[idx++] = welcomeStep;
        LicenseAgreementPanel licensePanel = new LicenseAgreementPanel(
                this.context, this, true);
        licensePanel.loadPage("license.html");
        steps[idx++] = licensePanel;
        // Placed by trialPageIndex rather than idx because its number depends on which other
        // optional page is shown.
        if (this.hasTrial && !this.defaultConfig.isEnabled()) {
            HtmlPanel upgradePanel = new HtmlPanel(this.context, this, true);
            upgradePanel.setHtml(new StringBuffer()
                    .append(LicenseUpgradeDialog.htmlPrefix)
                    .append(LicenseUpgradeDialog.buildLicenseHtml(this.context))
                    .toString());
            steps[this.trialPageIndex - 1] = upgradePanel;
        }
        if (this.showFeatures) {
            HtmlPanel featurePanel = new HtmlPanel(this.context, this, true);
            featurePanel.loadPage("feature-comparison.html");
            steps[this.featurePageIndex - 1] = featurePanel;
        } else if (this.showRegister) {
            String registerText = (String) AppContext.getIdMessage(
                    this.getDialogId(), "start.reg.txt");
            ImageIcon registerIcon = this.context.getIcon("rk16.gif");
            // The two options are the register text and the trial text; the later checks read
            // which one is selected.
            this.registerPanel = new ChoicePanel(this.context, this, true, 150,
                    registerText, registerIcon, (String) AppContext
                            .getIdMessage(this.getDialogId(), "start.trial.txt"),
                    this.context.getIcon("Blank16.gif"));
            this.registerPanel.loadPage("registernow.html");
            steps[this.registerPageIndex - 1] = this.registerPanel;
        }
    }

    /**
     * Overridden to change message.
     */
    public void askCancel() {
        confirmCancel("Cancel "
                + AppContext.getAppProperty("ap5") + "?");
    }

    /**
     * Requires the license to be accepted and a registration choice to be
     * made on their pages before deferring to the superclass.
     */
    public boolean showSummary() {
        // currentStep equal to lastStep at 2 means the license page is the final page, so
        // finishing needs the agreement accepted.
        if (currentStep == 2 && lastStep == 2) {
            return ((LicenseAgreementPanel) steps[1]).isAccepted();
        } else if (this.showRegister && this.defaultConfig.isEnabled()
                && currentStep == this.registerPageIndex
                && lastStep == this.registerPageIndex)
            return this.registerPanel.isFirstOptionSelected()
                    || this.registerPanel.isSecondOptionSelected();
        else
            return super.showSummary();
    }

    /**
     * Work out the next step.
     */
    public boolean hasNextStep(int stepNumber) {
        boolean hasNext = super.hasNextStep(stepNumber);
        if (hasNext) {
            // Step 2 is the license page at steps[1]; moving on needs the agreement accepted.
            if (stepNumber == 2) {
                return ((LicenseAgreementPanel) steps[1]).isAccepted();
            } else if (this.showRegister && this.defaultConfig.isEnabled()
                    && stepNumber == this.registerPageIndex
                    && lastStep != this.registerPageIndex)
                return this.registerPanel.isFirstOptionSelected()
                        || this.registerPanel.isSecondOptionSelected();
            else
                return true;
        } else
            return false;
    }

    /**
     * Next button - overridden from superclass.
     */
    public void goNext() {
        if (this.showRegister && this.defaultConfig.isEnabled()
                && currentStep == this.registerPageIndex) {
            // The first option fires the menu action with this dialog as the event source; the
            // wizard closes only if the license is then valid or activated, otherwise it stays on
            // this page.
            if (this.registerPanel.isFirstOptionSelected()) {
                ((MenuBarBuilder) this.context.get("PROP_MS_AMS"))
                        .getActions().getAction("MA_HLRGSDTLS")
                        .actionPerformed(new ActionEvent(this,
                                this.hashCode(), "aW"));
                if (this.licenseInfo.isValid()
                        || this.licenseInfo.isActivated()) {
                    // This call goes through the override below, which on this same page and
                    // option fires the action again before calling super.abort.
                    abort();
                }
            } else if (this.registerPanel.isSecondOptionSelected()) {
                // If neither option is selected, Next does nothing.
                super.goNext();
            }
        } else
            super.goNext();
    }

    /**
     * Overridden to handle the registration choice page.
     */
    public void abort() {
        // On the register page a close only goes through when the second option is chosen, or the
        // first option's action leaves a valid or activated license; with no option selected the
        // wizard stays open.
        if (this.showRegister && this.defaultConfig.isEnabled()
                && currentStep == this.registerPageIndex) {
            if (this.registerPanel.isFirstOptionSelected()) {
                ((MenuBarBuilder) this.context.get("PROP_MS_AMS"))
                        .getActions().getAction("MA_HLRGSDTLS")
                        .actionPerformed(new ActionEvent(this,
                                this.hashCode(), "aW"));
                if (this.licenseInfo.isValid()
                        || this.licenseInfo.isActivated()) {
                    super.abort();
                }
            } else if (this.registerPanel.isSecondOptionSelected()) {
                super.abort();
            }
        } else
            super.abort();

    }
}
