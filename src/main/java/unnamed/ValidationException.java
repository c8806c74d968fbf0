/*
 * Subtype of FormatException with no state of its own; both constructors delegate.
 */
package unnamed;

public class ValidationException extends FormatException {

    public ValidationException() { super(); }
    public ValidationException(String message) { super(message); }

}
