package lnn.data.account;

import bank.category.Category;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;

import unnamed.AppContext;
import unnamed.DefaultSettings;
import unnamed.Exportable;
import unnamed.ObservableHub;
import unnamed.Transaction2;

/**
 * LoanTransaction is a dated amount in a LoanStatement period, with the date
 *   from which it attracts interest and its order among the transactions of the same day
 */

public class LoanTransaction
  implements Transaction2, Serializable, Exportable {

  public static final long serialVersionUID = 1L;

  // exportable data
  private transient DefaultSettings exportableData;

  /*******************************************************************
  MEMBERS
  *******************************************************************/

  private long date;
  private double amount;
  private String desc;
  private Category category;
  private double statementBalance;
  // 0 = interest date is the date less the account's default interest days
  private long interestDateMs;
  // 0..12 order among the transactions of the same day
  private int sortOrder;

  // outOfSynch monitor
  private transient ObservableHub monitor;

  // exportable data
  public synchronized DefaultSettings getExportableData() {
    if (this.exportableData == null) {
      this.exportableData = new DefaultSettings() {
        public boolean isSupported() {
          return false;
        }
        public String[] getHeaders() {
          String[] headers = {
                  AppContext.getDateFormat().format(new Date(LoanTransaction.this.getDate()))
                  ,quote(LoanTransaction.this.getDesc())
                  ,quote(AppContext.getNumberFormat().format(LoanTransaction.this.getAmount()))
                  ,quote(LoanTransaction.this.getCategory())
          };
          return headers;
        }
        public String[] getFooters() {
          String[] footers = {
                  AppContext.getMessage("tran.exp.date.txt")
                  ,AppContext.getMessage("tran.exp.desc.txt")
                  ,AppContext.getMessage("tran.exp.amount.txt")
                  ,AppContext.getMessage("tran.exp.catg.txt")
          };
          return footers;
        }
      };
    }
    return this.exportableData;
  }

  /*******************************************************************
  INITIALISATION
  *******************************************************************/

  // constructor
  public LoanTransaction() {
    initOutOfSynchMonitor();
  }

  // constructor
  public LoanTransaction(long date, double amount, String desc, double statementBalance) {
    initOutOfSynchMonitor();
    this.date = date;
    this.amount = amount;
    this.desc = desc;
    this.statementBalance = statementBalance;
  }

  // implement customised deserialisation method
  private void readObject(ObjectInputStream ois) throws IOException,
          ClassNotFoundException {
    initOutOfSynchMonitor();
    ois.defaultReadObject();
  }

  /*******************************************************************
   CLASS METHODS
   *******************************************************************/

  public void setDate(long date) {
    if (this.date != date) {
      this.date = date;
      this.monitor.markGlobalChanged();
    }
  }
  public long getDate() {
    return this.date;
  }

  public void setAmount(double amount) {
    if (this.amount != amount) {
      this.amount = amount;
      this.monitor.markChanged("AMOUNT");
    }
  }
  public double getAmount() {
    return this.amount;
  }

  public void setDesc(String desc) {
    if (AppContext.notEqualStrings(this.desc, desc)) {
      this.desc = desc;
      this.monitor.markGlobalChanged();
    }
  }
  public String getDesc() {
    return this.desc;
  }
  public String getDescToMatch() {
    return getDesc();
  }

  public void setCategory(Category category) {
    this.category = category;
    this.monitor.markChanged("CATEGORY");
  }
  public void setCategoryInBatch(Category category) {
    this.category = category;
  }
  public Category getCategory() {
    return this.category;
  }
  public boolean isMatched() {
    return this.category != null;
  }

  public void setStatementBalance(double statementBalance) {
    if (this.statementBalance != statementBalance) {
      this.statementBalance = statementBalance;
      this.monitor.markGlobalChanged();
    }
  }
  public double getStatementBalance() {
    return this.statementBalance;
  }

  public void setInterestDateMs(long interestDateMs) {
    if (this.interestDateMs != interestDateMs) {
      this.interestDateMs = interestDateMs;
      this.monitor.markGlobalChanged();
    }
  }
  public long getInterestDateMs() {
    return this.interestDateMs;
  }

  public void setSortOrder(int sortOrder) {
    if (this.sortOrder != sortOrder) {
      this.sortOrder = sortOrder;
      this.monitor.markGlobalChanged();
    }
  }
  public int getSortOrder() {
    return this.sortOrder;
  }

  // order within a day: the opening balance first, then by sort order, the closing balance last
  private int getDayRank() {
    if (this instanceof LoanBalanceOpenTransaction) {
      return -1;
    } else if (this instanceof LoanBalanceCloseTransaction) {
      return Integer.MAX_VALUE;
    }
    return this.sortOrder;
  }

	/*******************************************************************
	 COMPARE METHODS
	 *******************************************************************/

  public int compareTo(Object obj) {
    if (obj == null) {
      return -1;
    } else if (obj instanceof LoanTransaction) {
      LoanTransaction tran = (LoanTransaction)obj;
      if (tran == this) {
        return 0;
      }
      if (getDate() != tran.getDate()) {
        return getDate() < tran.getDate() ? -1 : 1;
      }
      int rank = getDayRank();
      int otherRank = tran.getDayRank();
      return rank < otherRank ? -1 : (rank == otherRank ? 0 : 1);
    }
    throw new ClassCastException("LoanTransaction.compareTo()"
                                 + " LoanTransaction "
                                 + this
                                 + " failed for Object "
                                 + obj
                                 );
  }

  public String toString() {
    return new StringBuffer()
      .append(AppContext.getDateFormat().format(new Date(getDate())))
      .append(' ')
      .append(getDesc())
      .append(' ')
      .append(AppContext.getNumberFormat().format(getAmount()))
      .toString();
  }

  /**
   * the OutOfSynchMonitor utilities
   */
  public void initOutOfSynchMonitor() {
    this.monitor = new ObservableHub();
  }

  public ObservableHub getMonitor() {
    return this.monitor;
  }

}
