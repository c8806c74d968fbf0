/*
 * Exception type that adds a no-argument constructor and a message constructor to AppException4.
 */
package unnamed;

/** Very basic exception.
 */
public class AppException extends AppException4 {

    public AppException() {
    }

    public AppException(String msg) {
        super(msg);
    }

}
