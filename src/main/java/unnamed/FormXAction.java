/*
 * Action that opens the workbook dialog for form id FF_X, using the shared resources and admin.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class FormXAction extends BaseAction {
    public FormXAction() {
        super();
    }

    public void actionPerformed(ActionEvent ae) {
        WorkbookFileOps.openWorkbookDialog(resources, admin, "FF_X");
    }
}
