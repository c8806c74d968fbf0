package unnamed;

/**
 * MscaCmsModel is the controller of the category menu set.
 */
public class MscaCmsModel extends ServiceLocator {

	public MscaCmsModel(AppContext context, ActionComponentFactory factory, ActionRegistry actions) {
		super(context, factory, actions, "CMS");
	}
}
