/*
 * Single-method interface that exposes a boolean flag through getIncludeInTotal.
 */
package unnamed;

public interface IncludeInTotalProvider {
	boolean getIncludeInTotal();
}
