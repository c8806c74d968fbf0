package unnamed;

import java.awt.Frame;

/**
 * A normal dialog version of the ComparisonReportDialog
 */
public abstract class ComparisonFrame extends ComparisonReportDialog
{
  public ComparisonFrame(AppContext inResources, Frame inOwner, ComparisonData d,
    String inTitle, String inHeader)
  {
    super(inResources, inOwner, d, inTitle, inHeader);
  }
  // overridables

  public ComparisonPanel2 createHeaderPanel()
  {
    // Uses settings as it stands when this is called.
    return new ViewToolBar(context, this, settings);
  }

  /** Sub classes do the refresh */
  public void refresh()
  {}
} // class
