/*
 * Action that opens the workbook dialog through WorkbookFileOps, passing its inherited resources
 * and admin with the id FF_O.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
 * 打开动作（FF_O），交由 WorkbookFileOps 处理。
 */
public class FundFlowOpenAction extends BaseAction {
    public void actionPerformed(ActionEvent e) {
        WorkbookFileOps.openWorkbookDialog(resources, admin, "FF_O");
    }
}
