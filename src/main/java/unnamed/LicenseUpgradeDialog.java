/*
 * Shows a wizard-style dialog: the first page describes the current license, and each later page
 * describes one upgrade from the license's upgrade map. The constructor reads the license from the
 * context and sizes the page count from the map. It also turns off navigation, the step display,
 * and the finish and back buttons, then builds a white layout. initPages fills the header and the
 * pages, and buildLicenseHtml assembles the license summary as an HTML table from localized
 * messages.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Iterator;
import java.util.Map;

import javax.swing.border.EmptyBorder;

/**
 * Displays the current license and a page for each available upgrade.
 */
public class LicenseUpgradeDialog extends WizardDialog
{
  public static final String htmlPrefix = UiUtils.getDefaultHtmlHeader();
  private LicenseInfo licenseData;
  private Map upgradeMap;

  public final String getDialogId() { return "app.14"; }

  public LicenseUpgradeDialog(AppContext inResources, Frame inParent)
  {
    super(inResources, inParent);

    // init the variables we use to guide the wizard

    licenseData = (LicenseInfo)inResources.get("PROP_LK_LK");

    upgradeMap = licenseData.getUpgrades();

    // up the number of screens we have and kick off the build

    firstStepIndex = (upgradeMap == null) ? 1 : (1 + upgradeMap.size());
    showHeader = true;

    showStepCount  = false;
    showSteps      = false;
    hasFinishStep  = false;
    showNavigation = false;
    // Cancel appears only when at least one upgrade page exists.
    showCancelButton = (firstStepIndex > 1);

    showBackButtons = false;

    finishLabel = AppContext.getMessage("Continue");

    // hide the finish button
    showFinishButton = false;
    setBackground(Color.white);
    buildLayout();
  }

  public void buildLayout()
  {
    super.buildLayout();

    bottomPanel.setBackground(Color.white);
    buttonBar.setBackground(Color.white);

    cardPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
    cardPanel.setBackground(Color.white);
    applyButtonColors();
  }

  // overridables

  /** Builds the license description String */
  public static String buildLicenseHtml(AppContext inResources)
  {
    StringBuffer sb = new StringBuffer();

    LicenseInfo c = (LicenseInfo)inResources.get("PROP_LK_LK");

    sb.append("<H2>").append(AppContext.getIdMessage("app.14", "msg.header.txt")).append("</H2>");

    sb.append("<p>").append(AppContext.getIdMessage("app.14", "msg.intro.txt"));
    sb.append("<p><TABLE>");
    sb.append("<TR><TD>").append(AppContext.getIdMessage("app.14", "msg.serial.number.txt")); // Serial Number
    sb.append("</TD><TD>").append(c.getLicenseKey()).append("</TD></TR>");

    sb.append("<TR><TD>").append(AppContext.getIdMessage("app.14", "msg.license.type.txt")); // License Type
    // The type's display text comes from a message key built from the numeric type.
    sb.append("</TD><TD>").append(AppContext.getMessage("license.type." + c.getLicenseType())).append("</TD></TR>");

    String unitDescription;
    int    units;

    // License type 1 counts days, and every other type counts months. Only a count of exactly 1
    // picks the singular wording, so 0 and 2 both use the plural.
    if (c.getLicenseType() == 1)
    {
      units = c.getLicenseDays();

      if (units == 1)
      {
        unitDescription = AppContext.getIdMessage("app.14", "msg.license.days.single");
      }
      else
      {
        unitDescription = AppContext.getIdMessage("app.14", "msg.license.days.plural");
      }
    }
    else
    {
      units = c.getLicenseMonths();

      if (units == 1)
      {
        unitDescription = AppContext.getIdMessage("app.14", "msg.license.months.single");
      }
      else
      {
        unitDescription = AppContext.getIdMessage("app.14", "msg.license.months.plural");
      }
    }

    sb.append("<TR><TD>").append(AppContext.getIdMessage("app.14", "msg.license.txt"));
    // The count and unit text are joined, for example 30 and the plural days text, and passed as
    // the single argument of the formatted message.
    sb.append("</TD><TD>").append(inResources.formatIdMessage("app.14", "msg.license.2.txt",
                                                              new String[] { new StringBuffer().append(String.valueOf(units)).append(" ").append(unitDescription).toString() }));
    sb.append("</TD></TR>");

    sb.append("<TR><TD>").append(AppContext.getIdMessage("app.14", "msg.expiry.date.txt"));
    sb.append("</TD><TD>").append(AppContext.formatDateRaw(c.getExpiryDate())).append("</TD></TR>");
    sb.append("</TABLE>");

    return sb.toString();
  }

  public void initPages()
  {
    title = context.formatIdMessage("app.14", "title", new String[] { context.getAppProperty("ap5") });
    stepPanel.setBackground(Color.white);

    stepPanel.setLayout(new BorderLayout());
    stepPanel.setBorder(new EmptyBorder(5, 0, 0, 0));

    HtmlPanel headerPanel = new HtmlPanel(context, this, false);

    try
    {
      // If the header page cannot be loaded, a fixed heading is shown instead, so the dialog still
      // opens.
      headerPanel.loadPage("welcomeheader.html");
    }
    catch (Exception e)
    {
      headerPanel.setHtml("<HTML><H1>License Upgrade</H1>");
    }

    headerPanel.setPreferredSize(new Dimension(650, 50));
    stepPanel.add(headerPanel);

    HtmlPanel temp = new HtmlPanel(context, this, true);
    temp.setHtml(new StringBuffer().append(htmlPrefix).append(buildLicenseHtml(context)).toString());

    // Page 0 is the license summary; upgrade pages follow at 1, 2 and so on, in the map's key
    // order.
    steps[0] = temp;

    int x = 1;

    for (Iterator i = upgradeMap.keySet().iterator(); i.hasNext(); )
    {
      UpgradeOption tier = (UpgradeOption)upgradeMap.get(i.next());

      temp = new HtmlPanel(context, this, true);

      // Each upgrade page is the shared HTML header followed by the option's description.
      temp.setHtml(new StringBuffer().append(htmlPrefix).append(tier.getDescription()).toString());

      steps[x++] = temp;
    }
  }

  public void askCancel()
  {
    // Cancelling closes the window directly, with no confirmation.
    closeWindow();
  }
}
