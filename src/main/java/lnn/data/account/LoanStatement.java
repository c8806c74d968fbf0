package lnn.data.account;

import bank.category.CategoryList;

import data.outofsynch.OutOfSynchList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.CategoryTotalsIndex;
import unnamed.DefaultSettings;
import unnamed.ExcludedEntry;
import unnamed.Exportable;
import unnamed.LoanTransactionEditor;
import unnamed.LoanTransactionUtil;
import unnamed.Marker2;
import unnamed.ObservableHub;
import unnamed.ReservedEvent;
import unnamed.StatementData;
import unnamed.Transaction2;
import unnamed.TransactionMatcher;
import unnamed.TransactionPanelBase;

/**
 * LoanStatement is a statement period of a loan account: its dates, year label, opening
 *   balance and transactions, framed by the opening and closing balance transactions
 */

public class LoanStatement
  implements StatementData, Serializable, Exportable {

  public static final long serialVersionUID = 1L;

  // exportable data
  private transient DefaultSettings exportableData;

  /*******************************************************************
  MEMBERS
  *******************************************************************/

  private long startDateMs;
  private long endDateMs;
  private int year;
  private double openingBalance;
  private OutOfSynchList transactionList;
  private LoanBalanceOpenTransaction balanceOpenTransaction;
  private LoanBalanceCloseTransaction balanceCloseTransaction;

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
                  AppContext.getDateFormat().format(new Date(LoanStatement.this.startDateMs))
                  ,AppContext.getDateFormat().format(new Date(LoanStatement.this.endDateMs))
                  ,String.valueOf(LoanStatement.this.year)
                  ,quote(AppContext.getNumberFormat().format(LoanStatement.this.openingBalance))
                  ,quote(AppContext.getNumberFormat().format(LoanStatement.this.getClosingBalance()))
          };
          return headers;
        }
        public String[] getFooters() {
          String[] footers = {
                  AppContext.getMessage("loan.statement.exp.start.date.txt")
                  ,AppContext.getMessage("loan.statement.exp.end.date.txt")
                  ,AppContext.getMessage("loan.statement.exp.year.txt")
                  ,AppContext.getMessage("loan.statement.exp.opening.bal.txt")
                  ,AppContext.getMessage("loan.statement.exp.closing.bal.txt")
          };
          return footers;
        }
        // the transactions of the statement
        public int getSpan() {
          return 1;
        }
        public Collection getItems(int defaultSetting) {
          if (defaultSetting != 0) {
            return null;
          }
          sortEventList();
          return getEventList();
        }
        public boolean isEnabledAt(int i) {
          return true;
        }
        public int getDefaultSpan() {
          return 0;
        }
        public String[] getRowHeaders(int defaultSetting) {
          String[] headers
            = {"",quote(AppContext.getMessage("loan.statement.exp.transaction.header")
                            + LoanStatement.this.toString())};
          return headers;
        }
      };
    }
    return this.exportableData;
  }

  /*******************************************************************
  INITIALISATION
  *******************************************************************/

  // constructor
  public LoanStatement() {
    initOutOfSynchMonitor();
    this.transactionList = new OutOfSynchList();
    this.balanceOpenTransaction = new LoanBalanceOpenTransaction(this);
    this.balanceCloseTransaction = new LoanBalanceCloseTransaction(this);
    this.transactionList.addInBatchMode(this.balanceOpenTransaction);
    this.transactionList.addInBatchMode(this.balanceCloseTransaction);
    setListeners();
  }

  // implement customised deserialisation method
  private void readObject(ObjectInputStream ois) throws IOException,
          ClassNotFoundException {
    initOutOfSynchMonitor();
    ois.defaultReadObject();
    setListeners();
  }

	/*******************************************************************
	 CLASS METHODS
	 *******************************************************************/

  public void setStartDateMs(long startDateMs) {
    if (this.startDateMs != startDateMs) {
      this.startDateMs = startDateMs;
      this.monitor.markGlobalChanged();
    }
  }
  public long getStartDateMs() {
    return this.startDateMs;
  }

  public void setEndDateMs(long endDateMs) {
    if (this.endDateMs != endDateMs) {
      this.endDateMs = endDateMs;
      this.monitor.markGlobalChanged();
    }
  }
  public long getEndDateMs() {
    return this.endDateMs;
  }

  public void setYear(int year) {
    if (this.year != year) {
      this.year = year;
      this.monitor.markChanged("STATEMENT_YEAR");
    }
  }
  public int getYear() {
    return this.year;
  }

  public void setOpeningBalance(double openingBalance) {
    if (this.openingBalance != openingBalance) {
      this.openingBalance = openingBalance;
      this.monitor.markGlobalChanged();
    }
  }
  public double getOpeningBalance() {
    return this.openingBalance;
  }

  // the opening balance plus the amounts of the transactions
  public double getClosingBalance() {
    double balance = this.openingBalance;
    for (Iterator iter = getEventList().iterator(); iter.hasNext();) {
      LoanTransaction tran = (LoanTransaction)iter.next();
      if (tran instanceof Marker2) {
        continue;
      }
      balance += tran.getAmount();
    }
    return balance;
  }

  // sum of the debits
  public double getNewCharges() {
    double sum = 0.0;
    for (Iterator iter = getEventList().iterator(); iter.hasNext();) {
      LoanTransaction tran = (LoanTransaction)iter.next();
      if (!(tran instanceof Marker2) && tran.getAmount() < 0) {
        sum += tran.getAmount();
      }
    }
    return sum;
  }

  // sum of the credits
  public double getPaymentsAndRefunds() {
    double sum = 0.0;
    for (Iterator iter = getEventList().iterator(); iter.hasNext();) {
      LoanTransaction tran = (LoanTransaction)iter.next();
      if (!(tran instanceof Marker2) && tran.getAmount() > 0) {
        sum += tran.getAmount();
      }
    }
    return sum;
  }

  public void setTransactionList(OutOfSynchList transactionList) {
    if (this.transactionList != transactionList) {
      this.transactionList = transactionList;
      if (transactionList != null) {
        setListeners();
      }
      this.monitor.markGlobalChanged();
    }
  }
  public OutOfSynchList getTransactionList() {
    return this.transactionList;
  }

  public void setBalanceOpenTransaction(LoanBalanceOpenTransaction balanceOpenTransaction) {
    this.balanceOpenTransaction = balanceOpenTransaction;
  }
  public LoanBalanceOpenTransaction getBalanceOpenTransaction() {
    return this.balanceOpenTransaction;
  }

  public void setBalanceCloseTransaction(LoanBalanceCloseTransaction balanceCloseTransaction) {
    this.balanceCloseTransaction = balanceCloseTransaction;
  }
  public LoanBalanceCloseTransaction getBalanceCloseTransaction() {
    return this.balanceCloseTransaction;
  }

  public void addTransaction(LoanTransaction tran) {
    this.transactionList.add(tran);
  }
  public boolean deleteTransaction(LoanTransaction tran) {
    return this.transactionList.remove(tran);
  }

  public void addEvent(Transaction2 event) {
    addTransaction((LoanTransaction)event);
  }
  public boolean deleteEvent(Transaction2 event) {
    return deleteTransaction((LoanTransaction)event);
  }

  // all events, balance and interest rate transactions included
  public int getNumOfEvents() {
    return OutOfSynchList.sizeOfList(this.transactionList);
  }

  // real transactions only
  public int getNumOfEventsCount() {
    int count = 0;
    for (Iterator iter = getEventList().iterator(); iter.hasNext();) {
      if (!(iter.next() instanceof Marker2)) {
        count++;
      }
    }
    return count;
  }

  // the transactions the user may delete
  public int getNumOfEventsForBulkDelete() {
    int count = 0;
    for (Iterator iter = getEventList().iterator(); iter.hasNext();) {
      if (!(iter.next() instanceof ReservedEvent)) {
        count++;
      }
    }
    return count;
  }

  public int getNumOfUnmatchedTransactions() {
    int count = 0;
    for (Iterator iter = getEventList().iterator(); iter.hasNext();) {
      Transaction2 tran = (Transaction2)iter.next();
      if (!(tran instanceof ExcludedEntry) && !tran.isMatched()) {
        count++;
      }
    }
    return count;
  }

  // deletes all but the reserved events
  public void deleteEventList() {
    this.transactionList.deleteAllItems();
  }

  public List getEventList() {
    return this.transactionList.getList();
  }

  public ObservableHub getEventListMonitor() {
    return this.transactionList.getMonitor();
  }

  public List getCategoryTotals(int display) {
    return new ArrayList(CategoryTotalsIndex.buildPeriodMap(this, display).values());
  }

  public void sortEventList() {
    Collections.sort(getEventList());
  }

  public void runAutoMatching(final TransactionMatcher matcher, final boolean forceOverride,
          final CategoryList defCats, final List allCats, final int period) {
    if (matcher.countMatches(this, forceOverride, defCats, allCats, period) > 0) {
      this.transactionList.getMonitor().markGlobalChanged();
    }
    this.transactionList.getMonitor().notifyAllKeys();
  }

  // the column layout of imported loan transactions
  public TransactionPanelBase getImportTransParam(AppContext context, String bundleName) {
    return new LoanTransactionEditor(context, bundleName, "loan.import");
  }

  // number of imported transactions within the statement dates
  public int numOfEventsInDateRange(ArrayList records) {
    int count = 0;
    for (Iterator iter = records.iterator(); iter.hasNext();) {
      Transaction2 tran = (Transaction2)iter.next();
      if (tran.getDate() >= this.startDateMs && tran.getDate() <= this.endDateMs) {
        count++;
      }
    }
    return count;
  }

  // adds the imported transactions, in file order within a day if the file is in date order
  public void loadEvents(ArrayList records, boolean onlyInRange, TransactionPanelBase layout) {
    boolean keepFileOrder = (layout instanceof LoanTransactionEditor)
      && ((LoanTransactionEditor)layout).isOffsetEnabled();
    LoanTransaction previous = null;
    for (Iterator iter = records.iterator(); iter.hasNext();) {
      LoanTransaction tran = (LoanTransaction)iter.next();
      if (onlyInRange
          && (tran.getDate() < this.startDateMs || tran.getDate() > this.endDateMs)) {
        continue;
      }
      if (keepFileOrder) {
        LoanTransactionUtil.adjustSortOrder(tran, previous);
      }
      this.transactionList.addInBatchMode(tran);
      previous = tran;
    }
    sortEventList();
    this.transactionList.getMonitor().markGlobalChanged();
    this.transactionList.getMonitor().notifyAllKeys();
  }

	/*******************************************************************
	 COMPARE METHODS
	 *******************************************************************/

  public int compareTo(Object obj) {
    if (obj == null) {
      return -1;
    } else if (obj instanceof LoanStatement) {
      LoanStatement ls = (LoanStatement)obj;
      if (ls == this) {
        return 0;
      }
      return this.startDateMs < ls.getStartDateMs() ? -1 : (this.startDateMs == ls.getStartDateMs() ? 0 : 1);
    }
    throw new ClassCastException("LoanStatement.compareTo()"
                                 + " LoanStatement "
                                 + this
                                 + " failed for Object "
                                 + obj
                                 );
  }

  public String toString() {
    return AppContext.formatDateMillis(this.startDateMs)
      + " - " + AppContext.formatDateMillis(this.endDateMs);
  }

  /**
   * the OutOfSynchMonitor utilities
   */
  public void initOutOfSynchMonitor() {
    this.monitor = new ObservableHub();
  }

  public void setListeners() {
    this.transactionList.getMonitor().addListObserver(monitor.getForwarder());
  }

  public ObservableHub getMonitor() {
    return this.monitor;
  }

}
