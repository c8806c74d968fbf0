/*
 * Observable whose notifyObservers marks itself changed before every call, so each call reaches
 * the registered observers.
 */
package unnamed;

import java.util.Observable;

public class NotifyingObservable extends Observable
{
    public NotifyingObservable()
    {
    }

    public void notifyObservers()
    {
        notifyObservers(null);
    }

    public void notifyObservers(Object obj)
    {
        setChanged();
        super.notifyObservers(obj);
    }
}
