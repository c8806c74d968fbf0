package unnamed;

/**
 * Base of the exceptions for badly formatted or invalid input and set-up.
 */
public class FormatException extends AppException4 {
    public FormatException() { super(); }
    public FormatException(String message) { super(message); }
}
