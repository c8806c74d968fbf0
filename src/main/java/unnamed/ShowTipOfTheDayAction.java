package unnamed;

import java.awt.event.ActionEvent;

public class ShowTipOfTheDayAction extends BaseAction {

    public void actionPerformed(ActionEvent e) {
        TipOfTheDayDialog td = (TipOfTheDayDialog) resources.get("PROP_TPOTDD_TPOTDD");
        if (td == null) {
            AppFrame oaf = (AppFrame) resources.get("PROP_FRM_AF");
            oaf.createDialog("PROP_TPOTDD_TPOTDD");
            td = (TipOfTheDayDialog) resources.get("PROP_TPOTDD_TPOTDD");
        }
        if (td != null) {
            td.show();
        }
    }
}
