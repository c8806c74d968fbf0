/*
 * Pairs a millisecond date with an amount. toString shows the date through
 * AppContext.formatDateMillis and the amount as a plain double, in brackets.
 */
package unnamed;

/**
 * Manages a date and amount pair.
 */
public class DatedAmount
{
  public long date;
  public double amount;
  
  public DatedAmount()
  {}
  
  public DatedAmount(long date, double amount)
  {
    this.date = date;
    this.amount = amount;
  }
  
  public long getDate()
  {
    return (date);
  }
  
  public double getAmount()
  {
    return (amount);
  }
  
  public String toString()
  {
    return ("[" + AppContext.formatDateMillis(date) + ", " + amount + "]");
  }
}
