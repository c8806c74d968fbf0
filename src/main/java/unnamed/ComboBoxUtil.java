package unnamed;

import javax.swing.JComboBox;

/**
 * Set-up of combo boxes whose items are suggestions for a free text field.
 */
public class ComboBoxUtil {

    /**
     * Makes the box editable, so that text other than its items can be entered.
     *
     * @param box the combo box
     */
    public static void configure(JComboBox box) {
        box.setEditable(true);
    }
}
