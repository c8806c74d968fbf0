/*
 * List cell renderer that shows a ComboDescribable item's getComboDesc text and leaves other
 * values with the default text.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ComboDescRenderer extends DefaultListCellRenderer
{

    public Component getListCellRendererComponent( JList list, Object value, int index,
                                                   boolean isSelected, boolean cellHasFocus)
    {
        // The super call applies the selection colors and the default text first, and setText then
        // overrides that text.
        super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);
        if( value instanceof ComboDescribable)
            setText( ((ComboDescribable) value).getComboDesc());
        return this;
    }
}
