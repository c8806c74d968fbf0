/*
 * Shows the given choices in a scrolling list and reports selection changes to the wizard dialog
 * passed in. getSelectedItem casts the selected value to String, so the choices must be strings.
 * It returns null when nothing is selected.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class ChoicePanel2
    extends JPanel {
  private JList list;
  private HelpDialog listener;

  public ChoicePanel2(HelpDialog wizard, Object[] choices) {
    this.listener = wizard;
    list = new JList(choices);
    list.addListSelectionListener(wizard);
    list.setBorder(new EmptyBorder(10, 10, 10, 10));
    setLayout(new BorderLayout());
    add(new JScrollPane(list), BorderLayout.CENTER);
  }

  public String getSelectedItem() {
    return (String) list.getSelectedValue();
  }

  public void setSelectedItem(String item) {
    // Passing true scrolls the list so the selected item is visible.
    list.setSelectedValue(item, true);
  }

  public void setSelectedIndex(int index) {
    list.setSelectedIndex(index);
  }
}
