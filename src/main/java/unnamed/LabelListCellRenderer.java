/*
 * List renderer that shows JLabel items by their own text, icon and colour instead of their
 * toString.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class LabelListCellRenderer extends DefaultListCellRenderer {

    public LabelListCellRenderer() {
    }

    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // The superclass call first sets the default text and colours. For JLabel values, the
        // label's foreground replaces the default only on unselected rows, so selection
        // highlighting stays visible.
        if (value instanceof JLabel) {
            setText(((JLabel) value).getText());
            setIcon(((JLabel) value).getIcon());
            if (!isSelected) {
                setForeground(((JLabel) value).getForeground());
            }
        }
        return this;
    }
}
