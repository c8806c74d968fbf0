/*
 * Initialises the ChartDialog2 held as target's data with the shared resources and the target,
 * then closes its chart.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ProcessAction extends BaseAction {

    private AppContext2 target;

    public ProcessAction(AppContext ac, AppContext2 target) {
        super(ac);
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {

        ChartDialog2 v = (ChartDialog2) target.getData();
       

        v.init(resources, target);
        v.closeChart();

    }
}
