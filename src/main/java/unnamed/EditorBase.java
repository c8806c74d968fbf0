/*
 * Serves as the base for editors that keep one data object in a WorkbookManager under a key chosen
 * by the subclass. setDataObject detaches the previous object from this editor's change
 * observable, attaches the new one, stores it and notifies. The internal data observer relays each
 * update it receives to the external observable, so observers added with addExternalObserver hear
 * about replacements and about changes reported through the data object.
 */
package unnamed;

import app.io.data.AppDataObject;

import java.beans.XMLEncoder;
import java.util.Observable;
import java.util.Observer;

abstract public class EditorBase implements Persistable {

    public AppContext context;

    public WorkbookManager dataStore;

    private Observable changeObservable = new NotifyingObservable();

    /**
     * Forwards to the external observable without passing on the update's argument.
     */
    private Observer dataObserver = new Observer() {
        public void update(Observable observable, Object obj) {
            EditorBase.getExternalObservable(EditorBase.this).notifyObservers();
        }
    };

    // observeable interface for accesseing data ...
    private Observable externalObservable = new NotifyingObservable();

    public EditorBase(AppContext context, WorkbookManager dataStore) {
        this.dataStore = dataStore;
        this.context = context;
        // This wiring links the two observables; without it, external observers would never hear
        // of data changes.
        changeObservable.addObserver(dataObserver);
    }

    /**
     * Subclasses supply the default data object used by resetData.
     */
    abstract public AppDataObject createDefaultObject();

    /**
     * Subclasses must return a key that identifies the data in WorkbookManager;
     */
    abstract public String getDataKey();

    public void writeXmlExtras(XMLEncoder encoder) {
    }

    public Observer getDataObserver() {
        return dataObserver;
    }

    public Observable getChangeObservable() {
        return changeObservable;
    }

    public AppDataObject getDataObject() {
        return dataStore.getDataObject(getDataKey());
    }

    public void setDataObject(AppDataObject object) {

        // The old object is detached first, so later changes to it no longer reach this editor.
        AppDataObject prevData = dataStore.getDataObject(getDataKey());
        if (prevData != null) {
            prevData.setDataChangeObservable(null);
        }
        if (object != null) {
            object.setDataChangeObservable(changeObservable);
        }
        dataStore.setDataObject(getDataKey(), object);
        changeObservable.notifyObservers();
    }

    public void resetData() {
        setDataObject(createDefaultObject());
    }

    // an observable wrapped around this object for external access to data 
    public void addExternalObserver(Observer observer) {

        externalObservable.addObserver(observer);
    }

    public static Observable getExternalObservable(EditorBase editor) {
        return editor.externalObservable;
    }
}
