/*
 * Parses and formats dates in one of six day, month and year orders with a configurable separator.
 * It keeps two strict GMT SimpleDateFormat instances, one with a numeric month and one with a text
 * month. parse tries the primary one first, and when only the secondary succeeds it swaps them, so
 * the format that last worked is tried first next time. Each setter rebuilds both formats, which
 * puts the numeric-month format first again. parse changes the instance's state and
 * SimpleDateFormat is not thread-safe.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatter
{
	/**
	 * These are the order codes buildPattern recognises. Any other code yields an empty pattern.
	 */
	public static final Object[] ORDERS = {"DMY", "MDY", "DYM", "MYD", "YDM", "YMD"};

	private String order;
	private String separator;
	private SimpleDateFormat primaryFormat;
	private SimpleDateFormat secondaryFormat;

	public DateFormatter(String order, String separator)
	{
		this.order = order;
		this.separator = separator;

		rebuildFormats();
	}

	public void rebuildFormats()
	{
		primaryFormat = new SimpleDateFormat(buildPattern(order, separator, 0));
		// Non-lenient, so day 31 in month 2 is rejected instead of rolling into the next month.
		primaryFormat.setLenient(false);
		primaryFormat.setTimeZone(DateUtils.getGmtTimeZone());

		secondaryFormat = new SimpleDateFormat(buildPattern(order, separator, 1));
		secondaryFormat.setLenient(false);
		secondaryFormat.setTimeZone(DateUtils.getGmtTimeZone());
	}

	public void setOrder(String order)
	{
		this.order = order;
		rebuildFormats();
	}

	public String getOrder()
	{
		return order;
	}

	public void setSeparator(String separator)
	{
		this.separator = separator;
		rebuildFormats();
	}

	public String getSeparator()
	{
		return separator;
	}

	public Date parse(String source)
		throws ParseException
	{
		try
		{
			// Try the primary formatter
			return primaryFormat.parse(source);
		}
		catch (ParseException e)
		{
			// Try the secondary formater
			try
			{
				// When this parse also fails, its ParseException goes to the caller and the order
				// of the formats is unchanged.
				Date d = secondaryFormat.parse(source);
				// It worked so swap the formaters so the last working one will be tried first
				// each iteration
				SimpleDateFormat f = primaryFormat;
				primaryFormat = secondaryFormat;
				secondaryFormat = f;
				return d;
			}
			catch (ParseException e2)
			{
				throw e2;
			}
		}
	}

	/**
	 * Always the numeric-month pattern, whichever format is currently tried first.
	 */
	public String getPattern()
	{
		return buildPattern(order, separator, 0);
	}

	/**
	 * fwdToSwitch 0 gives a numeric month "M", and any other value gives "MMM". Example: order
	 * "DMY" with sep "/" gives "d/M/y" for 0 and "d/MMM/y" for 1.
	 */
	public String buildPattern(String order, String sep, int fwdToSwitch)
	{
		String fmt = "";
		if ("DMY".equals(order))
		  fmt = "d" + sep + (fwdToSwitch == 0 ? "M" : "MMM") + sep + "y";
		else if ("MDY".equals(order))
			fmt = (fwdToSwitch == 0 ? "M" : "MMM") + sep + "d" + sep + "y";
		else if ("DYM".equals(order))
			fmt = "d" + sep + "y" + sep + (fwdToSwitch == 0 ? "M" : "MMM");
		else if ("MYD".equals(order))
			fmt = (fwdToSwitch == 0 ? "M" : "MMM") + sep + "y" + sep + "d";
		else if ("YDM".equals(order))
			fmt = "y" + sep + "d" + sep + (fwdToSwitch == 0 ? "M" : "MMM");
		else if ("YMD".equals(order))
			fmt = "y" + sep + (fwdToSwitch == 0 ? "M" : "MMM") + sep + "d";
		return fmt;
	}
}
