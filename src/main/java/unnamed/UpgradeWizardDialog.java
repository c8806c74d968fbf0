/*
 * White-themed wizard without step navigation that pages through an intro, a license agreement
 * and, optionally, a feature comparison and product information. The constructor works out
 * firstStepIndex and the optional page positions and sets the base-class display flags before
 * building the layout. initPages then fills the steps array at indexes taken from comparisonPage
 * and printPage. Both advancing past step 2 and reaching the summary require the license to be
 * accepted.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.border.EmptyBorder;

public class UpgradeWizardDialog extends WizardDialog {
  private int printPage = 3;
  private int comparisonPage = 3;
  private boolean showProductInfo, showComparison;

  public final String getDialogId() {
    return "app.8";
  }

  public UpgradeWizardDialog(AppContext context, Frame frame, boolean showProductInfo, boolean showComparison) {
    super(context, frame);
    // Counts the intro and license pages, then adds one for each optional page. For example, with
    // both options on, firstStepIndex becomes 4 and printPage becomes 4, so the comparison goes in
    // steps[2] and the product info in steps[3]. With only product info, printPage stays 3 and it
    // goes in steps[2].
    firstStepIndex = 2;
    this.showProductInfo = showProductInfo;
    if (showProductInfo) firstStepIndex++;
    this.showComparison = showComparison;
    if (showComparison) {
      firstStepIndex++;
      printPage = comparisonPage + 1;
    }
    // These flags are set before buildLayout so the base layout is built with them.
    showHeader = true;
    showCancelButton = true;
    showStepCount = false;
    showSteps = false;
    hasFinishStep = false;
    showNavigation = false;
    showBackButtons = false;
    finishLabel = "Start";
    setBackground(Color.white);
    buildLayout();
  }

  /**
   * Repaints the base layout's panels and buttons white after the base class has built them.
   */
  public void buildLayout() {
    super.buildLayout();
    bottomPanel.setBackground(Color.white);
    buttonBar.setBackground(Color.white);
    cardPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
    cardPanel.setBackground(Color.white);
    applyButtonColors();
  }

  public void initPages() {
    // set the title
    title = context.formatIdMessage("app.8", "title", new String[]{
      context.getAppProperty("ap5")
    });
    // set the step properties
    stepPanel.setBackground(Color.white);
    stepPanel.setLayout(new BorderLayout());
    stepPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
    // add a logo
    HtmlPanel logoPanel = new HtmlPanel(context, this, false);
    logoPanel.loadPage("welcomeheader.html");
    logoPanel.setPreferredSize(new Dimension(650, 50));
    stepPanel.add(logoPanel);
    // add pages
    // introduction
    HtmlPanel introPanel = new HtmlPanel(context, this, true);
    introPanel.loadPage("upgrade.html");
    // Fixed slots: steps[0] is the intro and steps[1] is the license panel that the validation
    // methods cast and check.
    steps[0] = introPanel;
    // license agreement
    LicenseAgreementPanel licensePanel = new LicenseAgreementPanel(context, this, true);
    licensePanel.loadPage("license.html");
    steps[1] = licensePanel;
    // feature differences
    if (showComparison) {
      HtmlPanel comparePanel = new HtmlPanel(context, this, true);
      comparePanel.loadPage("feature-comparison.html");
      steps[comparisonPage - 1] = comparePanel;
    }
    // show the product info
    if (showProductInfo) {
      HtmlPanel productInfoPanel = new HtmlPanel(context, this, true);
      productInfoPanel.setHtml(LicenseUpgradeDialog.htmlPrefix + LicenseUpgradeDialog.buildLicenseHtml(context));
      steps[printPage - 1] = productInfoPanel;
    }
  }

  public void askCancel() {
    confirmCancel("Cancel " + context.getAppProperty("ap5") + "?");
  }

  /**
   * Finishing also requires the license in steps[1] to be accepted; any failure reading it is
   * rethrown as a RuntimeException.
   */
  public boolean showSummary() {
    if (super.showSummary()) { // validate that license agreement accepted
      try {
        LicenseAgreementPanel licensePanel = (LicenseAgreementPanel) steps[1];
        return licensePanel.isAccepted();
      } catch (Exception e) {
        throw new RuntimeException("UD.oTF " + e.getMessage());
      }
    } else {
      return false;
    }
  }

  /**
   * Moving on when nWhichStep is 2 requires the license panel to be accepted. Other steps pass
   * once the base check does.
   */
  public boolean hasNextStep(int nWhichStep) {
    if (super.hasNextStep(nWhichStep)) {
      try {
        // validate next step
        switch (nWhichStep) {
          case 2:
            LicenseAgreementPanel licensePanel = (LicenseAgreementPanel) steps[1];
            return licensePanel.isAccepted();
          default:
            return true; // no validation necessary
        }
      } catch (Exception e) {
        throw new RuntimeException("UD.oTN " + e.getMessage());
      }
    } else {
      return false;
    }
  }
}
