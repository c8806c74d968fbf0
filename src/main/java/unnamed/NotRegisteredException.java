package unnamed;

/**
 * The product is not registered.
 */
public class NotRegisteredException extends AppException4 {
    public NotRegisteredException() { super(); }
    public NotRegisteredException(String message) { super(message); }
}
