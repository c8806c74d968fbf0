/*
 * Orders objects with nulls first and two nulls equal; two Category objects compare by
 * Category.compareTo, and any other pair counts as equal.
 */
package unnamed;

import bank.category.Category;

import java.util.Comparator;

public class CategoryComparator implements Comparator {

    public CategoryComparator() {
    }

    public int compare(Object o1, Object o2) {
        if ((o1 == null) && (o2 == null)) {
            return 0;
        } else if ((o1 == null) && (o2 != null)) {
            return -1;
        } else if ((o1 != null) && (o2 == null)) {
            return 1;
        }
        if (o1 instanceof Category && o2 instanceof Category) {
            return ((Category) o1).compareTo(o2);
        }
        return 0;
    }

}
