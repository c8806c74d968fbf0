/*
 * Exception subtype whose constructors only pass an optional message on to AppException4.
 */
package unnamed;

public class AppException3 extends AppException4 {
  public AppException3() {
    super();
  }

  public AppException3(String sMessage) {
    super(sMessage);
  }
}
