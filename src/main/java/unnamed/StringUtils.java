package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * This class contains auxiliary string handling methods.
 */
public class StringUtils {

    public static final String nullToEmpty(String in) {
        return (in==null) ? "" : in;
    }

    /**
     * If a text length is greter than a max length specified,
     * cut the source string to fit the max size. Use a
     * truncateStr as the tail.
     */
    public static String truncateWith(String src, String truncateStr, int maxLen) {
        String rv;
        String ts;
        if (src == null)
            return src;
        if (src.length() <= maxLen) {
            return src;
        }
        ts = (truncateStr == null) ? "" : truncateStr;
        // The result is exactly maxLen long, e.g. ("abcdefgh", "...", 6) gives "abc...". maxLen
        // must be at least the tail length, or substring throws.
        rv = src.substring(0, maxLen - ts.length()) + ts;
        return rv;
    }

    /**
     * If the value0 equals to value1 return result0, otherwise return result1.
     */
    public static String ifEqual(String result0, String result1,
            int value0, int value1) {
        if (value0 == value1) {
            return result0;
        } else {
            return result1;
        }
    }

    /**
     * If the value equals to 1 return result0, otherwise return result1.
     */
    public static String ifEqualOne(String result0, String result1, int value) {
        return ifEqual(result0, result1, value, 1);
    }

    /**
     * If the value0 is approx equal to value1 return result0, otherwise return result1.
     */
    public static String ifApproxEqual(String result0, String result1,
            double value0, double value1) {
        // Exclusive tolerance of 0.001 on either side: 1.0 vs 1.0005 matches, 1.0 vs 1.002 does
        // not.
        if (value0 > value1 - 0.001 && value0 < value1 + 0.001) {
            return result0;
        } else {
            return result1;
        }
    }

    /**
     * If mapping is present, replaces each of its keys (as a regular
     * expression) with the corresponding value. It also strips HTML tags.
     */
    public static String replaceAndStripTags(String in, Map mapping) {
        String outStr = in;
        if (mapping != null) {
            Set keys = mapping.keySet();
            for (Iterator it = keys.iterator(); it.hasNext();) {
                String key = (String) it.next();
                // Keys are regular expressions and values are replacement strings, so '$' and '\'
                // in values are special. Order follows the map's iteration order.
                outStr = outStr.replaceAll(key, (String) mapping.get(key));
            }
        }
        // Stripping runs after replacement, so tags introduced by values are removed too.
        // Non-greedy, so each tag goes separately. Tags broken across lines stay, since '.' does
        // not match line breaks.
        return outStr.replaceAll("\\<.*?\\>", "");
    }

    /**
     * Build a random string consisting of lating chars and digits.
     */
    public static String randomAlphanumeric(int len) {
        Random gen = new Random();
        // 35 symbols: the lowercase letters and the digits 1 to 9, without '0'.
        char[] chars = new char[] { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i',
            'j', 'k', 'l', 'm','n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w',
            'x', 'y', 'z', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
        int pos;
        int length = chars.length;
        StringBuffer temp = new StringBuffer();
        // A len of zero or less yields an empty string.
        for (int i = 0; i < len; ++i) {
            pos = gen.nextInt(length);
            temp.append(chars[pos]);
        }
        return temp.toString();
    }

}
