/*
 * Subclass of AppException4 adding no state; both constructors pass straight through.
 */
package unnamed;

public class NamedItem extends AppException4 {
	public NamedItem() {
		super();
	}

	public NamedItem(String parmMessage) {
		super(parmMessage);
	}

}
