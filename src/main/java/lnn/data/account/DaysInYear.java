/*
 * Decides how many days a year counts as, with dayType choosing between: actual calendar days, a
 * fixed 365, 365.25 or 366, or the custom dayValue. getDaysInYear gives the number, and
 * getDaysInYearText and toString give display text through AppContext. The calendar used for the
 * actual mode is transient and created lazily.
 */
package lnn.data.account;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.DateUtils;
import unnamed.AppContext;

public class DaysInYear 
  
  implements Serializable {

  public static final long serialVersionUID = 1L;
	/*******************************************************************
	 MEMBERS
	 *******************************************************************/
  
  private int dayType;
  /**
   * Read only when dayType is 4, and ignored by every other type.
   */
  private double dayValue;
  /**
   * Not serialised, so after deserialisation it is rebuilt by getGregorianCalendar on first use.
   */
  private transient GregorianCalendar calendar;

	/*******************************************************************
	 INITIALISATION
	 *******************************************************************/
  
  // constructor
  public DaysInYear() {
    // Type 0 means actual calendar days.
    this.dayType = 0;
  }
  
  // constructor
  public DaysInYear(int dayType) {
    this.dayType = dayType;
  }

  // constructor
  public DaysInYear(int dayType, double dayValue) {
    this.dayType = dayType;
    this.dayValue = dayValue;
  }
  
	/*******************************************************************
	 CLASS METHODS
	 *******************************************************************/
  
  public double getActualDaysInYear() {
    return getDaysInYear(System.currentTimeMillis());
  }

  public double getDaysInYear(long dateMs) {
    switch(this.dayType) {
      case 0: // actual
        GregorianCalendar cal = getGregorianCalendar();
        // The cached calendar is reset for each call, and the DAY_OF_YEAR maximum is 366 for a
        // leap year and 365 otherwise.
        cal.clear();
        cal.setTimeInMillis(dateMs);
        return cal.getActualMaximum(Calendar.DAY_OF_YEAR);
      case 1: // 365
        return 365.0;
      case 2: // 365.25
        return 365.25;
      case 3: // 366
        return 366.0;
      case 4: // custom
        return this.dayValue;
      // Unknown dayType values give 0.0.
      default: return 0.0;
    }
  }

  public String getDaysInYearText() {
    switch(this.dayType) {
      case 0: // actual
        return AppContext.getMessage("days.in.year.actual");
      case 1: // 365
        return "365";
      case 2: // 365.25
        return "365.25";
      case 3: // 366
        return "366" ;
      case 4: // custom
        return String.valueOf(this.dayValue);
      default: 
        // A single space, not an empty string, for unknown types.
        return " ";
    }
  }
  
  // lazy initialisation
  private GregorianCalendar getGregorianCalendar() {
    if (this.calendar == null) {
      // Cached and reused on every later call.
      this.calendar = DateUtils.currentCalendar();
    }
    return this.calendar;
  }
  
	/*******************************************************************
	 ACCESSORS
	 *******************************************************************/

  public void setDayType(int dayType) {
    this.dayType = dayType;
  }
  public int getDayType() {
    return this.dayType;
  }

  public void setDayValue(double dayValue) {
    this.dayValue = dayValue;
  }
  public double getDayValue() {
    return this.dayValue;
  }

  public String toString() {
    if (this.dayType==0) {
      return AppContext.getMessage("days.in.year.actual");
    } else {
      // Fixed and custom types show their number, evaluated at the current time, and only type 0
      // shows the message text.
      return AppContext.formatNumber(getDaysInYear(System.currentTimeMillis()));
    }
  }
  
}
