package unnamed;

/**
 * A field is missing in a reply.
 */
public class MissingFieldException extends Exception {
    public MissingFieldException() { super(); }
    public MissingFieldException(String message) { super(message); }
}
