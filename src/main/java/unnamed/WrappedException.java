package unnamed;

/**
 * WrappedException carries the message of an unexpected start-up error; the message is a message key.
 */
public class WrappedException extends AppException4 {
    public WrappedException(String message) { super(message); }
}
