package unnamed;

import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * AccountViewHandler is interface class.
 *
 */

public interface AccountViewHandler extends HelpTopic {

    /**
     * Set property.
     * @param key <code>String</code> key.
     * @param value <code>Object</code> value.
     */
    public void setProperty(String key, Object value);

    /**
     * Clears the view.
     */
    public void clear();

    /**
     * Data initialization
     */
    public void init();

    /**
    * Indicates if the view is modified.
    * @return <code>boolean</code> true if the view is modified.
    */
    public boolean isModified();

    /**
     * Returns the parent frame.
     * @return <code>Frame</code> object.
     */
    public Frame getFrame();

    /**
     * Returns true if panel is visible.
     * @return <code>boolean</code> true if panel is visible.
     */
    public boolean isVisible();
    /**
     * Validates form entries.
     * @return boolean true if entries are valid.
     */
    public boolean isValid();

    /**
     * Indicates if view is read only
     * @return <code>boolean</code> true if view is read only.
     */
    public boolean isReadOnly();

    /**
     * This method is used to transfer object data to GUI.
     * @param obj <code>Object</code>.
     */
    public void setValue(Object obj);

    /**
     * Selects the given item.
     * @param selectedItem <code>String</code> selected item.
     */
    public void select(String selectedItem);

    /**
     * Refreshes the view.
     */
    public void refreshView();

    /**
     * Closes the view.
     */
    public void close();

    /**
     * Return label for a given key.
     * @param name <code>String</code> name.
     * @return <code>String</code> value.
     */
    public String getLabel(String name);

    /**
     * Indicates account panel title.
     * @return <code>JComponent</code> object.
     */
    public JComponent getHeader();

    /**
     * Indicates account panel body.
     * @return <code>JComponent</code> object.
     */
    public JComponent getBody();

    /**
     * Return an array of mapped indices.
     * @param indices <code>int</code> array of indices.
     * @return <code>int</code> array of indices.
     */
    public int[] mapIndices(int [] indices);

    /**
     * Returns <code>JPanel</code> object.
     * @return <code>JPanel</code> object.
     */
    public JPanel getPanel();

}
