/*
 * Static helpers for loan interest. They look up the rate in force on a date and turn it into a
 * daily factor, blending in a penalty rate above a balance threshold. They also sum interest day
 * by day over a range and compute a transaction's interest date.
 */
package unnamed;

import bank.category.Category;

import java.util.List;

import lnn.data.account.DaysInYear;
import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestRate;
import lnn.data.account.LoanTransaction;

public class InterestCalculator {

  public static String formatRate(LoanInterestRate rate) {
    return AppContext.formatPercent(
        rate == null ? 0.0d : rate.getRate());
  }

  /**
   * Sorts the account's rate list before searching, because findRateOn assumes ascending dates.
   */
  public static LoanInterestRate getRateOn(
      LoanAccount account, long ms) {
    account.sortInterestRateList();
    return findRateOn(account, ms);
  }

  /**
   * Returns the last rate dated at or before ms, or null if the list is empty or its first rate is
   * later. With rates from day 10 and day 20, day 15 gives the day-10 rate.
   */
  public static LoanInterestRate 
      findRateOn(LoanAccount account, long ms) {
    LoanInterestRate currentRate = null;
    for (LoanInterestRate rate : (List<LoanInterestRate>)
    		account.getInterestRateList().getList()) {
      if (ms < rate.getDateMs()) 
        return currentRate;
      else
        currentRate = rate;
    }
    return currentRate;
  }

  public static double dailyInterest(LoanAccount account, 
      long date, LoanInterestRate rate, double amount) {
    return calculateInterest(account, date, rate, amount, true);
  }

  /**
   * Returns a daily interest factor: rate divided by days in year, or 0 with no rate, no day-count
   * rule, or a zero-length year. With penalties, the factor is blended over the liability. For
   * rate 0.05, penalty 0.10, threshold 1000, year 365 and liability 3000, the result is (0.05×1000
   * + 0.10×2000)/365/3000 ≈ 0.000228.
   */
  private static double 
      calculateInterest(LoanAccount account, long date,
      LoanInterestRate rate, double amount,
      boolean chargePenalty) {
    if (rate == null)
      return 0d;
    DaysInYear dy = account.getDaysInYear();
    double year = dy == null ? 0 : dy.getDaysInYear(date);
    if (dy == null || year == 0)
      return 0d;
    if (chargePenalty && rate.penaltyRatesApply()) {
      // Offset accounts use the amount as is; other accounts negate it, so a negative balance
      // becomes a positive liability.
      double liability = 
        account.isOffsetAccount() 
          ? amount : -amount;
      if (liability > rate.getPenaltyRateStartAmount()) {
        double p1 = product(rate.getRate() / year, 
            rate.getPenaltyRateStartAmount());
        double p2 = 
          product(rate.getPenaltyRate() / year,
              liability - rate.getPenaltyRateStartAmount());
        return (p1 + p2) / liability;
      }
    } 
    return rate.getRate() / year;
  }

  /**
   * A stored interest date wins; otherwise the date is the transaction date minus the account's
   * default interest days, at 86,400,000 ms per day.
   */
  public static long interestDateOf(LoanAccount account, 
      LoanTransaction tran) {
    return tran.getInterestDateMs() != 0
      ? tran.getInterestDateMs()
      : tran.getDate() 
          - (account.getDefaultInterestDays() 
              * 86400000L);
  }
  
  public static double product(double day, double amt) {
    return amt * day;
  }
  
  /**
   * Steps one day at a time from start to end inclusive, looking up each day's rate with penalties
   * off. It adds principal × daily factor for each day.
   */
  public static double totalInterest(LoanAccount account, 
      double totalPrincipal, long start, long end) {
    LoanInterestRate rate = null;
    double sum = 0.0d;
    for (long dt = start; dt <= end; dt += 86400000L) {
      rate = findRateOn(account, dt);
      double day1 = calculateInterest(
        account, dt, rate, totalPrincipal, false);
      sum += product(totalPrincipal, day1);
    }
    return sum;
  }
  
  /**
   * True only for a category whose parent is named INTEREST; a null category or one with no parent
   * gives false.
   */
  public static boolean isInterestCategory(Category c) {
    if (c == null) return false;
    if (c.getParentCategory() == null) return false;
    String cat = c.getParentCategory().getName();
    return "INTEREST".equals(cat);
  }
}
