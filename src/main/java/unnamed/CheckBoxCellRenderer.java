/*
 * Draws Boolean table cells as one centered checkbox, reused for every cell. It takes the table's
 * selection colors and font, and swaps in the focus border on the focused cell. The validation and
 * property-change methods are empty, which is the usual Swing renderer practice to avoid layout
 * and event work while one component paints many cells.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer { 

    /**
     * Static, so every new instance replaces the border that all instances share.
     */
    public static Border cellBorder;

    public CheckBoxCellRenderer() {
        cellBorder = new EmptyBorder(1, 2, 1, 2);        
        
        setOpaque(true);
        setBorder(cellBorder); 
        setAlignmentX(Component.CENTER_ALIGNMENT);
    }

    public java.awt.Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Only a Boolean value sets the checked state; any other value keeps the state from the
        // previous render.
        if (value instanceof Boolean) { 
            setSelected(((Boolean) value).booleanValue());
        } 
        setBackground(isSelected ? table.getSelectionBackground() :
                table.getBackground()); 
        setForeground(isSelected ? table.getSelectionForeground() :
                table.getForeground()); 
        setFont(table.getFont()); 
        setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") :
                cellBorder); 
        setAlignmentX(Component.CENTER_ALIGNMENT);
        return this;
    } 

    public void validate() {

    }

    public void revalidate() {

    }

    public void firePropertyChange(String prop, Object oldValue, Object
            newValue) {

    }

    public void firePropertyChange(String prop, boolean oldValue, boolean
            newValue) {

    }
}
