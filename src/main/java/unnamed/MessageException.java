/*
 * Holds an optional message text through the two TextValue constructors.
 */
package unnamed;

public class MessageException
    extends TextValue {

  public MessageException() {
    super();
  }

  public MessageException(String msg) {
    super(msg);
  }
}
