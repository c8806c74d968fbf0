/*
 * Runs the workbook save-as operation with the "FF_O" key.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class FindOptionsAction extends BaseAction {

    public void actionPerformed(ActionEvent evt) {
        WorkbookFileOps.saveWorkbookAs(resources, admin, "FF_O");
    }

}
