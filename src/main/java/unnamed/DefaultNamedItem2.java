/*
 * Subclass of AppException4 with constructors only, one forwarding a message.
 */
package unnamed;

public class DefaultNamedItem2 extends AppException4 {
  public DefaultNamedItem2() {
  }

  public DefaultNamedItem2(String message) {
    super(message);
  }
}
