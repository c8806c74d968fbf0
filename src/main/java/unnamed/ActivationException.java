package unnamed;

/**
 * A licence key could not be activated.
 */
public class ActivationException extends AppException4 {
    public ActivationException(String message) { super(message); }
}
