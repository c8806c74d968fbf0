/*
 * Lays out a comparison view, with a header panel above a table panel, and builds default panels
 * when the caller passes null for either. It also tries to attach a shared mouse handler, taken
 * from a service locator in the context, to the table.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ComparisonPanel extends JPanel {

  private AppContext context;
  private ComparisonPanel2 headerPanel;
  private ComparisonTablePanel detailPanel;
  private ComparisonData model;
  private String reportTitle;
  
  public ComparisonPanel(AppContext context, ComparisonReportDialog owner, 
      ComparisonData model, ComparisonTablePanel detailPanel, 
      ComparisonPanel2 headerPanel, String title) {
    this.context = context;
    this.model = model;
    this.reportTitle = title;
    // Defaults are built from the same context and model, so a null argument still gives a
    // complete panel.
    this.detailPanel = detailPanel == null ? 
        new ComparisonTablePanel(context, model, null, title) : detailPanel;
    this.headerPanel = headerPanel == null ?
        new ComparisonPanel2(context, owner, model) : headerPanel;
    
    // Any failure here, such as a missing locator and the resulting exception, is swallowed, so
    // the panel still builds without the mouse handler.
    try {
      ServiceLocator loc = 
        (ServiceLocator) context.get("PROP_MSCA_FRMEMNSTCTR");
      MouseHandler mouseHandler = loc.getMouseHandler();
      this.detailPanel.getTable().addMouseListener(mouseHandler);
    } catch (Exception X) { }

    setLayout(new BorderLayout());
    add(this.headerPanel, BorderLayout.NORTH);
    add(this.detailPanel, BorderLayout.CENTER);
  }
  
  public ComparisonTablePanel getDetailPanel() {
    return detailPanel;
  }
  
  public ComparisonPanel2 getHeaderPanel() {
    return headerPanel;
  }
  
  public String toString() {
    return "ComparisonPanel";
  }
}
