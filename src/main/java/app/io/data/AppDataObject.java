package app.io.data;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

import unnamed.Exportable;

public interface AppDataObject
        extends Serializable, Exportable
{
    final long serialVersionUID = 1L;


    Observer getOutOfSynchObserver();

    void setOutOfSynchObservable(Observable outOfSynchObservable);

    void notifyOutOfSynchObservers();

    void setDataChangeObservable(Observable dataChangeObservable);

    void notifyDataChangeObservers();

}
