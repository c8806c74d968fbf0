/*
 * Renders table cells with the table's own font and colours, and a border padded by 1 pixel top
 * and bottom and 3 left and right. An Icon value is drawn as an icon with no text, and any other
 * value as text with no icon.
 */
package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class BorderedTableCellRenderer extends DefaultTableCellRenderer {
	/**
	 * Both borders wrap the look-and-feel border around the same 1,3,1,3 empty padding, so cell
	 * text keeps its position whether or not the cell has focus.
	 */
	public Border focusBorder = new CompoundBorder(UIManager.getBorder("Table.focusCellHighlightBorder"), new EmptyBorder(1,3,1,3));
	public Border noFocusBorder = new CompoundBorder(DefaultTableCellRenderer.noFocusBorder, new EmptyBorder(1,3,1,3));

	public Border createPaddedBorder(Border parmBorder) {
		return (new CompoundBorder(parmBorder, new EmptyBorder(1,3,1,3)));
	}

	/**
	 * The icon is cleared on the text path because one renderer instance paints every cell, and an
	 * icon left from an earlier cell would otherwise show here.
	 */
	public void setValue(Object parmObj) {
		if(parmObj instanceof Icon) {
			setIcon((Icon)parmObj);
			super.setValue("");
		} else {
			super.setValue(parmObj);
			try {
				setIcon(null);
			} catch (Exception eee) {
			}
		}
	}
	
	public Component getTableCellRendererComponent(
	    JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column) {
	    // Super runs first; the calls below then replace the font, colours, border and value it
	    // set.
	    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		setFont(table.getFont());
	        setBackground(isSelected ?
		        table.getSelectionBackground() :
		        table.getBackground());
	        setForeground(isSelected ?
		        table.getSelectionForeground() :
		        table.getForeground());
	        setBorder(hasFocus ? focusBorder : noFocusBorder);
		setValue(value);
	        return this;
	}
}
