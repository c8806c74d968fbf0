package unnamed;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Properties;

public final class PropertyTextCodec {

	/**
	 * Calculate the digest value hex string.
	 * @param b the buffer
	 * @param algorithm the digest algorithm
	 * @return the digest hex string value.
	 */
	private static final String digestHex(byte[] b, String algorithm) {
		StringBuffer digest = new StringBuffer("");		
		try {
			MessageDigest MD5 = MessageDigest.getInstance(algorithm);
			MD5.update(b);
			byte[] c = MD5.digest();
			int l = c.length;
			for (int i = 0; i < l; i++) {
				// Each digest byte becomes two lowercase hex digits: -1 gives "ff", 10 gives "0a";
				// MD5 yields 32 characters.
				String t = Integer.toHexString(0xFF & c[i]);
				if (t.length() == 1)
					digest.append("0");
				digest.append(t.toLowerCase());
			} // next i			
		} catch (Exception ex) {
			digest = new StringBuffer(ex.toString());
		} // end try/catch	
		return digest.toString();
	} // end digestHex(..)

	/**
	 * Convert a string to properties.
	 * @param b the buffer
	 * @return the properties
	 */
	public static final Properties stringToProperties(String b) {
		Properties p = new Properties();
		try {
			// Any load failure is rethrown unchecked with its message.
			p.load(new ByteArrayInputStream(b.getBytes()));
		} catch (Exception ex) {
			throw new RuntimeException("cnvStToPr => [" + ex.getMessage() + "]");
		} // end try/catch
		return p;
	} // end stringToProperties(..)

	/**
	 * Convert the properties to text.
	 * @param p the properties
	 * @return the text
	 */
	public static final String propertiesToText(Properties p) {		
		StringBuffer b = new StringBuffer("");
		String k;
		// propertyNames also lists defaults, and not in insertion order. Each entry becomes one
		// "key=value" line ending in CRLF.
		Enumeration e = p.propertyNames();
		while ( e.hasMoreElements() ) {
			k = (String)e.nextElement();
			b.append(k).append("=").append(p.getProperty(k)).append("\r\n");
		} // end while			
		return b.toString();
	} // end propertiesToText(..)
	
	/**
	 * Encode the properties to text.  The text holds the lines
	 * <br>key0 &nbsp;&nbsp = number of key data rows
	 * <br>key00 = digest of the concatenated key data rows
	 * <br>key0N = row of key data
	 * @param p the properties
	 * @return the encoded text
	 */
	public static final String encodeProperties(Properties p) {
		// Empty properties encode to "", which decodeProperties rejects with "[key0] missing".
		if ( p.size() == 0 )			
			return "";
		String 
			b = propertiesToText(p);
		b = TextCodec.encode(b.getBytes(), 8);
		b = TextCodec.encode(b.getBytes(), 8);
		// Decoding turns every '.' back into '=', so the encoded text must not contain '.' of its
		// own.
		b = b.replace('=', '.');
		StringBuffer h = new StringBuffer("");
		// The digest covers the joined text after '=' became '.', the same text decodeProperties
		// hashes.
		String 
			e = digestHex(b.getBytes(), "MD5"),
			t;
		int 
			i = 0;
		// Split into 63-character lines: 130 characters give key01 and key02 with 63 each and
		// key03 with 4, a count of 3. The last line has no CRLF.
		while ( b.length() > 63 ) {
			i++;
			h.append("key0" + i + "=" + b.substring(0, 63) + "\r\n");
			b = b.substring(63);
		} // end while
		if ( b.length() > 0 ) {
			i++;
			h.append("key0" + i + "=" + b);
		} // end if
		t = TextCodec.encode(e.getBytes());
		t = t.replace('=', '.');
		// Inserted in front so the output starts key0, key00, then the data lines. Since i starts
		// at 1, "key0" + i never equals key00.
		h.insert(0, "key00=" + t + "\r\n");
		t = String.valueOf(i);
		t = TextCodec.encode(t.getBytes());
		t = t.replace('=', '.');
		h.insert(0, "key0=" + t + "\r\n");		
		return h.toString();
	} // end encodeProperties(..)

	/**
	 * Decode the properties written by encodeProperties.
	 * @param p the encoded properties
	 * @return the properties
	 */
	public static final Properties decodeProperties(Properties p) {
		String t = p.getProperty("key0");
		if ( t == null || "".equals(t.trim()) )
			throw new RuntimeException("dcPrp.lns => [key0] missing");
		t = t.trim();
		int 
			lnes = Integer.parseInt(new String(TextCodec.decode(t.replace('.', '='))));
		t = p.getProperty("key00");
		if ( t == null || "".equals(t.trim()) )
			throw new RuntimeException("dcPrp.md => [key00] missing");
		t = t.trim();
		String		
			md = new String(TextCodec.decode(t.replace('.', '=')));
		StringBuffer b = new StringBuffer("");
		t = "";
		// A count of zero leaves an empty buffer whose digest must still match. A missing line
		// aborts with its key named.
		for (int i = 1; i <= lnes; i++) {
			t = p.getProperty("key0" + i);
			if ( t == null )
				throw new RuntimeException("dcPrp.txtLne => [key0" + i + "] missing");
			b.append(t.trim());
		} // next i
		String			
			e = digestHex(b.toString().getBytes(), "MD5");
		// Checked before decoding, so altered lines fail here rather than inside TextCodec.
		if ( !md.equals(e) )
			throw new RuntimeException("dcPrp.calc nomtch => [" + md + "][" + e + "]");			
		t = new String(TextCodec.decode(b.toString().replace('.', '=')));
		// The two decodes undo the two encodes in encodeProperties.
		t = new String(TextCodec.decode(t));
		return stringToProperties(t);
	} // end decodeProperties(..)
	
} // end class PropertyTextCodec
