/*
 * Draws interest rate table cells with the bordered base renderer and then switches column 3, the
 * rate column, to a bold font.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

//--------------------------------------------------------------------------------------------------
// InterestRateCellRenderer - Interest rate table cell renderer
//--------------------------------------------------------------------------------------------------

public class InterestRateCellRenderer extends BorderedTableCellRenderer
{
	// ---- constructor -----------------------------------------------------------------------------
	
	private InterestRateCellRenderer(InterestRateTable itc)
	{
		super();
	}

	public InterestRateCellRenderer(InterestRateTable itc, AccessTag tag)
	{
		this(itc);
	}

	// ---- getTableCellRendererComponent -----------------------------------------------------------
	
	public Component getTableCellRendererComponent(JTable table, Object o,
													boolean isSelected, boolean isFocus,
													int row, int column)
	{
        // The base call prepares the component first, so the font change below is applied on top
        // of its setup.
        super.getTableCellRendererComponent(table, o, isSelected,
        										isFocus, row, column);

		// The rate column is shown in bold
		if (column == 3)
		{
			Font font = getFont();
			// Keeps the current font's name and size and changes only its style to bold.
			setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
		}

        return (this);
    }
	
}
