/*
 * Opens the coupon window through the helper under PROP_ONLNSHP, if one is registered.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class OnlineAction extends BaseAction {

    public void actionPerformed(ActionEvent e) {
        BuyNowButtonHelper help = (BuyNowButtonHelper) resources.get("PROP_ONLNSHP");
        if (help != null) {
            help.openCouponWindow();
        }
    }
}
