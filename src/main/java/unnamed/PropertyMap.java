package unnamed;

/**
 * PropertyMap is the controller of the main frame menu set.
 */
public class PropertyMap extends ServiceLocator {

	public PropertyMap(AppContext context, ActionComponentFactory factory, ActionRegistry actions) {
		super(context, factory, actions, "MA");
	}
}
