/*
 * Abstract base for the loan summary sections: a white GridBagLayout panel with shared spacing
 * values and one GridBagConstraints that subclasses reuse as they add their own parts. The
 * constructor places a wide, empty header label and a weighted filler cell, then leaves the
 * constraints anchored at the top-left. Subclasses supply setAccount and refresh, and refresh runs
 * each time the panel is shown. setTitle draws the titled frame, and two helpers add either a blue
 * text label or a clickable label that fires an action through a hidden button.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import lnn.data.account.LoanAccount;

public abstract class LoanFormPanel extends JPanel {

  /**
   * Shared with subclasses, which set it in setAccount; this class never reads it.
   */
  public LoanAccount account;
  public JComponent headerLabel;
  /**
   * Layout values in pixels, except columnCount; setTitle derives its inner padding from spacing,
   * and LoanAccountSection uses columnCount and indent.
   */
  public int spacing;
  public int bigGap;
  public int mediumGap;
  public int columnCount;
  public int indent;
  /**
   * One constraints object is reused for every add; GridBagLayout copies it on each add, so a
   * later change affects only components added afterwards, but any field left over from the
   * previous add carries forward.
   */
  public GridBagConstraints constraints;
  private final LoanSummaryPanel owner;

  public LoanFormPanel(LoanSummaryPanel owner) {
    super(new GridBagLayout());
    this.owner = owner;
    spacing = 10;
    bigGap = 8;
    mediumGap = 5;
    columnCount = 3;
    indent = 10;
    constraints = new GridBagConstraints();
    // Each time the panel becomes visible it calls the subclass's refresh, so a subclass can skip
    // updates while it is hidden.
    addComponentListener(new ComponentAdapter() {

      private final LoanFormPanel owner;

      public void componentShown(ComponentEvent e) {
        owner.refresh();
      }

      {
        this.owner = LoanFormPanel.this;
      }
    });
    setBackground(Color.white);
    headerLabel = new JLabel("");
    // The 690-pixel right border gives this empty label, and so the panel, a preferred width of at
    // least 690 pixels.
    headerLabel.setBorder(new EmptyBorder(0, 0, 0, 690));
    constraints.gridx = 0;
    constraints.gridy = 98;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.insets = new Insets(0, 0, 0, 0);
    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the label spans to the end of row 98.
    constraints.gridwidth = 0;
    constraints.fill = GridBagConstraints.NONE;
    add(headerLabel, constraints);
    constraints.gridwidth = 1;
    // The empty filler at cell (99,99) is the only weighted component this constructor adds, so it
    // takes all spare width and height and the other cells stay packed at the top-left.
    constraints.gridx = 99;
    constraints.gridy = 99;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.fill = GridBagConstraints.NONE;
    add(new JLabel(""), constraints);
    // Leaves the constraints ready for subclasses: no weight, no insets, no fill, anchored
    // north-west.
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.NORTHWEST;
  }

  public void setTitle(String title) {
    // The throwaway titled border serves only as a source for the default title font, which is
    // then made plain.
    TitledBorder b = BorderFactory.createTitledBorder("a");
    Font titleFont = b.getTitleFont();
    titleFont = UiUtils.toPlainFont(titleFont);
    String t;
    // A non-empty title is padded with one space on each side so the border line does not touch
    // the text.
    if ("".equals(title))
      t = "";
    else
      t = new StringBuffer().append(" ").append(title).append(" ").toString();
    // An etched frame with a blue title (justification 4 is LEADING, position 2 is TOP) wraps an
    // inner padding of spacing/2 above and below and spacing at the sides; with spacing 10 that is
    // 5 and 10 pixels.
    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(0), t, 4, 2, titleFont, Color.blue), BorderFactory.createEmptyBorder(spacing / 2, spacing, spacing / 2, spacing)));
  }

  public abstract void setAccount(StatementPeriods statementperiods);

  public abstract void refresh();

  /**
   * Overwrites the caller's constraints.insets with (0,5,3,60), and those insets stay on the
   * constraints for later adds.
   */
  public final JLabel addLabel(JPanel panel, GridBagConstraints constraints, String text) {
    Insets insets = new Insets(0, 5, 3, 60);
    JLabel label = new JLabel(text);
    label.setForeground(Color.blue);
    UiUtils.setPlainFont(label);
    constraints.insets = insets;
    panel.add(label, constraints);
    return label;
  }

  /**
   * The JButton is never added to any panel; it only turns the action into text, icon and enabled
   * state for the label, and it performs the click.
   */
  public JLabel addActionLabel(JPanel panel, GridBagConstraints constraints, String actionId) {
    final JButton b = new JButton(LoanSummaryPanel.getActions(owner).getAction(actionId));
    final JLabel label = new JLabel(b.getText());
    final EmptyBorder normalBorder = new EmptyBorder(3, 3, 3, 5);
    // The hover border's 1-pixel line plus inner padding of 2,2,2,4 equals the normal 3,3,3,5
    // padding, so the label keeps its size when the borders swap.
    final CompoundBorder hoverBorder = new CompoundBorder(new LineBorder(Color.blue, 1), new EmptyBorder(2, 2, 2, 4));
    label.setIcon(b.getIcon());
    label.setIconTextGap(1);
    label.setEnabled(b.isEnabled());
    label.setLabelFor(b);
    label.setBorder(normalBorder);
    label.setForeground(Color.blue);
    constraints.insets = new Insets(3, 0, 0, 30);
    panel.add(label, constraints);
    // Keeps the label's enabled state in step with the button, which follows its action; any
    // property whose name is not enabled, in any letter case, is ignored.
    b.addPropertyChangeListener(new PropertyChangeListener() {

      private final JLabel targetLabel;
      private final LoanFormPanel owner;

      public void propertyChange(PropertyChangeEvent evt) {
        if (!"enabled".equals(evt.getPropertyName().toLowerCase()))
          return;
        JButton b = (JButton) evt.getSource();
        targetLabel.setEnabled(b.isEnabled());
      }

      {
        owner = LoanFormPanel.this;
        targetLabel = label;
      }
    });
    label.addMouseListener(new MouseAdapter() {

      private final JLabel targetLabel;
      private final Border activeBorder;
      private final Border idleBorder;
      private final LoanFormPanel owner;

      // A press clicks the linked button only if it exists and is enabled, so a disabled action is
      // never fired from the label.
      public void mousePressed(MouseEvent evt) {
        JLabel label = (JLabel) evt.getSource();
        JButton button = (JButton) label.getLabelFor();
        if (button != null && button.isEnabled())
          button.doClick();
      }

      // The hover outline appears only on enabled labels, while leaving the label always restores
      // the plain border.
      public void mouseEntered(MouseEvent e) {
        if (targetLabel.isEnabled())
          targetLabel.setBorder(activeBorder);
      }

      public void mouseExited(MouseEvent e) {
        targetLabel.setBorder(idleBorder);
      }

      {
        owner = LoanFormPanel.this;
        targetLabel = label;
        activeBorder = (Border) hoverBorder;
        idleBorder = (Border) normalBorder;
      }
    });
    return label;
  }
}
