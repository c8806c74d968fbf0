package unnamed;

/**
 * The licence configuration could not be read or is not valid.
 */
public class ConfigException extends AppException4 {
    public ConfigException(String message) { super(message); }
}
