package unnamed;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 *
 * This class contains static methods for working with java.util.Date and related classes
 *
 */
public final class DateUtils
{
	private DateUtils()
	{

	}

	/**
	 *
	 * Fills in any missing fields of a short date string
	 *
	 * @param pString input date string
	 * @param pFormat pattern of the date
	 * @return
	 *
	 */
	public static String normalizeDateString( String pString, String pFormat)
	{
		// Returned unchanged when either argument is null or the string already has the full
		// pattern length.
		if( (pString==null) || (pFormat==null) || pString.length()==pFormat.length()) return pString;
		String[] nameParts, valueParts;
		nameParts = pFormat.toUpperCase().split("/");
		try
		{
			valueParts = pString.split("/");
		}
		catch( Exception e)
		{
			return pString;
		}
		// Fewer value parts than pattern parts means the string cannot be completed, so it is
		// returned as given.
		if( nameParts.length>valueParts.length) return pString;
		// Example with "MM/DD/YYYY": "1/2/05" becomes "01/02/2005" and "3/4/75" becomes
		// "03/04/1975". Two-digit years below 70 go to the 2000s, the rest to the 1900s.
		for( int i=0; i<nameParts.length; i++)
		{
			try
			{
				if( "YYYY".equals(nameParts[i]) && valueParts[i].length()==2)
					valueParts[i] = Integer.parseInt(valueParts[i])<70?("20"+valueParts[i]):("19"+valueParts[i]);
				else if( ("MM".equals(nameParts[i]) || "DD".equals(nameParts[i])) && valueParts[i].length()==1)
					valueParts[i] = "0"+valueParts[i];
			} catch( Exception e)
			{
				// A non-numeric two-digit year makes parseInt throw, and the input comes back
				// unchanged.
				return pString;
			}
		}
		// With three or more parts only the first three are kept, so "1/2/05/x" loses "/x".
		if( valueParts.length<3) return String.join("/", valueParts);
		return valueParts[0]+"/"+valueParts[1]+"/"+valueParts[2];
	}

	public static Date parseDate( String pString, String pFormat)
	{
		SimpleDateFormat df = new SimpleDateFormat(pFormat);
		df.setTimeZone(getGmtTimeZone());
		Date result = null;
		// The ParsePosition form returns null instead of throwing when the text does not match
		// from the start. Trailing text after a match is ignored.
		result = df.parse(pString,new ParsePosition(0));
		return result;
	}	// parseDate//

	public static String formatDate( Date pDate, String pFormat)
	{
		// Both formatting and parsing use GMT, so values round-trip between these two methods
		// without a local offset.
		SimpleDateFormat df = new SimpleDateFormat(pFormat);
		df.setTimeZone(getGmtTimeZone());
		return df.format(pDate);
	}	// formatDate//

	public static String formatMillis( long pMillis, String pFormat)
	{
		return formatDate( new Date( pMillis), pFormat);
	}	// formatMillis//

	public static String formatDate( Date pDate)
	{
		return formatDate( pDate, "dd MMM yyyy");
	}

	public static String formatMillis( long pMillis)
	{
		return formatMillis( pMillis, "dd MMM yyyy");
	}

	public static long addMonths(long pTime, int pMonths)
	{
		Calendar gc = calendarFor(pTime);
		gc.add(GregorianCalendar.MONTH, pMonths);
		return gc.getTimeInMillis();

	}

	public static long addMonths(Date pDate, int pMonths)
	{
		return addMonths(pDate.getTime(), pMonths);
	}

	public static long nextDay(long pTime)
	{
		return addDays(pTime, 1);
	}

	/**
	 * Adds a fixed 86,400,000 ms per day, so addDays(t, 2) adds 172,800,000 ms whatever the
	 * calendar says.
	 */
	public static long addDays(long pTime, int pDays)
	{
		return pTime+(24*60*60*1000L)*pDays;
	}

	/**
	 * Day starts are taken in GMT, so every day is exactly 24 hours and the division is exact.
	 */
	public static int daysBetween( long pTime, long pTime2)
	{
		long d1 = toDayStart(pTime);
		long d2 = toDayStart(pTime2);
		return (int) Math.round((d2-d1)/(24*60*60*1000L));
	}

	/**
	 * Day starts here are in the default zone, where a day can be 23 or 25 hours. Dividing by a
	 * double and rounding still counts it as one day, for example 23/24 = 0.958 rounds to 1.
	 */
	public static int daysBetweenCalendar( long pTime, long pTime2)
	{
		long d1 = truncateToDay(pTime);
		long d2 = truncateToDay(pTime2);
		return (int) Math.round((d2-d1)/(24*60*60*1000.0));
	}

	public static long startOfNextDay( long pTime)
	{
		return truncateToDay(nextDay(pTime));
	}	// startOfNextDay//

	/**
	 *
	 * Removes all elements in a time in excess of the year, month and day containing it
	 * @param pTime
	 * @return
	 *
	 */
	public static long truncateToDay(long pTime)	// UNIXTIME
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(pTime);
		return truncateToDay(gc);
	}

	/**
	 *
	 * Removes all elements in a time in excess of the year, month and day containing it
	 * @param pTime
	 * @return
	 *
	 */
	public static long toDayStart(long pTime)	// UNIXTIME
	{
		return truncateToDay(calendarFor(pTime));
	}

	/**
	 * Changes the calendar passed in. The date fields are read before clear() because clear()
	 * erases them. Hour, minute, second and millisecond stay cleared at zero, and the calendar
	 * keeps its own time zone.
	 */
	public static long truncateToDay(GregorianCalendar pCalendar)
	{
		int year = pCalendar.get(GregorianCalendar.YEAR);
		int month = pCalendar.get(GregorianCalendar.MONTH);
		int day = pCalendar.get(GregorianCalendar.DAY_OF_MONTH);

		pCalendar.clear();
		pCalendar.set(GregorianCalendar.YEAR, year);
		pCalendar.set(GregorianCalendar.MONTH, month);
		pCalendar.set(GregorianCalendar.DAY_OF_MONTH, day);

		return pCalendar.getTimeInMillis();
	}	// truncateToDay//

	public static TimeZone getGmtTimeZone() {
		return TimeZone.getTimeZone("GMT");
	}

	/**
	 *
	 * Create a GregorianCalendar from the unix time
	 * @param pTime
	 * @return
	 *
	 */
	public static GregorianCalendar calendarFor(long pTime)
	{
		GregorianCalendar result = new GregorianCalendar(getGmtTimeZone());
		result.setTimeInMillis(pTime);
		return result;
	}	// calendarFor//

	public static GregorianCalendar currentCalendar()	// UNIXTIME
	{
		return calendarFor(System.currentTimeMillis());
	}

	/**
	 * Formats in the default zone and parses in GMT, so the result is GMT midnight of the local
	 * calendar date.
	 */
	public static long truncateDateMillis( long pTime)
	{
		// Smoother way to do this?
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
		Date d = parseDate( df.format(new Date(pTime)), "dd MMM yyyy");
		return d.getTime();
	}

}
