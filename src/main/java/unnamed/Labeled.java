/*
 * Read-only view of an element's state flags and display texts.
 */
package unnamed;

public interface Labeled {

	boolean isEnabled();
	boolean isVisible();
	boolean isLocked();

	String getTitle();
	String getName();
	String getDescription();
}
