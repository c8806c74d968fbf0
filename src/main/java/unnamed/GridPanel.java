/*
 * Lays Swing components out on a fixed grid with GridBagLayout. Callers first record a component
 * and its anchor for each cell with place, then call layoutGrid once to add them all. Empty cells
 * get blank labels so positions hold, and filler labels soak up spare space so the grid stays
 * packed at the top left.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class GridPanel extends JPanel
{
  private int padding = 5;
  private int gap = 5;
  private JComponent[][] cells;
  /**
   * Anchor for each cell, indexed [x][y] like cells, and defaulting to WEST.
   */
  private int[][] anchors;

  public GridPanel(int width, int height, int gap, int padding)
  {
    this.gap = gap;
    this.padding = padding;
    this.cells = new JComponent[width][height];
    this.anchors = new int[width][height];
    for(int i = 0; i < width; i++)
      for(int j = 0; j < height; j++)
        this.anchors[i][j] = GridBagConstraints.WEST;
    initLayout();
  }

  private void initLayout()
  {
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    // A blank label at row 99 with vertical weight takes the extra height, which keeps the grid
    // rows from spreading downward.
    gbc.gridy = 99;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.weighty = 1.0D;
    gbc.fill = GridBagConstraints.VERTICAL;
    add(new JLabel(), gbc);
  }

  public JLabel createSpacerLabel()
  {
    JLabel aboveSpacer = new JLabel();
    aboveSpacer.setVerticalAlignment(JLabel.BOTTOM);
    aboveSpacer.setBorder(new EmptyBorder(0, 0, getPadding() + 3, 0));
    return aboveSpacer;
  }

  public JComponent place(int x, int y, JComponent c)
  {
    return place(x, y, GridBagConstraints.WEST, c);
  }

  public JComponent place(int x, int y, int anchor, JComponent c)
  {
    // Only records the cell; nothing is added to the panel until layoutGrid runs. A second call
    // for the same cell replaces the first.
    cells[x][y] = c;
    anchors[x][y] = anchor;
    return c;
  }

  public int getPadding()
  {
    return padding;
  }

  public void setGap(int g)
  {
    gap = g;
  }

  public void layoutGrid()
  {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.NONE;
    // Each cell gets padding above it and gap to its right, so with 5 and 5 cells sit 5 pixels
    // apart both ways.
    gbc.insets = new Insets(padding, 0, 0, gap);
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0D;
    gbc.weighty = 0.0D;
    for(int x = 0; x < cells.length; x++)
    {
      for(int y = 0; y < cells[x].length; y++)
      {
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.anchor = anchors[x][y];
        // Blank labels hold empty positions so later columns and rows do not shift.
        if(cells[x][y] == null)
          add(new JLabel(), gbc);
        else
          add(cells[x][y], gbc);
      }


    }

    gbc.weightx = 1.0D;
    gbc.weighty = 1.0D;
    // A value of 0 here is GridBagConstraints.RELATIVE. With weight 1 in both directions, this
    // last label takes the leftover space to the right and below.
    gbc.gridwidth = 0;
    gbc.gridheight = 0;
    gbc.gridx = cells.length;
    // Reads cells[0], so the grid needs a width of at least one.
    gbc.gridy = cells[0].length;
    add(new JLabel(), gbc);
  }
}
