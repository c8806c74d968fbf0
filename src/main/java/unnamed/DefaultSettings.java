package unnamed;

import java.util.Collection;

/**
 * Default report settings; every query returns an empty answer.
 */
public class DefaultSettings {

    /**
     * Wraps the object's string form in quotation marks, or returns
     * a zero-length string if the passed in object is null.
     */
    public static String quote(Object o) {
        if (o == null)
            return "";
        // For example, quote(5) gives "5" including the quotation marks.
        return new StringBuffer().append("\"")
                .append(o.toString()).append("\"")
                .toString();
    }

    public boolean isSupported() {
        return false;
    }

    /**
     * Returns null, not an empty array, so callers must handle null.
     */
    public String[] getColumnNames() {
        return null;
    }

    public int getDefaultCount() {
        // The only default here that is not zero, false or null.
        return 1;
    }

    public String[] getHeaders() {
        return null;
    }

    public String[] getFooters() {
        return null;
    }

    public int getSpan() {
        return 0;
    }

    /**
     * Returns null by default.
     */
    public Collection getItems(int column) {
        return null;
    }

    public boolean isEnabledAt(int column) {
        return false;
    }

    public String[] getRowHeaders(int column) {
        return null;
    }

    public int getDefaultSpan() {
        return 0;
    }

}
