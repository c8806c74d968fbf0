/*
 * When triggered, exports the workbook through WorkbookFileOps with the code FF_C.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class FormCAction extends BaseAction
{
  public void actionPerformed(ActionEvent e)
  {
    WorkbookFileOps.exportWorkbook(resources, admin, "FF_C");
  }
} // class
