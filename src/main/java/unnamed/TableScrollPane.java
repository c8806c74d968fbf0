/*
 * A scroll pane that keeps a reference to its table so callers can get the table back later.
 */
package unnamed;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class TableScrollPane
    extends JScrollPane {

  private JTable table;

  public TableScrollPane(JTable table, int v, int h) {
    super(table, v, h);
    this.table = table;
  }

  public JTable getTable() {
    return table;
  }

}
