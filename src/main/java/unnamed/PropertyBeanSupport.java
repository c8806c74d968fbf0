/*
 * Wraps PropertyChangeSupport for an owner object, adding trace logging around adding listeners,
 * removing them and firing property changes. Every trace message goes through logUnlessSynchKey,
 * which drops messages for a fixed set of keys and passes the rest to logMessage, whose body is
 * empty. Events are built with this support object as their source, not the owner, because the
 * support objects are constructed with this.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeSupport;

import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

public class PropertyBeanSupport {
    private Object owner;
    public PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    public VetoableChangeSupport vetoableChangeSupport = new VetoableChangeSupport(this);

    public transient ChangeEvent changeEvent = null;
    public EventListenerList listenerList = new EventListenerList();

    public PropertyBeanSupport(Object owner) {
        this.owner = owner;
    }

    /**
     * Returns without logging when the key is one of the listed out-of-synch keys or "B"; a null
     * key matches none of them, so its messages go on to logMessage.
     */
    public static void logUnlessSynchKey(String key, String message) {
        // these keys are not logged
        if (("BEAN_WILDCARD_OUT_OF_SYNCH".equals(key)) ||
                ("BEAN_WILDCARD_LIST_OUT_OF_SYNCH".equals(key)) ||
                ("BEAN_CATEGORY_LIST_OUT_OF_SYNCH".equals(key)) ||
                ("B".equals(key)) ||
                ("BEAN_CATEGORY_OUT_OF_SYNCH".equals(key))) return;

        logMessage(message);
    }

    public static void logMessage(String message) {
        // intentionally does nothing
    }

    public void addPropertyChangeListener(String key, PropertyChangeListener listener) {
        logUnlessSynchKey(key, "");
        logUnlessSynchKey(key, "Start  ... PropertyBean.addPropertyChangeListener(" + key + ", " + listener + ")");
        propertyChangeSupport.addPropertyChangeListener(key, listener);
        // An empty key is passed here, and the empty string is not a skipped key, so the listener
        // dump is never filtered for add and remove calls.
        logListeners("");
        logUnlessSynchKey(key, "Finish ... PropertyBean.addPropertyChangeListener(" + key + ")");
        logUnlessSynchKey(key, "");

    }

    public void removePropertyChangeListener(String key, PropertyChangeListener listener) {
        logUnlessSynchKey(key, "");
        logUnlessSynchKey(key, "Start  ... PropertyBean.removePropertyChangeListener(" + key + ", " + listener + ")");
        propertyChangeSupport.removePropertyChangeListener(key, listener);
        logListeners("");
        logUnlessSynchKey(key, "Finish ... PropertyBean.removePropertyChangeListener(" + key + ")");
        logUnlessSynchKey(key, "");

    }

    public void firePropertyChange(String key, Object a, Object b) {
        logUnlessSynchKey(key, "");
        logUnlessSynchKey(key, "Start  ... PropertyBean.firePropertyChange(" + key + ", " + a + ", " + b + ")");
        // The listeners are dumped before the event fires, so the trace lists who is about to
        // receive it.
        logListeners(key);
        propertyChangeSupport.firePropertyChange(key, a, b);
        logUnlessSynchKey(key, "Finish ... PropertyBean.firePropertyChange(" + key + ")");
        logUnlessSynchKey(key, "");

    }

    public void logListeners(String key) {
        logUnlessSynchKey(key, "  -> propertyChangeListeners on " + owner +
                " => " + propertyChangeSupport.getPropertyChangeListeners());
    }

    /**
     * Delegates to the owner, so a null owner makes this throw NullPointerException.
     */
    public String toString() {
        return owner.toString();
    }

}
