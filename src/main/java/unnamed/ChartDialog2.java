/*
 * Contract for a chart dialog with help: it is initialised with two contexts, exposes its
 * JFreeChart, frame, size and title, and can refresh, close, and report readiness or emptiness.
 */
package unnamed;

import java.awt.Frame;

import org.jfree.chart.JFreeChart;

public interface ChartDialog2 extends HelpTopic {
  public JFreeChart getChart();
  public boolean isVisibleChart();
  public void refreshChart();
  public void init(AppContext appContext, AppContext2 reportContext);
  public int getHeight();
  public int getWidth();
  public Frame getFrame();
  public String getChartTitle();
  public void closeChart();
  public boolean isEmpty();
  public boolean isReady();
  public ToggleAction[] getRows();
}
