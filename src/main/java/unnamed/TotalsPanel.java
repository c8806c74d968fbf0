/*
 * Lays out the model's header above its body and, only when the model reports it is modified, adds
 * a totals row below them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel showing a header, a body and optional totals.
 */
public class TotalsPanel extends JPanel
{
  public AppContext context;
  public AccountViewHandler model;
  
  public TotalsPanel(AppContext context,AccountViewHandler model)
  {
    super();
    this.context = context;
    this.model = model;
    setLayout(new BorderLayout());
    add(model.getHeader(),BorderLayout.NORTH);
    add(model.getBody(),BorderLayout.CENTER);
    if (model.isModified())
    {
      buildTotals();
      add(totalsPanel,BorderLayout.SOUTH);
    }
  }

  /**
   * Stays null unless the constructor found the model modified, in which case buildTotals fills it
   * before it is added to the south.
   */
  public JPanel totalsPanel;
  
  private void buildTotals()
  {
    totalsPanel = new JPanel(new FlowLayout());
    totalsPanel.add(new JLabel(
      model.getLabel("totals")));
  }
}
