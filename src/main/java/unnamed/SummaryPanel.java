/*
 * Shows a loan statement table for a date range, together with an extra line of three summed
 * figures: total difference, interest difference and refund. The main table comes from a
 * calculator in the context, and the statements come from the statement set between the start and
 * end dates. setStatements fills the value labels. addExtraRows lays the six labels out as column
 * specs on one line below an existing cell.
 */
package unnamed;

import java.awt.FlowLayout;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <CODE>SummaryPanel</CODE> class
 */
public class SummaryPanel extends LoanStatementPanel2
{
  private JLabel diffLabel;
  private JLabel interestDiffLabel;
  private JLabel refundLabel;
  private JLabel diffValue;
  private JLabel interestDiffValue;
  private JLabel refundValue;


  public SummaryPanel(AppContext in)
  {
    super(in, "lnn.14");
  }

  public JComponent createMainComponent()
  {
    Calculator f2 = (Calculator)properties.get("PROP_ADVLNRPTFCD");

    if (f2 == null)
    {
      // A missing calculator counts as a setup error and stops panel creation.
      throw new RuntimeException("RCRM.cTP oAF null");
    }

    return f2.createPanel(properties, tolerance, this);
  }

  @Override
  public Collection getStatementList()
  {
    // Whether the range ends are inclusive is decided by the statement set.
    return statementSet.getStatementsBetween(startDateMs, endDateMs);
  }

  @Override
  public void attachContextMenu()
  {
    MouseHandler mh = ((PanelModel)properties.get("PROP_MSCA_LNRPTMS")).getMouseHandler();

    // The mouse handler goes on the inner table only when the main component is a BasePanel.
    if ((mh != null) && mainComponent instanceof BasePanel)
    {
      ((BasePanel)mainComponent).getTable().addMouseListener(mh);
    }
  }

  /** Auto sized layout panel content. */
  public boolean isAutoSized()
  {
    return false;
  }

  public String getLocalizedText(String key)
  {
    return AppContext.getIdMessage(propertyKey, key);
  }

  @Override public boolean hasTable()
  {
    return true;
  }

  public boolean hasExtraPanel()
  {
    return true;
  }

  public JComponent createExtraPanel()
  {
    // These labels must exist before setStatements or addExtraRows runs, because both read them
    // without null checks.
    diffLabel         = new JLabel(AppContext.getIdMessage(propertyKey, "hdr.total.diff.txt"));
    interestDiffLabel = new JLabel(AppContext.getIdMessage(propertyKey, "hdr.total.int.diff.txt"));
    refundLabel       = new JLabel(AppContext.getIdMessage(propertyKey, "hdr.total.refund.txt"));

    diffValue         = new JLabel("");
    interestDiffValue = new JLabel("");
    refundValue       = new JLabel("");

    diffValue.setHorizontalAlignment(SwingConstants.LEFT);
    interestDiffValue.setHorizontalAlignment(SwingConstants.LEFT);
    refundValue.setHorizontalAlignment(SwingConstants.LEFT);

    UiUtils.setPlainFont(diffValue);
    UiUtils.setPlainFont(interestDiffValue);
    UiUtils.setPlainFont(refundValue);

    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

    p.add(diffLabel);
    diffValue.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));
    p.add(diffValue);
    p.add(interestDiffLabel);
    interestDiffValue.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));
    p.add(interestDiffValue);
    p.add(refundLabel);
    refundValue.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));
    p.add(refundValue);

    return p;
  }

  public void setStatements(Collection l)
  {
    double diff   = 0;
    double idiff  = 0;
    double refund = 0;

    // A null or empty collection shows zero in all three labels. Otherwise each statement adds its
    // three figures; for example, differences of 5.0 and -2.5 give 2.5.
    if ((l != null) && (l.size() != 0))
    {
      for (Iterator i = l.iterator(); i.hasNext(); )
      {
        AccountStatement s = (AccountStatement)i.next();

        diff   += s.getTotalDifference();
        idiff  += s.getInterestDifference();
        refund += s.getRefund();
      }
    }

    diffValue.setText(AppContext.formatNumber(diff));
    interestDiffValue.setText(AppContext.formatNumber(idiff));
    refundValue.setText(AppContext.formatNumber(refund));
  }

  public int extraRowCount()
  {
    // This matches the six column specs that addExtraRows writes: three label and value pairs.
    return 6;
  }

  public int addExtraRows(ColumnSpec[] columnSpecs, int pos, int columnSpacing, int rowSpacing, int lineHeight)
  {
    // index is bumped before each write, so the specs land at pos+1 through pos+6 and pos+6 is
    // returned. With pos 10, slots 11 to 16 are filled and 16 is returned. pos must be at least 1,
    // and the array needs room up to pos+6.
    int index = pos;

    // all extra cells share the row below the cell before pos
    int y = columnSpecs[index - 1].getMaxWidth() + columnSpecs[index - 1].getAlignment() + rowSpacing;

    index++;
    // The first label starts at columnSpacing. Each later cell starts at the previous cell's min
    // width plus padding, and each value starts a further 10 along.
    columnSpecs[index] = new ColumnSpec(diffLabel.getText(), true, columnSpacing,
                                        y, diffLabel.getWidth() + 2, lineHeight, 2);
    index++;
    columnSpecs[index] = new ColumnSpec(diffValue.getText(), false,
                                        columnSpecs[index - 1].getMinWidth() + columnSpecs[index - 1].getPadding()
                                        + 10,
                                        y, diffValue.getWidth() + 2, lineHeight, 2);
    index++;
    columnSpecs[index] = new ColumnSpec(interestDiffLabel.getText(), true,
                                        columnSpecs[index - 1].getMinWidth() + columnSpecs[index - 1].getPadding(),
                                        y, interestDiffLabel.getWidth() + 2, lineHeight, 4);
    index++;
    columnSpecs[index] = new ColumnSpec(interestDiffValue.getText(), false,
                                        columnSpecs[index - 1].getMinWidth() + columnSpecs[index - 1].getPadding()
                                        + 10,
                                        y, interestDiffValue.getWidth() + 2, lineHeight, 2);
    index++;
    columnSpecs[index] = new ColumnSpec(refundLabel.getText(), true,
                                        columnSpecs[index - 1].getMinWidth() + columnSpecs[index - 1].getPadding(),
                                        y, refundLabel.getWidth() + 2, lineHeight, 4);
    index++;
    columnSpecs[index] = new ColumnSpec(refundValue.getText(), false,
                                        columnSpecs[index - 1].getMinWidth() + columnSpecs[index - 1].getPadding()
                                        + 10,
                                        y, refundValue.getWidth() + 2, lineHeight, 2);

    return index;
  }
} // class
