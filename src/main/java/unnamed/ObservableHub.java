/*
 * Keeps three kinds of java.util.Observable: one per string key, one global and one list
 * observable. Each is created lazily the first time an observer is added to it or removed from it.
 * Marking and notifying are separate steps: markChanged cascades from a key to the global to the
 * list observable, and observers hear nothing until the matching notify call. That is because
 * Observable only notifies while flagged and clears the flag when it does. The fields are
 * transient, and every use either null-checks them or creates them on demand, so a hub with no
 * observers ignores all marks and notifications.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observer;

public class ObservableHub {
    private transient Map observablesByKey;
    private transient KeyObservable globalObservable;
    private transient KeyObservable listObservable;
    private transient Observer forwarder;

    public ObservableHub() {
        this.init();
    }

    private void init() {
    }

    /**
     * 标记指定键的观察对象为已改变，并标记全局观察对象。
     */
    public void markChanged(String key) {
        // Marking a key that no observer has used changes nothing for that key, but the global and
        // list observables are still marked.
        if (observablesByKey != null) {
            KeyObservable observable = (KeyObservable) observablesByKey.get(key);
            if (observable != null) {
                observable.setChanged();
            }
        }
        markGlobalChanged();
    }

    /**
     * 标记全局观察对象为已改变，并标记列表观察对象。
     */
    public void markGlobalChanged() {
        if (globalObservable != null) {
            globalObservable.setChanged();
        }
        markListChanged();
    }

    /**
     * 标记列表观察对象为已改变。
     */
    public void markListChanged() {
        if (listObservable != null) {
            listObservable.setChanged();
        }
    }

    /**
     * 通知所有键的观察者，然后通知全局和列表观察者。
     */
    public void notifyAllKeys() {
        if (observablesByKey != null) {
            // Each key is notified in map order, then the global observable and finally the list
            // observable; only those marked since their last notification reach their observers.
            Iterator keys = observablesByKey.keySet().iterator();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                notifyKey(key);
            }
        }
        notifyGlobal();
        notifyList();
    }

    /**
     * 通知指定键的观察者。
     */
    public void notifyKey(String key) {
        if (observablesByKey == null) {
            return;
        }
        KeyObservable observable = (KeyObservable) observablesByKey.get(key);
        if (observable != null) {
            observable.notifyObservers();
        }
    }

    /**
     * 通知全局观察者。
     */
    public void notifyGlobal() {
        if (globalObservable != null) {
            globalObservable.notifyObservers();
        }
    }

    /**
     * 通知列表观察者。
     */
    public void notifyList() {
        if (listObservable != null) {
            listObservable.notifyObservers();
        }
    }

    /**
     * 获取指定键的观察者对象，若不存在则创建新的KeyObservable对象并存入observablesByKey。
     */
    private synchronized KeyObservable observableFor(String key) {
        // Creation is synchronized, so concurrent first registrations for one key share a single
        // observable.
        if (observablesByKey == null) {
            observablesByKey = new HashMap();
        }
        KeyObservable observable = (KeyObservable) observablesByKey.get(key);
        if (observable == null) {
            observable = new KeyObservable(this);
            observablesByKey.put(key, observable);
        }
        return observable;
    }

    /**
     * 将观察者添加到指定键的观察对象中。
     */
    public void addKeyObserver(String key, Observer observer) {
        KeyObservable observable = observableFor(key);
        observable.addObserver(observer);
    }

    /**
     * 将观察者从指定键的观察对象中移除。
     */
    public void removeKeyObserver(String key, Observer observer) {
        // Removing from a key that was never used still creates and stores an empty observable for
        // it.
        KeyObservable observable = observableFor(key);
        observable.deleteObserver(observer);
    }

    /**
     * 确保全局观察者对象已初始化，若未初始化则创建KeyObservable对象。
     */
    private synchronized void ensureGlobal() {
        if (globalObservable == null) {
            globalObservable = new KeyObservable(this);
        }
    }

    /**
     * 将观察者添加到全局观察对象中。
     */
    public void addGlobalObserver(Observer observer) {
        ensureGlobal();
        globalObservable.addObserver(observer);
    }

    /**
     * 将观察者从全局观察对象中移除。
     */
    public void removeGlobalObserver(Observer observer) {
        ensureGlobal();
        globalObservable.deleteObserver(observer);
    }

    /**
     * 确保列表观察对象已初始化，若未初始化则创建KeyObservable对象。
     */
    private synchronized void ensureList() {
        if (listObservable == null) {
            listObservable = new KeyObservable(this);
        }
    }

    /**
     * 将观察者添加到列表观察对象中。
     */
    public void addListObserver(Observer observer) {
        ensureList();
        listObservable.addObserver(observer);
    }

    /**
     * 将观察者从列表观察对象中移除。
     */
    public void removeListObserver(Observer observer) {
        ensureList();
        listObservable.deleteObserver(observer);
    }

    /**
     * 获取转发观察者，若未创建则创建ForwardingObserver。
     */
    public synchronized Observer getForwarder() {
        // Every call returns the same instance; because Observable.addObserver ignores duplicates,
        // adding it twice to one observable registers it once.
        if (forwarder == null) {
            forwarder = new ForwardingObserver(this);
        }
        return forwarder;
    }

    /**
     * 标记并通知列表观察者。
     */
    public void fireListChanged() {
        // For example, with one list observer, fireListChanged delivers exactly one update, while
        // markListChanged alone delivers none until notifyList runs.
        markListChanged();
        notifyList();
    }

    /**
     * 返回 hub 的列表观察对象。
     */
    public static KeyObservable listObservableOf(ObservableHub hub) {
        // Returns null until a list observer has been added or removed.
        return hub.listObservable;
    }
}
