/*
 * Subclass of AppException4 offering its no-argument and message constructors.
 */
package unnamed;

public class ValueNamedEntity extends AppException4
{
  public ValueNamedEntity()
  {
    super();
  }

  public ValueNamedEntity(String msg)
  {
    super(msg);
  }
}
