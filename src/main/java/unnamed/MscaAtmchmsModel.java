package unnamed;

/**
 * MscaAtmchmsModel is the controller of the auto-match menu set.
 */
public class MscaAtmchmsModel extends ServiceLocator {

	public MscaAtmchmsModel(AppContext context, ActionComponentFactory factory, ActionRegistry actions) {
		super(context, factory, actions, "ATMCHMS");
	}
}
