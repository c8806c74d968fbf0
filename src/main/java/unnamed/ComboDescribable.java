package unnamed;

/**
 * Interface implemented by those classes that contain a
 * one-liner description that can be placed in a drop-down
 * combo box in the user interface.
 */
public interface ComboDescribable {

    /**
     * Returns the one-line text shown for this object in a combo box.
     */
    String getComboDesc();

}
