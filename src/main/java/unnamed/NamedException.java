/*
 * Exception type whose two constructors pass straight through to AppException4.
 */
package unnamed;

public class NamedException extends AppException4 {
    public NamedException() { super(); }
    public NamedException(String name) { super(name); }
}
