package unnamed;

import java.awt.event.ActionEvent;

public class ShowAboutAction extends BaseAction {

    public void actionPerformed(ActionEvent e) {
        AboutDialog ad = (AboutDialog) resources.get("PROP_AD_AD");
        if (ad != null) {
            ad.show();
        }
    }
}
