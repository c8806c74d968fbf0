/*
 * Gives any implementing class an untyped List of its items.
 */
package unnamed;

import java.util.List;

public interface Listable {
  List getItems();
}
