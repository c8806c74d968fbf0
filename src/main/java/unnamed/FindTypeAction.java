/*
 * Runs the workbook export operation with the "FF_T" key.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class FindTypeAction extends BaseAction {

    public void actionPerformed(ActionEvent evt) {
        WorkbookFileOps.exportWorkbook(resources, admin, "FF_T");
    }

}
