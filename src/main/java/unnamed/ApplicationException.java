package unnamed;

/**
 * Exception class.
 *
 */

public class ApplicationException extends TextValue {

    /**
     * Create ApplicationException object.
     */
    public ApplicationException() {
        // Both constructors only pass to TextValue. This class adds no state.
        super();
    }

    /**
     * Create ApplicationException object.
     * @param message <code>String</code> the message.
     */
    public ApplicationException(String message) {
        super(message);
    }

}
