/*
 * Base dialog for comparison reports. It builds a content area and a button row once, then
 * rebuilds the ComparisonPanel each time it is shown. The same object also serves as a one-row
 * read-only report source and print source. Its column headers, settings summary and table model
 * all read from the current comparisonPanel, so they need show() to have run first. Subclasses
 * supply the dialog id and content, and can supply their own header and detail panels.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

public abstract class ComparisonReportDialog extends BaseDialog2 implements ReportTableSource, AppContext2 {

  public ActionButtonFactory chartComponent;
  private JButton toolButton;
  public JPanel buttonPanel = new JPanel();
  public JPanel contentPanel;
  public String reportTitle = "COMPARISON REPORT";
  private String title;
  public ComparisonData settings;
  public ComparisonPanel comparisonPanel;
  
  public ComparisonReportDialog(AppContext context, 
      Frame parentFrame, ComparisonData settings, 
      String dialogTitle, String tabTitle) {
    super(context, parentFrame, dialogTitle);
    this.settings = settings;
    this.title = dialogTitle;
    this.reportTitle = tabTitle;
    setResizable(false);
    validateOnShow = false;
    // getOrFail is used rather than get, so the dialog cannot be built without the chart factory
    // that buildButtons needs.
    chartComponent = (ActionButtonFactory) context.getOrFail(
        "LSP.chRFIn constr", "PROP_CHRTFCD");
    
    // contentPanel must exist before refreshComparisonPanel fills it. buildButtons replaces the
    // buttonPanel from the field initializer, so both must run before the two panels are added to
    // the content pane.
    createContentPanel();
    buildButtons();
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
  }
  
  public abstract String getDialogId();

  /**
   * Content and the comparison panel are rebuilt before every display, so the header and table
   * reflect current settings each time the dialog opens.
   */
  public void show() {
    buildContent();
    refreshComparisonPanel();
    super.show();
  }
  
  public void createContentPanel() {
    contentPanel = new JPanel(new BorderLayout());
  }
  
  /**
   * Old children are removed first so repeated shows do not stack panels. The create methods
   * return null here, which makes ComparisonPanel build its defaults unless a subclass overrides
   * them. The dialog id is passed as the panel's title.
   */
  public void refreshComparisonPanel() {
    contentPanel.removeAll();
    comparisonPanel = new ComparisonPanel(context, this, 
        settings, createDetailPanel(), 
        createHeaderPanel(), getDialogId());
    comparisonPanel.getHeaderPanel().updateTitle();
    contentPanel.add(comparisonPanel, BorderLayout.CENTER);
    contentPanel.repaint();
  }

  public ComparisonTablePanel createDetailPanel() {
    return null;
  }
  
  public ComparisonPanel2 createHeaderPanel() {
    return null;
  }
  
  /**
   * The header is refreshed only once a comparison panel exists; before the first show, the new
   * title is only stored.
   */
  public void setReportTitle(String reportTitle) {
    this.reportTitle = reportTitle;
    if (comparisonPanel != null && 
        comparisonPanel.getHeaderPanel() != null) {
      comparisonPanel.getHeaderPanel().updateTitle();
    }
  }

  public String getReportTitle() {
    return reportTitle;
  }

  public void onCancel() {
    hide();
  }
  
  /**
   * Buttons go into a single-cell grid that a FlowLayout panel then wraps. That keeps the group at
   * its preferred size instead of stretching across the dialog's south edge.
   */
  public void buildButtons() {
    JPanel pnl = new JPanel(new GridLayout(1, 1, 5, 5));
    toolButton = chartComponent.addIconButton(context, 
        this, pnl);
    PrintPreviewFactory.addPreviewButton(context, this, pnl);
    JButton b = context.createButton(4);
    b.addActionListener(cancelAction);
    pnl.add(b);
    context.addHelpButton(this, pnl);
    buttonPanel = new JPanel(new FlowLayout());
    buttonPanel.add(pnl);
  }

  public abstract void buildContent();
  
  /**
   * Creates a fresh ReportBuilder by reflection on each call; any lookup or instantiation failure
   * is rethrown wrapped.
   */
  public Object getRawValue() {
    try {
      return Class.forName("unnamed.ReportBuilder").newInstance();
    } catch (Exception X) {
      throw AppException2.wrap("CD gPPM", X);
    }
  }

  public boolean isEditable() {
    return true;
  }

  public int getRowCount() {
    return 1;
  }

  public Object getSelectedValue() {
    return this;
  }

  /**
   * Builds four header cells from the live header panel: compare label, compare value, "to" label
   * and "to" value. Each label is right-aligned and each value left-aligned, and each width is the
   * matching component's width plus 2. The x of each next cell is the previous cell's
   * getMinWidth() plus getPadding(), with 10 more added after a label.
   */
  public ColumnSpec[] getColumns() {
    ComparisonPanel2 cp = comparisonPanel.getHeaderPanel();
    ColumnSpec[] headers = new ColumnSpec[4];
    int x = 0;
    int ptr = 0;
    
    headers[ptr] = new ColumnSpec(cp.getCompareLabel().getText(),
        true, x, 0, cp.getCompareLabel().getWidth() + 2, 12, SwingConstants.RIGHT);
    x = headers[ptr].getMinWidth() + headers[ptr].getPadding() + 10; ptr++;
    headers[ptr] = new ColumnSpec(cp.getCompareValue(),
        false, x, 0, cp.getCompareCombo().getWidth() + 2, 12, SwingConstants.LEFT);
    x =  headers[ptr].getMinWidth() + headers[ptr].getPadding(); ptr++;
    
    headers[ptr] = new ColumnSpec(cp.getToLabel().getText(),
        true, x, 0, cp.getToLabel().getWidth() + 2, 12, SwingConstants.RIGHT);
    x = headers[ptr].getMinWidth() + headers[ptr].getPadding() + 10; ptr++;
    headers[ptr] = new ColumnSpec(cp.getToValue(),
        false, x, 0, cp.getToCombo().getWidth() + 2, 12, SwingConstants.LEFT);
    
    return headers;
  }

  /**
   * Summarises the detail table by category for the two values chosen in the header.
   */
  public ExtensionMarker getSettings() { 
    return comparisonPanel.getDetailPanel().summarizeByCategory(
        comparisonPanel.getHeaderPanel().getCompareValue(), 
        comparisonPanel.getHeaderPanel().getToValue());
  }
  
  public int getMode() {
    return 23;
  }

  public Frame getOwnerFrame() {
    return (AppFrame) context.get("PROP_FRM_AF");
  }

  public boolean isReadOnly() {
    return true;
  }

  public String getDescription() {
    return title;
  }

  public String getTitle2() {
    return this.reportTitle;
  }

  public String getTitle3() {
    return this.reportTitle;
  }

  public String[] getLabels() {
    return null;
  }

  /**
   * Throws if the detail panel is null, instead of returning a null model.
   */
  public TableModel getTableModel() {
    if (comparisonPanel.getDetailPanel() != null)
      return comparisonPanel.getDetailPanel().getTable().getModel();
    throw new RuntimeException("CD.gTM pnl Unkonwn Type");
  }

  /**
   * Like getRawValue, it returns a new reflectively created instance on each call.
   */
  public Object getData() {
    try {
      return Class.forName("unnamed.MultiplePieChartPanel").newInstance();
    } catch (Exception X) {
      throw AppException2.wrap("CD gCM", X);
    }
  }

  /**
   * Returns the dialog window's title, not reportTitle.
   */
  public String getVersion() {
    return getTitle();
  }
}
