/*
 * Wraps a LocalizedText that holds two Properties sets, lk and sn, and gives typed read and write
 * access to lk entries by fixed key. Most getters read one key through getValue. Numeric and date
 * getters return a fallback (-1, 0, null or 0.25) when the text is missing or cannot be parsed,
 * and the Yes/No getters treat anything other than exactly "Yes" or "No" as their default. Keys
 * under lk9.c are built from two numbers, with shared lk9.c.r defaults for colour and bold.
 * getEntries builds, once, a sorted map of indexed lk17 label/value pairs and keeps only pairs
 * that pass LicenseInfo.matches against ap9.
 */
package unnamed;

import app.LocalizedText;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public final class SettingsStore
{
	private LocalizedText settings;
	private AppContext resources;
	/**
	 * Null until the first getEntries call, then an ascending Integer-to-ValueNamedEntity map that
	 * is never rebuilt, so later changes to lk do not show up in it.
	 */
	private Map cache;

	/** An indexed entry of the record: a label and a value */
	public interface ValueNamedEntity
	{
		public void setLabel(String label);
		public void setValue(String value);
		public String getValue();
		public boolean isComplete();
	}
    
	public SettingsStore(AppContext context, LocalizedText text)
	{
		resources = context;
		settings = text;
	}
    
	public LocalizedText getSettings()
	{
		return settings;
	}
    
	/*
	 * The purpose of this method is to extract an index and it's 
	 * associated label and value. We put the object in the map and add to
	 * the object as needed.
	 */
	private void loadEntries()
	{
		Enumeration keys = settings.getLk().propertyNames();
        
		while(keys.hasMoreElements())
		{
			String pn = (String) keys.nextElement();

			String value = getValue(pn);

			// attempt to track indexed values
			if(pn.startsWith("lk17.b."))
			{
				// The text after "lk17.b." must be an integer: "lk17.b.3" goes to index 3, and a
				// non-numeric suffix throws NumberFormatException out of getEntries.
				Integer I = new Integer(pn.substring("lk17.b.".length()));
			
				// see if we already have one
				ValueNamedEntity e = (ValueNamedEntity) cache.get(I);

				// A b key and an m key with the same index share one entity, whichever is
				// enumerated first; b supplies the value and m the label.
				if(e == null)
				{
					// new one
					e = new ValueNamedEntity()
					{
						private String n;
						private String v;
						
						public void setLabel(String label)
						{
							n = label;
						}
						
						public String getLabel()
						{
							return n;
						}
						
						public void setValue(String value)
						{
							v = value;
						}
						
						public String getValue()
						{
							return v;
						}
						
						public String toString()
						{
							StringBuffer sb = new StringBuffer();
							sb.append("(").append(isComplete())
								.append(" : ")
								.append(v)
								.append(" : ")
								.append(n).append(")");
							return sb.toString();
						}
						
						public boolean isComplete()
						{
							return v != null && n != null;
						}
					};

					cache.put(I,e);
				}

				// set the value
				e.setValue(value);
			}

			// attempt to track indexed name
			if(pn.startsWith("lk17.m."))
			{
				Integer I = new Integer(pn.substring("lk17.m.".length()));

				// see if we already have one
				ValueNamedEntity e = (ValueNamedEntity) cache.get(I);

				if(e == null)
				{
					// new one
					e = new ValueNamedEntity()
					{
						private String n;
						private String v;

						public void setLabel(String label)
						{
							n = label;
						}

						public String getLabel()
						{
							return n;
						}

						public void setValue(String value)
						{
							v = value;
						}

						public String getValue()
						{
							return v;
						}

						public String toString()
						{
							StringBuffer sb = new StringBuffer();
							sb.append("(").append(isComplete())
								.append(" : ")
								.append(v)
								.append(" : ")
								.append(n).append(")");
							return sb.toString();
						}

						public boolean isComplete()
						{
							return v != null && n != null;
						}
					};

					cache.put(I,e);
				}

				// set the name
				e.setLabel(value);
			}
		}

		// validate and if invalid, remove invalid nodes
		AppContext cntxt = resources;
		// Removal goes through the iterator, which lets entries be dropped from the TreeMap
		// mid-loop. A pair missing its label or value, or failing the match against the ap9
		// property, is dropped.
		String prop = cntxt.getAppProperty("ap9");

		Iterator keys1 = cache.keySet().iterator();
		
		while(keys1.hasNext())
		{
			Integer I = (Integer) keys1.next();
			ValueNamedEntity entity = (ValueNamedEntity) cache.get(I);
			String v = entity.getValue();
			boolean isComplete = entity.isComplete();
			
			if(!isComplete)
			{
				keys1.remove();
				continue;
			}
			
			if(!LicenseInfo.matches(v,prop))
			{
				keys1.remove();
				continue;
			}
		}
	}

	/**
	 * Returns null for a missing key; the getters using ==null?"" turn that into an empty string,
	 * while the rest pass null on.
	 */
	public String getValue(String key)
	{
		return settings.getLk().getProperty(key);
	}
    
	// getKeyLk2
	public String getKeyRoot()
	{
		return getValue("lk2");
	}
    
	// getKeyLk20
	public String getKeyPrefix()
	{
		return getValue("lk2.0")==null?"":getValue("lk2.0");
	}
    
	// getKeyLk21
	public String getKeyPart1()
	{
		return getValue("lk2.1");
	}
    
	// getKeyLk22
	public String getKeyPart2()
	{
		return getValue("lk2.2");
	}
    
	// getKeyLk221
	public String getKeyPart2Sub()
	{
		return getValue("lk2.2.1");
	}
    
	public boolean isEnabled()
	{
		// The comparison is case-insensitive, so "TRUE" and "True" both count as enabled.
		return "true".equals(getValue("lk3").toLowerCase());
	}
    
	// "!getLk3()"
	public boolean isDisabled()
	{
		return !isEnabled();
	}
    
	public String getLk4()
	{
		return getValue("lk4");
	}
    
	public String getLk31()
	{
		return getValue("lk3.1");
	}
    
	public String getLk23()
	{
		return getValue("lk2.3");
	}
	
	public String getLk5()
	{
		return getValue("lk5");
	}
    
	/**
	 * lk6 holds epoch milliseconds as text; missing or non-numeric text yields null.
	 */
	public Date getStartDate()
	{
		try
		{
			return new Date(Long.parseLong(getValue("lk6")));
		}
		catch(Exception e)
		{
			return null;
		}
	}
    
	/**
	 * Only 0 and 1 pass through; anything else, including a missing value, gives -1. updateLk15
	 * treats 1 as days and every other result as months.
	 */
	public int getLk7Mode()
	{
		int n;
	    
		try
		{
			n = Integer.parseInt(getValue("lk7"));
		}
		catch(Exception e)
		{
			return -1;
		}
		
		switch(n)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			default:
				return -1;
		}
	}
    
	public String getLk801()
	{
		return getValue("lk8.0.1");
	}
    
	public String getLk81()
	{
		return getValue("lk8.1");
	}
    
	public String getLk82()
	{
		return getValue("lk8.2");
	}
    
	public String getLk83()
	{
		return getValue("lk8.3");
	}
    
	public String getLk84()
	{
		return getValue("lk8.4");
	}
    
	public String getLk851()
	{
		return getValue("lk8.5.1");
	}
    
	public String getLk852()
	{
		return getValue("lk8.5.2");
	}
    
	public String getLk853()
	{
		return getValue("lk8.5.3");
	}
    
	public String getLk873()
	{
		return getValue("lk8.7.3");
	}
    
	public String getLk874()
	{
		return getValue("lk8.7.4");
	}
  
	public String getLk871()
	{
		return getValue("lk8.7.1");
	}
    
	public String getLk872()
	{
		return getValue("lk8.7.2");
	}
	
	/**
	 * Unlike its neighbours, this reads an application property, not an lk entry.
	 */
	public String getAf3()
	{
		AppContext cntxt = this.resources;
		
		return cntxt.getAppProperty("af3");
	}
    
	public String getLk8911()
	{
		return getValue("lk8.9.1");
	}
    
	public String getLk8912()
	{
		return getValue("lk8.9.2");
	}
    
	public String getLk90()
	{
		return getValue("lk9.0");
	}
    
	public String getContactName()
	{
		return getValue("lk9.1");
	}
    
	public String getCompanyName()
	{
		return getValue("lk9.2.0");
	}
    
	public String getAddress1()
	{
		return getValue("lk9.2.1");
	}
    
	public String getAddress2()
	{
		return getValue("lk9.2.2");
	}
    
	public String getAddress3()
	{
		return getValue("lk9.2.3");
	}
    
	public String getPhone()
	{
		return getValue("lk9.3");
	}
    
	public String getFax()
	{
		return getValue("lk9.4");
	}
    
	public String getEmail()
	{
		return getValue("lk9.5");
	}
    
	public String getWebsite()
	{
		return getValue("lk9.6");
	}
    
	public String getMobile()
	{
		return getValue("lk9.7");
	}
    
	// indicates if update checking zone is enabled,
	// default is true
	public boolean isUpdateCheckEnabled()
	{
		String s;

		try
		{
			s = getValue("lk9.0.1.1");
		}
		catch(Exception e)
		{
			s = "";
		}
        
		if(!"Yes".equals(s) && !"No".equals(s))
		{
			return true;
		}
        
		return "Yes".equals(s);
	}
    
	/**
	 * A missing or empty title falls back to "About".
	 */
	public String getUpdateMenuTitle()
	{
		String s = getValue("lk9.0.1.2");
        
		if(s == null || "".equals(s))
		{
			s = "About";
		}
        
		return s;
	}
    
	// indicates if online discount zone is enabled,
	// default is true
	public boolean isLk9021()
	{
		String s;
        
		try
		{
			s = getValue("lk9.0.2.1");
		}
		catch (Exception e)
		{
			s = "";
		}
        
		if(!"Yes".equals(s) && !"No".equals(s))
		{
			return true;
		}
        
		return "Yes".equals(s);
	}
    
	// amount of online discount,
	// default is 25%
	public double getDiscount()
	{
		double v;
        
		try
		{
			v = Double.parseDouble(getValue("lk9.0.2.2"));
		}
		catch (Exception e)
		{
			v = 0.25d;
		}
        
		return v;
	}
    
	// indicates if announcement zone is enabled,
	// default is false
	public boolean isNoticeEnabled()
	{
		String s;
        
		try
		{
			s = getValue("lk9.0.3.1");
		}
		catch(Exception e)
		{
			s = "";
		}
        
		if(!"Yes".equals(s) && !"No".equals(s))
		{
			return false;
		}
        
		return "Yes".equals(s);
	}
    
	public String getNoticeLinkText()
	{
		String linkText = getValue("lk9.0.3.2");
        
		if(linkText == null || "".equals(linkText))
		{
			linkText = "Visit Our Website";
		}
        
		return linkText;
	}
    
	public String getNoticeUrl()
	{
		String noticeUrl = getValue("lk9.0.3.3");
        
		// A missing or empty value falls back to a fixed default address.
		if(noticeUrl == null || "".equals(noticeUrl))
		{
			noticeUrl = "http://www.google.com.au/";
		}
        
		return noticeUrl;
	}

	public int getLk9041()
	{
		int n;
		
		try
		{
			// A missing or non-numeric value gives -1, as do the lk9.0.4.x getters below.
			n = Integer.parseInt(getValue("lk9.0.4.1"));
		}
		catch (Exception e)
		{
			n = -1;
		}
		
		return n;
	}

	public double getLk9042()
	{
		double d;

		try
		{
			d = Double.parseDouble(getValue("lk9.0.4.2"));
		}
		catch(Exception e)
		{
			d = -1;
		}
		
		return d;
	}

	public int getLk9043()
	{
		int n;

		try
		{
			n = Integer.parseInt(getValue("lk9.0.4.3"));
		}
		catch(Exception e)
		{
			n = -1;
		}
		
		return n;
	}

	public int getLk9044()
	{
		int n;

		try
		{
			n = Integer.parseInt(getValue("lk9.0.4.4"));
		}
		catch(Exception e)
		{
			n = -1;
		}
		
		return n;
	}

	public int getLk9045()
	{
		int n;

		try
		{
			n = Integer.parseInt(getValue("lk9.0.4.5"));
		}
		catch(Exception e)
		{
			n = -1;
		}
		
		return n;
	}
   
	/**
	 * The shared default root has no number after "c", so the colour and bold defaults live under
	 * lk9.c.r.clr and lk9.c.r.bld.
	 */
	public static String getRegKeyRoot()
	{
		return "lk9.c.r";
	}

	/**
	 * getRegKey(2) gives "lk9.c2.r", and getRegKeyIndexed(2,5) appends the second number directly,
	 * giving "lk9.c2.r5".
	 */
	public static String getRegKey(int n)
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("lk9.c");
		sb.append(n);
		sb.append(".r");
		
		return sb.toString();
	}
    
	public static String getRegKeyIndexed(int n, int m)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(getRegKey(n));
		sb.append(m);
        
		return sb.toString();
	}
    
	/**
	 * Reads lk9.c<n>.r.algn; for n=3 the key is "lk9.c3.r.algn".
	 */
	public String getAlignment(int n)
	{
		StringBuffer sb = new StringBuffer();
        
		sb.append(getRegKey(n))
			.append(".algn").toString();
        
		String s;
        
		try
		{
			s = getValue(sb.toString());
		}
		catch (Exception e)
		{
			s = "";
		}
        
		return s;
	}
    
	/**
	 * Looks first at the indexed key, for example (1,2) gives "lk9.c1.r2.clr". If that is missing
	 * or empty, it uses lk9.c.r.clr, and it can still return null when neither key is set.
	 */
	public String getColor(int i, int j)
	{
		StringBuffer keyRoot = new StringBuffer();
		keyRoot.append(getRegKeyRoot()).append(".clr");
        
		String key = new StringBuffer().append(getRegKeyIndexed(i,j))
			.append(".clr").toString();
        
		String s;
        
		try
		{
			s = getValue(key);
		}
		catch (Exception e)
		{
			s = "";
		}
        
		// check registered defaults
		if(s == null || "".equals(s))
		{
			try
			{
				s = getValue(keyRoot.toString());
			}
			catch (Exception e)
			{
				s = "";
			}
		}
		
		return s;
	}

	// returns true or false
	public boolean isBold(int i, int j)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(getRegKeyRoot()).append(".bld");
        
		String keyRoot = sb.toString();
		sb = new StringBuffer();
		sb.append(getRegKeyIndexed(i,j)).append(".bld");
        
		String key = sb.toString();
		String s;
        
		try
		{
			s = getValue(key);
		}
		catch (Exception e)
		{
			s = "";
		}
        
		// check registered defaults
		if(s == null || "".equals(s))
		{
			try
			{
				s = getValue(keyRoot);
			}
			catch (Exception e)
			{
				s = "";
			}
		}
        
		return "Yes".equals(s);
	}
    
	/**
	 * The value stored at lk9.c<i>.r<j> names a contact field. Each recognised SPR_ name is
	 * replaced by the matching getter's result, which may be null, and any other stored text
	 * yields an empty string.
	 */
	public String getFieldValue(int i, int j)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(getRegKeyIndexed(i,j));
		
		String key = sb.toString();
		String s;
        
		try
		{
			s = getValue(key);
		}
		catch (Exception e)
		{
			s = "";
		}
        
		if("SPR_CONTACT_NAME".equals(s))
		{
			return getContactName();
		}
		if("SPR_COMPANY_NAME".equals(s))
		{
			return getCompanyName();
		}
		if("SPR_ADDRESS1".equals(s))
		{
			return getAddress1();
		}
		if("SPR_ADDRESS2".equals(s))
		{
			return getAddress2();
		}
		if("SPR_ADDRESS3".equals(s))
		{
			return getAddress3();
		}
		if("SPR_PHONE".equals(s))
		{
			return getPhone();
		}
		if("SPR_FAX".equals(s))
		{
			return getFax();
		}
		if("SPR_EMAIL".equals(s))
		{
			return getEmail();
		}
		if("SPR_WEBSITE".equals(s))
		{
			return getWebsite();
		}
		if("SPR_MOBILE".equals(s))
		{
			return getMobile();
		}
        
		return "";
	}
    
	public String getLk101()
	{
		return getValue("lk10.1")==null?"":getValue("lk10.1");
	}

	/**
	 * Writes straight into the lk Properties; a null argument throws because Properties rejects
	 * null values, so the clear methods store an empty string instead.
	 */
	public void setLk101(String lk101)
	{
		settings.getLk().setProperty("lk10.1", lk101);
	}

	/**
	 * A missing or non-numeric value gives 0; updateLk15 uses this value as a count of months.
	 */
	public int getLk11()
	{
		int i;
        
		try
		{
			i = Integer.parseInt(getValue("lk11"));
		}
		catch (Exception e)
		{
			i = 0;
		}
        
		return i;
	}

	public int getLk111()
	{
		int i;
        
		try
		{
			i = Integer.parseInt(getValue("lk11.1"));
		}
		catch (Exception e)
		{
			i = 0;
		}
        
		return i;
	}
    
	public String getLk112s()
	{
		return getValue("lk11.2.s")==null?"":getValue("lk11.2.s");
	}

	public String getLk112e()
	{
		return getValue("lk11.2.e")==null?"":getValue("lk11.2.e");
	}

	public final String getLk80s()
	{
		return getValue("lk8.0.s")==null?"":getValue("lk8.0.s");
	}
    
	public final String getLk80e()
	{
		return getValue("lk8.0.e")==null?"":getValue("lk8.0.e");
	}
    
	public final String getLk80v()
	{
		return getValue("lk8.0.v")==null?"":getValue("lk8.0.v");
	}

	public String getLk112()
	{
		return getValue("lk11.2")==null?"":getValue("lk11.2");
	}

	public void setLk112(String lk112)
	{
		settings.getLk().setProperty("lk11.2", lk112);
	}

	public void clearLk112()
	{
		setLk112("");
	}

	public void setLk113(long l)
	{
		settings.getLk().setProperty("lk11.3", String.valueOf(l));
	}

	public void clearLk113()
	{
		settings.getLk().setProperty("lk11.3", "");
	}

	public int getLk12()
	{
		int i;
        
		try
		{
			i = Integer.parseInt(getValue("lk12"));
		}
		catch (Exception e)
		{
			i = 0;
		}
        
		return i;
	}
    
	public int getLk14()
	{
		int i;
        
		try
		{
			i = Integer.parseInt(getValue("lk14"));
		}
		catch (Exception e)
		{
			i = 0;
		}
        
		return i;
	}

	public Date getLk15Date()
	{
		Date date;
        
		try
		{
			date = new Date(Long.parseLong(getValue("lk15")));
		}
		catch(Exception e)
		{
			date = null;
		}
        
		return date;
	}
    
	public String getLk151()
	{
		return getValue("lk15.1")==null?"":getValue("lk15.1");
	}
 
	public void setLk151(String lk151)
	{
		settings.getLk().setProperty("lk15.1", lk151);
	}

	public void clearLk151()
	{
		setLk151("");
	}

	public void setLk152(long l)
	{
		settings.getLk().setProperty("lk15.2", String.valueOf(l));
	}

	public void clearLk152()
	{
		settings.getLk().setProperty("lk15.2","");
	}

	public Date getLk16Date()
	{
		Date date;
        
		try
		{
			date = new Date(Long.parseLong(getValue("lk16")));
		}
		catch(Exception e)
		{
			date = null;
		}
        
		return date;
	}
    
	/**
	 * Stores "now" plus lk11.1 days when getLk7Mode is 1, otherwise plus lk11 months, as
	 * epoch-millisecond text under lk15. With mode 1 and lk11.1=14, lk15 becomes two weeks from
	 * now.
	 */
	public void updateLk15()
	{
		long l;
        
		if(getLk7Mode() == 1)
		{
			l = DateUtils.addDays(System.currentTimeMillis(), getLk111());
		}
		else
		{
			l = DateUtils.addMonths(System.currentTimeMillis(),getLk11());
		}

		settings.getLk().setProperty("lk15", String.valueOf(l));
	}

	/**
	 * Derives lk16 from the current lk15 plus lk12 months, so updateLk15 should run first if lk16
	 * is to follow a fresh lk15.
	 */
	public void updateLk16()
	{
		long l = DateUtils.addMonths(getLk15Date(), getLk12());
        
		settings.getLk().setProperty("lk16", String.valueOf(l));
	}
    
	public Date getNextDate()
	{
		long l = DateUtils.addMonths(getStartDate(), getLk14());
		
		return new Date(l);
	} 
    
	/**
	 * Adds three month offsets in turn to the start date: lk14, then lk11, then lk12. With 1, 12
	 * and 12 the result lies 25 months after the start.
	 */
	public Date getLaterDate()
	{
		long l = DateUtils.addMonths(
			DateUtils.addMonths(
				DateUtils.addMonths(getStartDate(), getLk14()), getLk11()),
					getLk12());
        
		return new Date(l);
	}

	/**
	 * The first call creates the map and fills it; every later call returns that same map object,
	 * so all callers share it.
	 */
	public Map getEntries()
	{
		if(cache == null)
		{
			cache = new TreeMap();
			loadEntries();
		}
		else
		{
			return cache;
		}
        
		return cache;
	}

	/**
	 * A section is stored as name=name, and hasSection checks that the stored value equals the
	 * name, so a key written with another value does not count.
	 */
	public void addSection(String s)
	{
		settings.getSn().setProperty(s, s);
	}

	public boolean hasSection(String s)
	{
		return s.equals(settings.getSn().getProperty(s));
	}

	public Properties getLk()
	{
		return settings.getLk();
	}

	/**
	 * Replaces the lk set; getEntries keeps returning the map it built from the earlier set.
	 */
	public void setLk(Properties p)
	{
		settings.setLk(p);
	}

	public Properties getSn()
	{
		return settings.getSn();
	}

	public void setSn(Properties p)
	{
		settings.setSn(p);
	}
}
