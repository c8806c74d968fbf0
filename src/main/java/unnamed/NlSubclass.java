package unnamed;

/**
 * A jar of the application failed its integrity check.
 */
public class NlSubclass extends AppException4 {
    public NlSubclass(String message) { super(message); }
}
