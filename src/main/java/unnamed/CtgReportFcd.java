package unnamed;

/**
 * CtgReportFcd is the Lite edition facade of the category report: no category filter and no totals over
 * all periods.
 */
public class CtgReportFcd extends StateFlags {

  public boolean isActive() {
    return false;
  }

  public boolean isLocked() {
    return false;
  }
}
