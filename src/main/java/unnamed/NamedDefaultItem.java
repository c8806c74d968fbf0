/*
 * Subclass of AppException4 adding no state; both constructors pass straight through.
 */
package unnamed;

public class NamedDefaultItem extends AppException4 {
	public NamedDefaultItem() {
		super();
	}

	public NamedDefaultItem(String parmMessage) {
		super(parmMessage);
	}

}
