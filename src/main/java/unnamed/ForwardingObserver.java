/*
 * Observer that turns any notification it receives into a list event on its hub: it marks the list
 * observable changed, then notifies it when one exists.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * 收到通知时，标记并通知所属 ObservableHub 的列表观察对象。
 */
public class ForwardingObserver implements Observer {
    private final ObservableHub hub;

    ForwardingObserver(ObservableHub hub) {
        this.hub = hub;
    }

    public void update(Observable source, Object arg) {
        hub.markListChanged();
        KeyObservable listObservable = ObservableHub.listObservableOf(hub);
        if (listObservable != null) {
            listObservable.notifyObservers();
        }
    }
}
