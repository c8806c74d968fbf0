package unnamed;

/**
 * PanelModel is the controller of the loan report menu set.
 */
public class PanelModel extends ServiceLocator {

	public PanelModel(AppContext context, ActionComponentFactory factory, ActionRegistry actions) {
		super(context, factory, actions, "LNRPTMS");
	}
}
