/*
 * Observable with setChanged made public so ObservableHub can flag it; java.util.Observable
 * notifies observers only while it is flagged.
 */
package unnamed;

import java.util.Observable;

/**
 * 公开 setChanged 的观察对象，由 ObservableHub 创建和持有。
 */
public final class KeyObservable extends Observable {
    private final ObservableHub hub;

    KeyObservable(ObservableHub hub) {
        this.hub = hub;
    }

    public void setChanged() {
        super.setChanged();
    }
}
