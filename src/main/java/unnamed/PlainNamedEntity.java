/*
 * Subclass of AppException4 offering its no-argument and message constructors.
 */
package unnamed;

public class PlainNamedEntity extends AppException4
{
  public PlainNamedEntity()
  {
    super();
  }

  public PlainNamedEntity(String msg)
  {
    super(msg);
  }
}
