package unnamed;

import java.awt.event.ActionEvent;

public class OpenSampleAction extends BaseAction {

    public void actionPerformed(ActionEvent e) {
        WorkbookFileOps.openSampleWorkbook(resources, admin);
    }
}
