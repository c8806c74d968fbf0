package lnn.data.account;

import app.io.data.AppDataObject;

import data.outofsynch.OutOfSynchList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import unnamed.AppContext;
import unnamed.DefaultSettings;

/**
 * LoanAccountList is the workbook object holding the loan accounts
 */

public class LoanAccountList
  implements AppDataObject {

  public static final long serialVersionUID = 1L;

  private OutOfSynchList accountList;
  private transient Observable outOfSynchObservable;
  private transient Observable dataChangeObservable;
  private transient Observer outOfSynchObserver;
  // exportable data
  private transient DefaultSettings exportableData;

  // constructor
  public LoanAccountList() {
    this.accountList = new OutOfSynchList();
    setListeners();
  }

  // implement customised deserialisation method
  private void readObject(ObjectInputStream ois) throws IOException,
          ClassNotFoundException {
    ois.defaultReadObject();
    setListeners();
  }

  // edits of the accounts set the workbook out of synch
  public void setListeners() {
    this.accountList.getMonitor().addListObserver(getOutOfSynchObserver());
  }

  public void setAccountList(OutOfSynchList accountList) {
    if (this.accountList != accountList) {
      this.accountList = accountList;
      setListeners();
    }
  }
  public OutOfSynchList getAccountList() {
    return this.accountList;
  }

  public void addAccount(LoanAccount account) {
    this.accountList.add(account);
    this.accountList.getMonitor().notifyAllKeys();
    notifyDataChangeObservers();
  }

  // deletes the account, and unlinks it from its offset partners
  public void deleteAccount(LoanAccount account) {
    this.accountList.remove(account);
    for (Iterator iter = this.accountList.iterator(); iter.hasNext();) {
      LoanAccount other = (LoanAccount)iter.next();
      if (other.getOffsetAccount() == account) {
        other.setOffsetAccount(null);
      }
      if (other.getOffsetMasterAccount() == account) {
        other.setOffsetMasterAccount(null);
      }
    }
    this.accountList.getMonitor().notifyAllKeys();
    notifyDataChangeObservers();
  }

  // exportable data
  public synchronized DefaultSettings getExportableData() {
    if (this.exportableData == null) {
      this.exportableData = new DefaultSettings() {
        public boolean isSupported() {
          return false;
        }
        // the accounts
        public int getSpan() {
          return 1;
        }
        public Collection getItems(int defaultSetting) {
          if (defaultSetting != 0) {
            return null;
          }
          Collections.sort(LoanAccountList.this.accountList.getList());
          return LoanAccountList.this.accountList.getList();
        }
        public boolean isEnabledAt(int i) {
          return true;
        }
        public int getDefaultSpan() {
          return 1;
        }
        public String[] getRowHeaders(int defaultSetting) {
          String[] headers = {"", quote(AppContext.getMessage("loan.account.list.exp.header"))};
          return headers;
        }
      };
    }
    return this.exportableData;
  }

  public synchronized Observer getOutOfSynchObserver() {
    if (this.outOfSynchObserver == null) {
      this.outOfSynchObserver =
        new Observer() {
          public void update(Observable model, Object dataObj) {
            notifyOutOfSynchObservers();
          }
        };
    }
    return this.outOfSynchObserver;
  }

  public void setOutOfSynchObservable(Observable obs) {
    this.outOfSynchObservable = obs;
  }
  public void notifyOutOfSynchObservers() {
    if (this.outOfSynchObservable != null) {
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
