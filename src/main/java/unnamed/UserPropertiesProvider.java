/*
 * Single-method contract for objects that supply user properties as a Properties.
 */
package unnamed;

import java.util.Properties;

public interface UserPropertiesProvider {
  public Properties getUserProperties();
}
