package lnn.data.account;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;

import unnamed.AppContext;
import unnamed.DefaultSettings;
import unnamed.Exportable;
import unnamed.MonitorProvider;
import unnamed.ObservableHub;
import unnamed.StatementData;

/**
 * LoanInterestRate is the interest rate of a loan account from its date on:
 *   the net rate is the gross rate less the discount, with an optional penalty rate
 *   charged on the balance above the penalty start amount
 */

public class LoanInterestRate
  implements MonitorProvider, Serializable, Comparable, Exportable {

  public static final long serialVersionUID = 1L;

  // exportable data
  private transient DefaultSettings exportableData;

  /*******************************************************************
  MEMBERS
  *******************************************************************/

  private long dateMs;
  private double grossRate;
  private double discount;
  private double penaltyRate;
  private double penaltyRateStartAmount;
  // the statement period holding dateMs, and the transaction marking the rate in it
  private StatementData period;
  private LoanInterestTransaction interestTransaction;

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
                  AppContext.getDateFormat().format(new Date(LoanInterestRate.this.dateMs))
                  ,quote(AppContext.formatPercent(LoanInterestRate.this.grossRate))
                  ,quote(AppContext.formatPercent(LoanInterestRate.this.discount))
                  ,quote(AppContext.formatPercent(LoanInterestRate.this.getRate()))
                  ,quote(AppContext.formatPercent(LoanInterestRate.this.penaltyRate))
                  ,quote(AppContext.getNumberFormat().format(LoanInterestRate.this.penaltyRateStartAmount))
          };
          return headers;
        }
        public String[] getFooters() {
          String[] footers = {
                  AppContext.getMessage("loan.rate.exp.date.txt")
                  ,AppContext.getMessage("loan.rate.exp.gross.rate.txt")
                  ,AppContext.getMessage("loan.rate.exp.discount.txt")
                  ,AppContext.getMessage("loan.rate.exp.rate.txt")
                  ,AppContext.getMessage("loan.rate.exp.penalty.rate.txt")
                  ,AppContext.getMessage("loan.rate.exp.penalty.amount.txt")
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
  public LoanInterestRate() {
    initOutOfSynchMonitor();
    this.interestTransaction = new LoanInterestTransaction(this);
  }

  // copy constructor, the copy is not yet in a period of the target account
  public LoanInterestRate(LoanInterestRate rate, LoanAccount target) {
    this();
    this.dateMs = rate.getDateMs();
    this.grossRate = rate.getGrossRate();
    this.discount = rate.getDiscount();
    // penalty rates are not used by offset accounts
    if (target == null || !target.isOffsetAccount()) {
      this.penaltyRate = rate.getPenaltyRate();
      this.penaltyRateStartAmount = rate.getPenaltyRateStartAmount();
    }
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

  public void setDateMs(long dateMs) {
    if (this.dateMs != dateMs) {
      this.dateMs = dateMs;
      this.monitor.markGlobalChanged();
      if (this.interestTransaction != null) {
        this.interestTransaction.getMonitor().markGlobalChanged();
      }
    }
  }
  public long getDateMs() {
    return this.dateMs;
  }

  public void setGrossRate(double grossRate) {
    if (this.grossRate != grossRate) {
      this.grossRate = grossRate;
      this.monitor.markGlobalChanged();
    }
  }
  public double getGrossRate() {
    return this.grossRate;
  }

  public void setDiscount(double discount) {
    if (this.discount != discount) {
      this.discount = discount;
      this.monitor.markGlobalChanged();
    }
  }
  public double getDiscount() {
    return this.discount;
  }

  // the net rate
  public double getRate() {
    return this.grossRate - this.discount;
  }

  public void setPenaltyRate(double penaltyRate) {
    if (this.penaltyRate != penaltyRate) {
      this.penaltyRate = penaltyRate;
      this.monitor.markGlobalChanged();
    }
  }
  public double getPenaltyRate() {
    return this.penaltyRate;
  }

  public void setPenaltyRateStartAmount(double penaltyRateStartAmount) {
    if (this.penaltyRateStartAmount != penaltyRateStartAmount) {
      this.penaltyRateStartAmount = penaltyRateStartAmount;
      this.monitor.markGlobalChanged();
    }
  }
  public double getPenaltyRateStartAmount() {
    return this.penaltyRateStartAmount;
  }

  public boolean penaltyRatesApply() {
    return this.penaltyRate != 0.0 && this.penaltyRateStartAmount > 0.0;
  }

  public void setPeriod(StatementData period) {
    this.period = period;
  }
  public StatementData getPeriod() {
    return this.period;
  }

  public void setInterestTransaction(LoanInterestTransaction interestTransaction) {
    this.interestTransaction = interestTransaction;
  }
  public LoanInterestTransaction getInterestTransaction() {
    return this.interestTransaction;
  }

	/*******************************************************************
	 COMPARE METHODS
	 *******************************************************************/

  public int compareTo(Object obj) {
    if (obj == null) {
      return -1;
    } else if (obj instanceof LoanInterestRate) {
      LoanInterestRate rate = (LoanInterestRate)obj;
      if (rate == this) {
        return 0;
      }
      return this.dateMs < rate.getDateMs() ? -1 : (this.dateMs == rate.getDateMs() ? 0 : 1);
    }
    throw new ClassCastException("LoanInterestRate.compareTo()"
                                 + " LoanInterestRate "
                                 + this
                                 + " failed for Object "
                                 + obj
                                 );
  }

  public String toString() {
    return AppContext.formatDateMillis(this.dateMs) + " " + AppContext.formatPercent(getRate());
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
