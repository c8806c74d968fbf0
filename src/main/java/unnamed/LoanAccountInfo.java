/*
 * Holds one loan's figures together with the account and the two step objects that describe it.
 * All values are set once in the constructor and only read afterwards, through getters. isComplete
 * tells whether the account and both step objects were supplied, whatever the numeric figures are.
 */
package unnamed;

import java.util.List;

import lnn.data.account.LoanAccount;

public class LoanAccountInfo
    implements ExtensionMarker {

  private LoanAccount account;
  private double balance;
  private double principal;
  private double interest;
  private int termMonths;
  private double payment;
  private double rate;
  private double fee;
  /**
   * The date is kept as a long and returned unchanged by getStartDate.
   */
  private long startDate;
  private double lastPayment;
  private double fixedCharge;
  private double escrow;
  private double minimum;
  private double cap;
  /**
   * These step objects are shared, not copied, so changes made through their public fields show up
   * here as well.
   */
  private LoanInfoOne stepOne;
  private LoanInfoTwo stepTwo;

  /**
   * The parameters follow the same order as the getters that return them, with the two step
   * objects passed second and third.
   */
  public LoanAccountInfo(LoanAccount acct,
                         LoanInfoOne stepOne,
                         LoanInfoTwo stepTwo,
                         double balance,
                         double principal,
                         double interest,
                         int termMonths,
                         double payment,
                         double rate,
                         double fee,
                         long startDate,
                         double lastPayment,
                         double fixedCharge,
                         double escrow,
                         double minimum,
                         double cap)
  {
    this.account = acct;
    this.stepOne = stepOne;
    this.stepTwo = stepTwo;
    this.balance = balance;
    this.principal = principal;
    this.interest = interest;
    this.termMonths = termMonths;
    this.fee = fee;
    this.startDate = startDate;
    this.lastPayment = lastPayment;
    this.fixedCharge = fixedCharge;
    this.escrow = escrow;
    this.minimum = minimum;
    this.cap = cap;
    this.payment = payment;
    this.rate = rate;
  }

  public boolean isComplete()
  {
    // Completeness depends only on these three references being non-null. Zero or negative figures
    // do not make the object incomplete.
    if (account != null &&
        stepOne != null &&
        stepTwo != null) {
      return true;
    }
    else {
      return false;
    }
  }

  public double getBalance()
  {
    return balance;
  }

  public double getPrincipal()
  {
    return principal;
  }

  public double getInterest()
  {
    return interest;
  }

  public int getTermMonths()
  {
    return termMonths;
  }

  public double getPayment()
  {
    return payment;
  }

  public double getRate()
  {
    return rate;
  }

  public double getFee()
  {
    return fee;
  }

  public long getStartDate()
  {
    return startDate;
  }

  public double getLastPayment()
  {
    return lastPayment;
  }

  public double getFixedCharge()
  {
    return fixedCharge;
  }

  public double getEscrow()
  {
    return escrow;
  }

  public double getMinimum()
  {
    return minimum;
  }

  public double getCap()
  {
    return cap;
  }

  public LoanInfoOne getStepOne()
  {
    return stepOne;
  }

  public LoanInfoTwo getStepTwo()
  {
    return stepTwo;
  }

  /**
   * The loan's opening figures, its term and the range of its statement balances.
   */
  public static class LoanInfoOne {
    /**
     * The fields are public and are not set anywhere in this class, so whoever creates the object
     * fills them in.
     */
    public double openingBalance;
    public long openingDate;
    public double termYears;
    public double minimumBalance;
    public long firstDate;
    public long lastDate;
  }

  /**
   * The dated balances at the start and end of each statement.
   */
  public static class LoanInfoTwo {
    private List statements;

    /**
     * The list is returned as is and stays null until something assigns it.
     */
    public List getStatements() {
      return statements;
    }
  }

}
