/*
 * Exception subclass of AppException4 with no-message and message constructors.
 */
package unnamed;

public class AppException5 extends AppException4
{
    public AppException5()
    {
    }
    public AppException5(String exc)
    {
        super(exc);
    }
}
