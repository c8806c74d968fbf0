/*
 * Subclass of NotRegisteredException that has only a no-argument constructor and a message
 * constructor.
 */
package unnamed;

public class ExtendedNotRegisteredException extends NotRegisteredException
{
    public ExtendedNotRegisteredException()
    {
    }

    public ExtendedNotRegisteredException( String text)
    {
        super( text);
    }
}
