package unnamed;

/**
 * RowListener is told by a <code>RowFactory</code> component about the changes made in it.
 */
public interface RowListener {
}
