/*
 * When triggered, exports the workbook through WorkbookFileOps with the code FF_X.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class FormXAction2 extends BaseAction
{
  public void actionPerformed(ActionEvent e)
  {
    WorkbookFileOps.exportWorkbook(resources, admin, "FF_X");
  }
}
