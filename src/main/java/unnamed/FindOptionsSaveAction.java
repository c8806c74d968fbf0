/*
 * Runs the workbook save operation with the "FF_O" key.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class FindOptionsSaveAction extends BaseAction {

    public void actionPerformed(ActionEvent evt) {
        WorkbookFileOps.saveWorkbook(resources, admin, "FF_O");
    }

}
