package unnamed;

/**
 * A resource was not found where it was expected.
 */
public class ResourceLocationException extends Exception {
    public ResourceLocationException(String message) { super(message); }
}
