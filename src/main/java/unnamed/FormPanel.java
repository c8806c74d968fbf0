/*
 * Lays out labelled form rows in a two-column GridBagLayout. Each addRow puts a label in column 0
 * and a value in column 1 at the current row index, then advances it; addFullRow spans both
 * columns. A filler added at construction takes up spare height, so the rows stay packed at the
 * top.
 */
package unnamed;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Provides a simple two column grid layout panel for building forms.
 */
public class FormPanel extends JPanel
{
  /**
   * Grid row for the next added component. setRowIndex can move it, with no check against rows
   * already used.
   */
  private int rowIndex = 0;
  private int topGap = 10;
  private int sideGap = 10;
  
  public FormPanel()
  {
    buildLayout();
  }
  
  public void setRowIndex(int rowIndex)
  {
    this.rowIndex = rowIndex;
  }
  
  public void setTopGap(int topGap)
  {
    this.topGap = topGap;
  }
  
  public int getTopGap()
  {
    return (topGap);
  }
  
  public int getSideGap()
  {
    return (sideGap);
  }
  
  private void buildLayout()
  {
    setLayout(new GridBagLayout());
     
    GridBagConstraints constraints = new GridBagConstraints();
    
    constraints.gridx = 0;
    // The filler sits at row 99 with all the vertical weight, so rows indexed below 99 stay above
    // it at their natural height.
    constraints.gridy = 99;
    // topGap is read at construction, so a later setTopGap changes only rows added afterwards.
    constraints.insets = new Insets(topGap, 0, 0, 0);
    constraints.weighty = 1.0;
    constraints.fill = GridBagConstraints.VERTICAL;
    
    add(new JLabel(), constraints);
  }
  
  public void addBoldRow(String label, String value)
  {
    JLabel labelComp = new JLabel(label);  
    labelComp.setFont(new Font(labelComp.getFont().getName(), Font.BOLD,
     labelComp.getFont().getSize()));
 
    addRow(labelComp, new JLabel(value));
  }
   
  public void addRow(String label, JComponent value)
  {
    addRow(new JLabel(label), value, GridBagConstraints.HORIZONTAL); 
  }
  
  public void addRow(JLabel label, JComponent value)
  {
    addRow(label, value, GridBagConstraints.HORIZONTAL); 
  }
  
  public void addRow(String label, JComponent value, int fill)
  {
    addRow(new JLabel(label), value, fill); 
  }

  public void addRow(JComponent label, JComponent value, int fill)
  {
    GridBagConstraints constraints = new GridBagConstraints();
    
    constraints.gridwidth = 1;
    constraints.gridx = 0;
    constraints.gridy = rowIndex;
    constraints.insets = new Insets(topGap, sideGap, 0, 0);
    // Labels keep their preferred size and sit at the top right of their cell, next to the value.
    constraints.anchor = GridBagConstraints.NORTHEAST;
    constraints.fill = GridBagConstraints.NONE;
    
    add(label, constraints);

    constraints = new GridBagConstraints();
    
    constraints.gridwidth = 1;
    constraints.gridx = 1;
    constraints.gridy = rowIndex;
    constraints.insets = new Insets(topGap, sideGap, 0, sideGap);
    // Only the value column takes extra width; fill decides whether the value stretches into it.
    constraints.weightx = 1.0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = fill;
    
    add(value, constraints);
    
    ++rowIndex;
  }
  
  public void addFullRow(JComponent comp)
  {
    GridBagConstraints constraints = new GridBagConstraints();
    
    constraints.gridwidth = 2;
    constraints.gridx = 0;
    constraints.gridy = rowIndex;
    constraints.insets = new Insets(topGap, sideGap, 0, sideGap);
    constraints.weightx = 1.0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    
    add(comp, constraints);

    ++rowIndex;
  }
}
