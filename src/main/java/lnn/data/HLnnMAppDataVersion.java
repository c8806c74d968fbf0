/*
 * Holds two serialised values, aDVN and aDMBN, and bridges observer notifications. The Observer
 * from getOutOfSynchObserver calls notifyObservers on whichever Observable was set with
 * setOutOfSynchObservable. Both observables and the observer are transient, so after
 * deserialisation they are null until set again, and the notify methods then do nothing.
 */
package lnn.data;

import app.io.data.AppDataVersion;

import java.util.Observable;
import java.util.Observer;

import unnamed.DefaultSettings;

public class HLnnMAppDataVersion
  implements
    AppDataVersion {

  public static final long serialVersionUID = 1L;

  private int aDVN;
  private String aDMBN;
  private transient Observable outOfSynchObservable;
  private transient Observable dataChangeObservable;
  private transient Observer outOfSynchObserver;

  public HLnnMAppDataVersion() {
  }

  public HLnnMAppDataVersion(int aDVN, String aDMBN) {
    this.aDVN = aDVN;
    this.aDMBN = aDMBN;
  }

  public void setADVN(int aDVN) {
    this.aDVN = aDVN;
  }
  public int getADVN() {
    return this.aDVN;
  }

  public void setADMBN(String aDMBN) {
    this.aDMBN = aDMBN;
  }
  public String getADMBN() {
    return this.aDMBN;
  }

  // toString
  public String toString() {
    return "aDVN=" + this.aDVN + 
           " aDMBN=" + this.aDMBN;
  }

  public synchronized Observer getOutOfSynchObserver() {
    if (this.outOfSynchObserver == null) {
      // Created on the first call and reused; synchronized so concurrent callers get the same
      // instance, which lets it be removed later by identity.
      this.outOfSynchObserver = 
        new Observer() {
          public void update(Observable model, Object dataObj) {
            notifyOutOfSynchObservers();
          }
        };
    }
    return this.outOfSynchObserver;
  }

  public DefaultSettings getExportableData() {
    return null;
  }

  public void setOutOfSynchObservable(Observable obs) {
    this.outOfSynchObservable = obs;
  }
  public void notifyOutOfSynchObservers() {
    if (this.outOfSynchObservable != null) {
      // java.util.Observable.notifyObservers only reaches observers when the observable's changed
      // flag was set with setChanged, and this class never sets it, so the source must.
      outOfSynchObservable.notifyObservers();
    }
  }

  public void setDataChangeObservable(Observable obs) {
    this.dataChangeObservable = obs;
  }
  public void notifyDataChangeObservers() {
    if (this.dataChangeObservable != null) {
      dataChangeObservable.notifyObservers();
    }
  }

}
