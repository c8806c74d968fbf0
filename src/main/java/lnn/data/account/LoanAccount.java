/*
 * Loan account bean holding lender details, term, opening balance, day-count rule, offset-account
 * links and two OutOfSynchList collections, one of statements and one of interest rates. A tracked
 * setter fires this account's ObservableHub only when the value actually differs: markChanged with
 * ACCOUNT_NAME for the name and markGlobalChanged for the others. The NoMonitor setters and
 * setUserProperties skip notification. The constructor and readObject attach this account's
 * forwarder to both lists' hubs, so list changes propagate up to it. getExportableData supplies a
 * DefaultSettings exporting the account fields plus the sorted rate and statement lists.
 */
package lnn.data.account;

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
import java.util.Map;
import java.util.Observer;
import java.util.Properties;

import unnamed.AppContext;
import unnamed.CategoryTotalsIndex;
import unnamed.DefaultSettings;
import unnamed.Exportable;
import unnamed.MonitorProvider;
import unnamed.ObservableHub;
import unnamed.StatementPeriods;
import unnamed.StringUtils;

public class LoanAccount 

  implements StatementPeriods, Serializable, MonitorProvider, Comparable, Exportable {

  public static final long serialVersionUID = 1L;

  // exportable data
  private transient DefaultSettings exportableData;
  
  /*******************************************************************
  MEMBERS
  *******************************************************************/

  private String name;
  private String accountNumber;
  private String lenderName;
  private long startDateMs;
  private double loanTerm;
  private double targetLoanTerm;
  private int paymentPeriodsPerYear;
  private OutOfSynchList statementList;
  private OutOfSynchList interestRateList;
  /**
   * New accounts default to actual days (type 0), while deserialised accounts take the stored
   * value.
   */
  private DaysInYear daysInYear = new DaysInYear();
  private double openingBalance;
  private int defaultInterestDays = 1;
  // offset account
  private boolean offsetAccountFlag;
  private boolean offsetUseMasterInterestRates;
  /**
   * Stored as the fraction not allowed, e.g. 0.347; see the allowed accessors below.
   */
  private double offsetPercentNotAllowed;
  /**
   * The linked accounts are non-transient fields, so serialising one account also writes the
   * accounts linked through these two fields.
   */
  private LoanAccount offsetMasterAccount;
  private LoanAccount offsetAccount;
  
  // user defined properties
  private Properties userProperties;

  // outOfSynch monitor
  private transient ObservableHub monitor;


  // exportable data
  public synchronized DefaultSettings getExportableData() {
    // Built once and cached; the field is transient, so it is rebuilt after deserialisation.
    if (this.exportableData == null) {
      this.exportableData = new DefaultSettings() {
        public boolean isSupported() {
          return true;
        }
        public int getDefaultCount() {
          return 1;
        }
        public String[] getColumnNames() {
          String[] columnNames = {"",""
                                  ,AppContext.getMessage("loan.account.exp.header")
          };
          return columnNames;
        }
        public String[] getHeaders() { 
          // The eight values pair by position with the eight labels in getFooters, so reordering
          // one array requires reordering the other.
          String[] headers = {
                  quote(LoanAccount.this.name)
                  ,quote(LoanAccount.this.accountNumber)
                  ,quote(LoanAccount.this.lenderName)
                  ,AppContext.getDateFormat()
                    .format(new Date(LoanAccount.this.startDateMs))
                  ,quote(AppContext.formatNumber(LoanAccount.this.loanTerm))
                  ,quote(AppContext.getNumberFormat().format(LoanAccount.this.openingBalance))
                  ,quote(LoanAccount.this.daysInYear)
                  ,String.valueOf(LoanAccount.this.defaultInterestDays)
          };
          return headers;
        }
        public String[] getFooters() { 
          String[] footers = {
                  AppContext.getMessage("loan.account.exp.name.txt")
                  ,AppContext.getMessage("loan.account.exp.account.number.txt")
                  ,AppContext.getMessage("loan.account.exp.lender.txt")
                  ,AppContext.getMessage("loan.account.exp.start.date.txt")
                  ,AppContext.getMessage("loan.account.exp.loan.term.txt")
                  ,AppContext.getMessage("loan.account.exp.opening.bal.txt")
                  ,AppContext.getMessage("loan.account.exp.days.in.year.txt")
                  ,AppContext.getMessage("loan.account.exp.int.date.txt")
          };
          return footers;
        }
        // number of grouped DefaultSettings objects within this object
        public int getSpan() {
          // Two groups, indexes 0 and 1, used by getItems and getRowHeaders.
          return 2;
        }
        // return a list of items for the given grouped DefaultSettings object
        // (as an ordered list if possible)
        public Collection getItems(int defaultSetting) {
          switch(defaultSetting) {
            case 0: 
              // Sorts the live backing list in place, so exporting reorders the account's interest
              // rates and needs Comparable elements; no event is fired.
              Collections.sort(LoanAccount.this.interestRateList.getList());
              return LoanAccount.this.interestRateList.getList();
            case 1: 
              Collections.sort(LoanAccount.this.statementList.getList());
              return LoanAccount.this.statementList.getList();
            default:
              return null;
          }
        }
        // an enabled method in case we want to disable a default (ie. set to false) 
        public boolean isEnabledAt(int i) {
          return true;
        }
        public int getDefaultSpan() {
          return 0;
        }
        public String[] getRowHeaders(int defaultSetting) {
          switch(defaultSetting) {
            case 0: 
              String[] headers
                = {"",quote(AppContext.getMessage("loan.account.exp.interest.rate.header")
                                + LoanAccount.this.name)};
              return headers;
            case 1: 
              String[] headers2
                = {"",quote(AppContext.getMessage("loan.account.exp.statement.header")
                                + LoanAccount.this.name)};
              return headers2;
            default:
              return null;
          }
        }
      };
    }
    return this.exportableData;
  }
  
  /*******************************************************************
  INITIALISATION
  *******************************************************************/
  
	// constructor
	public LoanAccount() {
		this("");
	}
  
  // Constructor - default init method
  public LoanAccount(String name) {
    // init outOfSynch monitor
    initOutOfSynchMonitor();

    this.name = name;
    this.defaultInterestDays = 1;
    this.statementList = new OutOfSynchList();
    this.interestRateList = new OutOfSynchList();
    this.userProperties = new Properties();
    // Only the two list hubs are wired here; members added later reach this account through their
    // list's own forwarding.
    setListeners();
  }

  public void addPeriodListObserver(Observer newTarget) {
    // add this observer to the statement list monitor
    statementList.getMonitor().addGlobalObserver(newTarget);
  }
  
  public void deletePeriodListObserver(Observer newTarget) {
    // delete this observer from the statement list monitor
    statementList.getMonitor().removeGlobalObserver(newTarget);
  }

  // implement customised deserialisation method
  private void readObject(ObjectInputStream ois) throws IOException,
          ClassNotFoundException {
    
    // Each list's own readObject runs inside defaultReadObject and rebuilds its hub, so
    // setListeners can then attach this account's forwarder to both.
    initOutOfSynchMonitor();
    ois.defaultReadObject();
    setListeners();
  }

  /////////////////////////////////////////////////////////
  //  
  //  CLASS METHODS
  //


	/**
	 * set the name of this account
	 */
  public void setName(String name) {
    if (AppContext.notEqualStrings(this.name, name)) {
      this.name = name;
      // A keyed mark, so observers registered for ACCOUNT_NAME can react to renames separately
      // from the global changes fired by the other setters.
      this.monitor.markChanged("ACCOUNT_NAME");
    }
  }
  public String getName() {
    return this.name;
  }
  public String getDisplayName() {
    // Shortened through StringUtils.truncateWith with the suffix "..." and a limit of 50.
    return StringUtils.truncateWith(name, "...", 50);
  }
  
  public void setAccountNumber(String accountNumber) {
    if (AppContext.notEqualStrings(this.accountNumber, accountNumber)) {
      this.accountNumber = accountNumber;
      this.monitor.markGlobalChanged();
    }
  }
  public String getAccountNumber() {
    return this.accountNumber;
  }
  
  public void setLenderName(String lenderName) {
    if (AppContext.notEqualStrings(this.lenderName, lenderName)) {
      this.lenderName = lenderName;
      this.monitor.markGlobalChanged();
    }
  }
  public String getLenderName() {
    return this.lenderName;
  }
  
  public void setStartDateMs(long startDateMs) {
    if (this.startDateMs != startDateMs) {
      this.startDateMs = startDateMs;
      this.monitor.markGlobalChanged();
    }
  }
  public long getStartDateMs() {
    return this.startDateMs;
  }
  
  public void setLoanTerm(double loanTerm) {
    // Doubles are compared with !=, so setting the same value fires nothing, while NaN never
    // equals itself and fires every time.
    if (this.loanTerm != loanTerm) {
      this.loanTerm = loanTerm;
      this.monitor.markGlobalChanged();
    }
  }
  public double getLoanTerm() {
    return this.loanTerm;
  }
  
  public void setTargetLoanTerm(double targetLoanTerm) {
    if (this.targetLoanTerm != targetLoanTerm) {
      this.targetLoanTerm = targetLoanTerm;
      this.monitor.markGlobalChanged();
    }
  }
  public double getTargetLoanTerm() {
    return this.targetLoanTerm;
  }
  
  public void setPaymentPeriodsPerYear(int paymentPeriodsPerYear) {
    if (this.paymentPeriodsPerYear != paymentPeriodsPerYear) {
      this.paymentPeriodsPerYear = paymentPeriodsPerYear;
      this.monitor.markGlobalChanged();
    }
  }
  public int getPaymentPeriodsPerYear() {
    return this.paymentPeriodsPerYear;
  }
  
  public void setStatementList(OutOfSynchList statementList) {
    // Compared by reference, and setListeners is not called, so a newly set list's changes do not
    // reach this account's hub until it is.
    if (this.statementList != statementList) {
      this.statementList = statementList;
      this.monitor.markGlobalChanged();
    }
  }
  public OutOfSynchList getStatementList() {
    return this.statementList;
  }
  public List getPeriodList() {
    // Returns the live backing list, and changing or sorting it directly fires no event.
    return this.statementList.getList();
  }
  public void sortPeriodList() {
    Collections.sort(getPeriodList());
  }
  public void sortInterestRateList() {
    Collections.sort(getInterestRateList().getList());
  }
  
  public void setInterestRateList(OutOfSynchList interestRateList) {
    if (this.interestRateList != interestRateList) {
      this.interestRateList = interestRateList;
      // notify outOfSynch observers
      this.monitor.markGlobalChanged();
    }
  }
  public OutOfSynchList getInterestRateList() {
    return this.interestRateList;
  }
  
  public void setDaysInYear(DaysInYear daysInYear) {
    // Compared by reference, so editing the current DaysInYear through its own setters notifies
    // nothing.
    if (this.daysInYear != daysInYear) {
      this.daysInYear = daysInYear;
      // notify outOfSynch observers
      this.monitor.markGlobalChanged();
    }
  }
  public void setDaysInYearNoMonitor(DaysInYear daysInYear) {
		// Replaces the value with no event.
		this.daysInYear = daysInYear; 
  }
  public DaysInYear getDaysInYear() {
    return this.daysInYear;
  }
  
  public void setOpeningBalance(double openingBalance) {
    if (this.openingBalance != openingBalance) {
      this.openingBalance = openingBalance;
      // notify outOfSynch observers
      this.monitor.markGlobalChanged();
    }
  }
  public void setOpeningBalanceNoMonitor(double openingBalance) {
		this.openingBalance = openingBalance; 
  }
  public double getOpeningBalance() {
    return this.openingBalance;
  }
  
  public void setDefaultInterestDays(int defaultInterestDays) {
    if (this.defaultInterestDays != defaultInterestDays) {
      this.defaultInterestDays = defaultInterestDays;
      // notify outOfSynch observers
      this.monitor.markGlobalChanged();
    }
  }
  public void setDefaultInterestDaysNoMonitor(int defaultInterestDays) {
    this.defaultInterestDays = defaultInterestDays; 
  }
  public int getDefaultInterestDays() {
    return this.defaultInterestDays;
  }
  
  public void setOffsetAccountFlag(boolean offsetAccountFlag) {
    if (this.offsetAccountFlag != offsetAccountFlag) {
      this.offsetAccountFlag = offsetAccountFlag;
      // notify outOfSynch observers
      this.monitor.markGlobalChanged();
    }
  }
  public boolean getOffsetAccountFlag() {
    return this.offsetAccountFlag;
  }
  public boolean isOffsetAccount() {
    return this.offsetAccountFlag;
  }
  
  public void setOffsetUseMasterInterestRates(boolean offsetUseMasterInterestRates) {
    if (this.offsetUseMasterInterestRates != offsetUseMasterInterestRates) {
      this.offsetUseMasterInterestRates = offsetUseMasterInterestRates;
      // notify outOfSynch observers
      this.monitor.markGlobalChanged();
    }
  }
  public boolean getOffsetUseMasterInterestRates() {
    return this.offsetUseMasterInterestRates;
  }
  
  /**
   * Set the offset percentage that is NOT allowed, e.g. 0.347 = 34.7% is NOT allowed
   * @param percentNotAllowed
   */
  public void setOffsetPercentNotAllowed(double percentNotAllowed) {
    if (this.offsetPercentNotAllowed != percentNotAllowed) {
      this.offsetPercentNotAllowed = percentNotAllowed;
      // notify outOfSynch observers
      this.monitor.markGlobalChanged();
    }
  }
  /**
   * Get the offset percentage that is NOT allowed, e.g. 0.347 = 34.7%
   */
  public double getOffsetPercentNotAllowed() {
    return this.offsetPercentNotAllowed;
  }
  /**
   * Set the offset percentage that is ALLOWED, stored as the percentage NOT allowed
   * @param percentAllowed
   */
  public void setOffsetPercentAllowed(double percentAllowed) {
    // Allowed 0.653 becomes 1.0 - 0.653, rounded to 5 places as 0.347, which absorbs floating
    // error such as 0.34699999.
    setOffsetPercentNotAllowed(AppContext.roundTo(1.0 - percentAllowed, 5));
  }
  /**
   * Get the offset percentage that is ALLOWED, e.g. 0.347 = 34.7%
   */
  public double getOffsetPercentAllowed() {
    // The inverse: 0.347 stored gives 0.653 back.
    return AppContext.roundTo(1.0 - this.offsetPercentNotAllowed, 5);
  }
  
  public void setOffsetMasterAccount(LoanAccount offsetMasterAccount) {
    if (this.offsetMasterAccount != offsetMasterAccount) {
      // Only this side is set, and the other account's link is left unchanged.
      this.offsetMasterAccount = offsetMasterAccount;
      // notify outOfSynch observers
      this.monitor.markGlobalChanged();
    }
  }
  public LoanAccount getOffsetMasterAccount() {
    return this.offsetMasterAccount;
  }

  public void setOffsetAccount(LoanAccount offsetAccount) {
    if (this.offsetAccount != offsetAccount) {
      this.offsetAccount = offsetAccount;
      // notify outOfSynch observers
      this.monitor.markGlobalChanged();
    }
  }
  public LoanAccount getOffsetAccount() {
    return this.offsetAccount;
  }

  
  public Properties getUserProperties() {
    return this.userProperties;
  }
  
  public void setUserProperties(Properties properties) {
    // Stored as given, with no event.
    this.userProperties = properties;
  }
  
  public Map getYearlyCategoryTotals(int year) {
    return CategoryTotalsIndex.buildYearMap(this, year);
  }
  
  public void addStatement(LoanStatement ls) {
    // add listeners to the new statement
    addStatementListeners(ls);
    // The statement hooks are empty here; list.add attaches the list's forwarder and marks the
    // list hub, which forwards to this account's hub.
    this.statementList.add(ls);
  }
  public void deleteStatement(LoanStatement ls) {
    // remove listeners from the deleted statement
    deleteStatementListeners(ls);
    // The list hub is marked even if the statement was not present.
    this.statementList.remove(ls);
  }
  public int getNumOfStatements() {
    return OutOfSynchList.sizeOfList(this.statementList);
  }
  public int getNumOfPeriods() {
    return getNumOfStatements();
  }
  // getLastStatement
  public LoanStatement getLastStatement() {
    // An empty list gives null. Ties keep the later element because of >=; for end dates 10, 30,
    // 30 the third statement is returned.
    LoanStatement ls = null;
    for (Iterator iter = this.statementList.iterator(); iter.hasNext();) {
      LoanStatement temp = (LoanStatement)iter.next();
      if (ls==null) {
        ls = temp;
      } else if (temp.getEndDateMs() >= ls.getEndDateMs()) {
        ls = temp;
      }
    }
    return ls;
  }
  
  public void addInterestRate(LoanInterestRate ir) {
    // add listeners to the new interest rate
    addInterestRateListeners(ir);
    this.interestRateList.add(ir);
  }
  public void deleteInterestRate(LoanInterestRate ir) {
    // remove listeners from the deleted interest rate
    deleteInterestRateListeners(ir);
    this.interestRateList.remove(ir);
    // delete any associated interest transaction
    deleteInterestTransaction(ir);
  }
  public void deleteAllInterestRates() {
    // Copied first because deleteInterestRate removes from this same list, and removing while
    // iterating it would throw ConcurrentModificationException; each deletion fires its own global
    // mark.
    ArrayList tempList = new ArrayList();
    for (Iterator iter=this.interestRateList.getList().iterator(); iter.hasNext(); ) {
      tempList.add(iter.next());
    }
    for (Iterator iter=tempList.iterator(); iter.hasNext(); ) {
      LoanInterestRate ir = (LoanInterestRate)iter.next();
      deleteInterestRate(ir);
    }
    tempList = null;
  }
  private void deleteInterestTransaction(LoanInterestRate ir) {
    // Only a rate tied to a period has a transaction to remove, and that period's event list
    // monitor is then fired.
    if (ir.getPeriod() != null) {
      ir.getPeriod().deleteEvent(ir.getInterestTransaction());
      ir.getPeriod().getEventListMonitor().fireListChanged();
    }
  }
  public int getNumOfInterestRates() {
    return OutOfSynchList.sizeOfList(this.interestRateList);
  }
  
	/*******************************************************************
	 COMPARE METHODS
	 *******************************************************************/

  public int compareTo(Object obj) {
    // A null argument returns -1, so this account orders before null.
    if (obj == null) {
      return -1;
    } else if (obj instanceof LoanAccount) {
  		LoanAccount account = (LoanAccount)obj;
      if (account == this) {
        return 0;
      } else {
        // Compared case-insensitively, so different accounts with names differing only in case
        // return 0.
        return this.name.toLowerCase()
               .compareTo(account.getName()
               .toLowerCase());
      }
    }
    // Any argument that is neither null nor a LoanAccount throws.
    throw new ClassCastException("LoanAccount.compareTo()"
                                 + " LoanAccount "
                                 + this
                                 + " failed for Object "
                                 + obj
                                 );
  }

  public String toString() {
    return this.name;
  }

  /** 
   * the OutOfSynchMonitor utilities
   */
  public void clearOutOfSynchMonitor() {
    this.monitor = null;
  }

  public void initOutOfSynchMonitor() {
    this.monitor = new ObservableHub();
  }

  public void setListeners() {
    // Both list hubs forward into this account's hub; calling this is required after the hub or
    // either list is replaced.
    this.statementList.getMonitor().addListObserver(monitor.getForwarder());
    this.interestRateList.getMonitor().addListObserver(monitor.getForwarder());
  }   
  
  /**
   * Empty hooks called by the add and delete methods; being public and non-final, a subclass can
   * override them.
   */
  public void addStatementListeners(MonitorProvider task) {
  }
  
  public void deleteStatementListeners(MonitorProvider task) {
  }
  
  public void addInterestRateListeners(MonitorProvider task) {
  }
  
  public void deleteInterestRateListeners(MonitorProvider task) {
  }

  public ObservableHub getMonitor() {
    return this.monitor;
  }
  
}
