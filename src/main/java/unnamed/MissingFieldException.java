package unnamed;

/**
 * A field is missing in a reply.
 */
public class MissingFieldException extends Exception {
    public MissingFieldException() { super(); }
}
