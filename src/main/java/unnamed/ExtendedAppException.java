/*
 * Subclass of AppException4 that adds only a no-argument constructor and a message constructor.
 */
package unnamed;

public class ExtendedAppException extends AppException4
{
    public ExtendedAppException()
    {
    }

    public ExtendedAppException( String text)
    {
        super( text);
    }
}
