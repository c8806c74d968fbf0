/*
 * A TextValue subtype built either empty or from a given name.
 */
package unnamed;

public class DefaultNamedItem extends TextValue
{
  public DefaultNamedItem(){

  }
  public DefaultNamedItem(String name){
    super(name);
  }

}
