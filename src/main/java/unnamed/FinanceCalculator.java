package unnamed;

/**
 * Provides common calculations used when tracking consumer loans.
 */
public final class FinanceCalculator
{
  /**
   * Calculates the periodic payment needed to satisfy the given amount, rate, and frequency.
   */
  public static double computePayment(double amount, double rate, double frequency,
   double lengthInYears)
  {
    double period = rate / frequency;
    double periods = lengthInYears * frequency; 
    // With a zero rate the formula divides by zero, since 1 - 1^-n is 0, so the amount is split
    // evenly over the periods.
    if (rate == 0)
    {
      return amount / periods;
    }
    // Example: 1000 at 0.12 paid 12 times over 1 year gives period 0.01, 12 periods and about
    // 88.85 per payment.
    return (amount * rate / (frequency * (1 - (Math.pow((1 + period), (-1 * periods))))));
  }
  
  /**
   * Returns the amount times the rate divided by the days in the period, plus one cent.
   */
  public static double computeAccrual(double amount, double annualRate, double daysInPeriod)
  {
    // Example: 1000 at 0.05 over 365 days gives about 0.137 + 0.01 = 0.147.
    return ((amount * annualRate) / daysInPeriod + .01);
  }
}
