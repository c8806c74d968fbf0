/*
 * Swing label that reports the same fixed width as its preferred, minimum and maximum size while
 * keeping the height Swing computes for its text, so labels stacked in a column line up.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * Allows labels with fixed width to align
 */
public class FixedWidthLabel extends JLabel {
  private int width = 100;

  public FixedWidthLabel(int width) {
    this.width = width;
  }

  public Dimension getPreferredSize() {
    Dimension size = super.getPreferredSize();
    return new Dimension(width, size.height);
  }

  public Dimension getMinimumSize() {
    Dimension size = super.getMinimumSize();
    return new Dimension(width, size.height);
  }

  public Dimension getMaximumSize() {
    Dimension size = super.getMaximumSize();
    return new Dimension(width, size.height);
  }


}
