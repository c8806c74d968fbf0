package unnamed;

/**
 * MscaRptmsModel is the controller of the report menu set.
 */
public class MscaRptmsModel extends ServiceLocator {

	public MscaRptmsModel(AppContext context, ActionComponentFactory factory, ActionRegistry actions) {
		super(context, factory, actions, "RPTMS");
	}
}
