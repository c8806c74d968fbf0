/*
 * Subtype of FormatException with no extra state; constructors just delegate.
 */
package unnamed;

public class ProcessException extends FormatException {

    public ProcessException() { super(); }
    public ProcessException(String message) { super(message); }

}
