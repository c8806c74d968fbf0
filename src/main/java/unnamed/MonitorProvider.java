/*
 * Single-method interface that hands out an ObservableHub through getMonitor.
 */
package unnamed;

public interface MonitorProvider {
	ObservableHub getMonitor();
}
