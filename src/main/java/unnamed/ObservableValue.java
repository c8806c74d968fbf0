/*
 * Holds one value, notifies its observers when it changes, and observes other Observables so that
 * their updates become new values. Static helpers use the named store in the context under
 * PROP_GUIOM_GOM_NAME.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

public abstract class ObservableValue extends Observable
    implements NamedValue, Observer {
    
	private Object value;

	public synchronized Object getValue() {
		return value;
	}

	private void storeValue(Object newValue) {
		this.value = newValue;
	}

	public void notifyObservers() {
		super.notifyObservers(this.value);
	}

	public void addObserver(Observer o) {
		super.addObserver(o);
	}

	/**
	 * Each call makes a new Observable; notifications sent through it reach update and so
	 * setValue.
	 */
	public Observable asObservable() {
		Observable obs = new NotifyingObservable();
		obs.addObserver(this);
		return obs;
	}

	public void update(Observable obs, Object newValue) {
		setValue(newValue);
	}

	/**
	 * Compares by identity, so an equal but distinct object still notifies, while the same
	 * reference does nothing.
	 */
	public synchronized void setValue(Object newValue) {
		if (newValue == value) {
			return;
		} else {
			storeValue(newValue);
			setChanged();
			notifyObservers(this.value);
		}
	}

	public static NamedValue getGuiObserver(AppContext context, String name) {
		NamedStore m = (NamedStore) context.get("PROP_GUIOM_GOM_NAME");
		if (m == null) {
			throw new RuntimeException("get Gui Obs Mng = " + m);
		}
		return m.lookup(name);
	}

	public static void setGuiObserver(AppContext context, String name, NamedValue value) {
		NamedStore m = (NamedStore) context.get("PROP_GUIOM_GOM_NAME");
		if (m == null) {
			throw new RuntimeException("set Gui Obs Mng = " + m);
		}
		m.register(name, value);
	}

}
