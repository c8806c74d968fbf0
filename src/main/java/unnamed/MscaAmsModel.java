package unnamed;

/**
 * MscaAmsModel is the controller of the bank account menu set.
 */
public class MscaAmsModel extends ServiceLocator {

	public MscaAmsModel(AppContext context, ActionComponentFactory factory, ActionRegistry actions) {
		super(context, factory, actions, "AMS");
	}
}
