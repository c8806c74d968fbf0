/*
 * Decides whether the purchase offer should be shown and opens a purchase page in the browser. The
 * constructor collects four existing help components, and createButton can add a fifth.
 * setEnabledState later shows or hides all of them together. isAvailable is checked again on each
 * of these calls, so a change in licensing or eligibility takes effect the next time one of them
 * runs. openCouponWindow clears the coupon state and calls buildMessage, which fills that state
 * while it assembles the address from application properties.
 */
package unnamed;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JButton;

public final class BuyNowButtonHelper {
  private HelpBrowser couponService;
  private AppContext prefs;
  private LicenseInfo userProfile;
  private ActionComponentFactory helpResources;
  private ActionRegistry messages;
  private String couponCodeText = "";
  private boolean hasCoupon = false;
  private ArrayList helpComponents = new ArrayList();

  public BuyNowButtonHelper(AppContext scope) {
    super();
    this.prefs = scope;
    couponService = HelpBrowser.getInstance(scope);
    // The same "OSSp.cnstr" tag is passed to each getOrFail lookup, and the PROP_MS_AMS object
    // supplies both the button registry and the action registry.
    userProfile = (LicenseInfo) prefs.getOrFail("OSSp.cnstr", (Object) "PROP_LK_LK");
    helpResources = ((MenuBarBuilder) prefs.getOrFail("OSSp.cnstr", (Object) "PROP_MS_AMS")).getButtons();
    messages = ((MenuBarBuilder) prefs.getOrFail("OSSp.cnstr", (Object) "PROP_MS_AMS")).getActions();
    // These components are switched on and off together by setEnabledState.
    helpComponents.add(helpResources.getItem("ToolBarHelpBuyNow"));
    helpComponents.add(helpResources.getItem("HelpBuyNow"));
    helpComponents.add(helpResources.getItem("ToolBarHelpDiscount"));
    helpComponents.add(helpResources.getItem("HelpDiscount"));
  }

  public final boolean isAvailable() {
    // Availability requires all four checks to pass: an unlicensed application, a true ap25
    // property, a working browser service and an eligible profile.
    if (prefs.isLicensed()) {
      return false;
    }

     if(!prefs.isTrueProperty("ap25") ) {
      return false;
    }

    if (!couponService.isAvailable() ) {
      return false;
    }

    if (!userProfile.isEligible()) {
      return false;
    }
    return true;
  }

  public JButton createButton() {
    JButton button = new JButton((String) messages.getAction("MA_HLBYNW").getValue(Action.NAME));
    // Visibility is fixed from isAvailable when the button is created. Later changes only reach it
    // through setEnabledState.
    button.setVisible(isAvailable());
    button.addActionListener(messages.getAction("MA_HLBYNW"));
    // Adding the new button to the list lets setEnabledState control it along with the existing
    // help components.
    helpComponents.add(button);
    return button;
  }

  public final void setEnabledState(boolean value) {
    boolean useVal = value;
    // When the offer is unavailable, the components are hidden and disabled whatever value the
    // caller passed.
    if (!isAvailable()) {
      useVal = false;
    }
    for (Iterator itr = helpComponents.iterator(); itr.hasNext(); ) {
      Component item = (Component) itr.next();
      item.setVisible(useVal);
      item.setEnabled(useVal);
    }
  }

  public void openCouponWindow() {
    if (!isAvailable()) {
      return;
    }
    // The coupon state is cleared first because buildMessage only ever sets hasCoupon to true.
    // Without this, a coupon from an earlier call would carry over.
    couponCodeText = "";
    hasCoupon = false;

    // build url message
    String msg = buildMessage();
    //check for empty
    if ("".equals(msg)) {
      return;
    }

    // build text message
    String txt = "";
    if (hasCoupon) {
      txt = prefs.formatIdMessage("app.21",
                                     "call.browser.coupon.txt",
                                 new String[] {
                                 couponCodeText});
    }

    // invoke native web browser
    try {
      String title = prefs.getIdMessage("app.21", "call.browser.title");
      couponService.openUrl(msg, title, "");
    }
    catch (Exception e) {}
  }

  /**
   * Builds the purchase URL with license, coupon and profile details.
   */
  public final String buildMessage() {
    // The address is built from the base, then the separator, then optional key-value pieces. Each
    // key is used exactly as configured. For example, base "B", separator "S", name key "N" and
    // license summary "Jo Smith" give "BSNJo+Smith".
    StringBuffer msg = new StringBuffer(prefs.getAppProperty("ap25.0"));
    // msg not supported
    if ("".equals(msg.toString())) {
      return ""; 
    }

    // append separator
    msg.append(prefs.getAppProperty("ap9.1"));
    // append UserName
    String userName = prefs.getAppProperty("ap25.1");
    String licenseName = prefs.getLicenseSummary();

    if (!"".equals(userName)) {
      msg.append(userName).append(encode(licenseName));
    }

    // append coupon
    if (userProfile.hasCoupon()) {
      couponCodeText = prefs.getAppProperty("ap10.5");
      hasCoupon = true;
    }
    // The coupon piece is appended only when the profile has a coupon, the coupon code property is
    // non-empty and a coupon key is configured.
    if (hasCoupon &&
        !"".equals(couponCodeText)) {
      String couponName = prefs.getAppProperty("ap25.2");
      if (!"".equals(couponName)) {
        msg.append(couponName).append(encode(String.valueOf(couponCodeText)));
      }
    }

    // append profile name
    String profileName = userProfile.getLicenseName();
    if (profileName != null && !"".equals(profileName)) {
      String profileNamePrefix = prefs.getAppProperty("ap25.3");
      if (!"".equals(profileNamePrefix)) {
        msg.append(profileNamePrefix).append(encode(String.valueOf(profileName)));
      }
    }
    return msg.toString();
  }

  // the browser launcher splits the address at its spaces
  private static String encode(String value) {
    // UTF-8 is a charset every Java runtime must support, so the fallback that returns the raw
    // value does not occur in practice.
    try {
      return URLEncoder.encode(value, "UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      return value;
    }
  }

}
