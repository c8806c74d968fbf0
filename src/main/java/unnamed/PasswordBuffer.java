/*
 * Holds a password and a hash as char arrays, and offers static helpers that show a PasswordDialog
 * to check a typed password or to edit a buffer. encodeToString and decodeToChars scatter a
 * password into a template string at positions read from application properties and read it back.
 */
package unnamed;

public class PasswordBuffer
{
	/**
	 * Arrays are stored by reference, not copied, so later changes by the caller show through.
	 */
	private char[] password,
	  hash;
	
	public PasswordBuffer()
	{
		
	}
	
	public PasswordBuffer(char[] pss, char[] hsh)
	{
		password = pss;
		hash = hsh;
	}

	public void setPassword(char[] val)
	{
		password = val;
	}
	
	public char[] getPassword()
	{
		return password;
	}

	public void setHash(char[] val)
	{
		hash = val;
	}
	
	public char[] getHash()
	{
		return hash;
	}

	/**
	 * Returns true only if the dialog was not cancelled, a password was entered and it equals the
	 * given string.
	 */
	public static boolean promptAndVerify(AppContext ac,
	  String title, String password)
	{
		AppFrame frame = (AppFrame)ac.get("PROP_FRM_AF");
		
		PasswordDialog pDialog = new PasswordDialog(ac, frame
		  ,title, false);
		
		pDialog.show();
		
		if (!pDialog.isCancelled())
		{
			// compare
			PasswordBuffer pBuff = pDialog.getData();			
			
			return pBuff.getPassword() != null
			  && password.equals(new String(pBuff.getPassword()));
		}
		
		return false;
	}
	
	public static void promptAndChange(AppContext ac,
	  PasswordBuffer pBuff)
	{
		AppFrame frame = (AppFrame)ac.get("PROP_FRM_AF");
				
		PasswordDialog pDialog = new PasswordDialog(ac, frame, true);
		
		// Data is loaded before show so the dialog opens with the current values; fillData writes
		// back only when the dialog was not cancelled.
		pDialog.setData(pBuff);
		
		pDialog.show();
		
		if (!pDialog.isCancelled())
			pDialog.fillData(pBuff);
	}

	public static boolean promptAndVerify(AppContext ac,
	  String title, char[] password)
	{
		return promptAndVerify(ac, title, String.valueOf(password));
	}

	/**
	 * Checks that encoding and then decoding the given
	 * password gives the same value back.
	 */
	public static boolean isRoundTripValid(AppContext ac, char[] pss)
	{
		try
		{
			char[] orig = decodeToChars(
				ac, encodeToString(ac, pss));
			
			if (!String.valueOf(pss).equals(
			  String.valueOf(orig)))
				return false;
		}
		catch(Throwable ex)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Cryptic methods to encode/decode password
	 */
	public static String encodeToString(AppContext ac,
	  char[] pss)
	{
		if (pss == null)
			return null;

		StringBuffer sBuff = new StringBuffer(AppContext.getAppProperty("wp1"));

		char cT;
		for (int i = 0; i < pss.length; i++)
		{
			cT = (char)(pss[i] - pss.length);

			sBuff.setCharAt(ac.getIntProperty("wp2." + String.valueOf(i)), cT);
		}
		
		String nSt;
		
		if (pss.length < 10)
			nSt = "0" + String.valueOf(pss.length);
		else
			nSt = String.valueOf(pss.length);
			
		sBuff.setCharAt(ac.getIntProperty("wp3.0")
		  , (char)(nSt.charAt(0) + 1));

		sBuff.setCharAt(ac.getIntProperty("wp3.1")
			  , (char)(nSt.charAt(1) + 1));
		
		return sBuff.toString();
	}
	
	/**
	 * Reverses encodeToString: the two stored digits are each lowered by one and parsed as the
	 * length, so '1' and '4' give 3; then each character at wp2.i is raised by that length.
	 */
	public static char[] decodeToChars(AppContext ac,
	  String sVal)
	{
		if (sVal == null)
			return null;

		StringBuffer sBuff = new StringBuffer("00");

		char cT;

		cT = (char)(sVal.charAt(ac.getIntProperty("wp3.0")) - 1);

		sBuff.setCharAt(0, cT);	    

		cT = (char)(sVal.charAt(ac.getIntProperty("wp3.1")) - 1);

		sBuff.setCharAt(1, cT);
		
		int nT = Integer.parseInt(sBuff.toString()),
		  oT;

		char[] pss = new char[nT];

		for (int i = 0; i < pss.length; i++)
		{
			oT = sVal.charAt(ac.getIntProperty("wp2." + String.valueOf(i)));

			pss[i] = (char)(oT + nT);
		}		
		
		return pss;
	}	
}
