package unnamed;

/**
 * The application jar could not be read or is not the expected one.
 */
public class AppJarException extends AppException4 {
    public AppJarException(String message) { super(message); }
}
