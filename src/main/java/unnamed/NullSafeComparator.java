/*
 * Orders Comparable values with nulls first and treats two nulls as equal. A direction of exactly
 * -1 reverses every result, and any other value keeps natural order. Arguments that are not
 * Comparable throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public class NullSafeComparator implements Comparator {
  // -1 reverses the order
  private int direction = 1;

  public NullSafeComparator() {
    direction = 1;
  }

  public NullSafeComparator(int direction) {
    this.direction = direction;
  }

  public int compare(Object o1, Object o2) {
    return compareNullSafe( (Comparable) o1, (Comparable) o2);
  }

  private int compareNullSafe(Comparable c1, Comparable c2) {
    int result = 0;
    if ( (c1) == null) {
      if ( (c2) == null) {
        result = 0;
      } else {
        result = -1;
      }
    } else if ( (c2) == null) {
      result = 1;
    } else {
      result = c1.compareTo(c2);
    }
    // Example: compare(null, "a") gives -1, and with direction -1 it gives 1.
    if (direction == -1) {
      result = -result;
    }
    return result;
  }
}
