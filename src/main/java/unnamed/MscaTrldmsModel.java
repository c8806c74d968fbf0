package unnamed;

/**
 * MscaTrldmsModel is the controller of the transaction load menu set.
 */
public class MscaTrldmsModel extends ServiceLocator {

	public MscaTrldmsModel(AppContext context, ActionComponentFactory factory, ActionRegistry actions) {
		super(context, factory, actions, "TRLDMS");
	}
}
