/*
 * Base for controllers that share a context, a component factory, an action registry and the main
 * frame. Subclasses supply four hooks: initialize runs create then layout, and refresh runs update
 * then refresh.
 */
package unnamed;

import javax.swing.Action;

public abstract class BaseController {
	
	public AppContext context;
	public ActionComponentFactory model;
	public ActionRegistry actionRegistry;
	public AppFrame frame;

	public BaseController(AppContext context, ActionComponentFactory model, ActionRegistry ar) {
		this.context = context;
		this.model = model;
		this.actionRegistry = ar;
		// The frame is read once, here, so a frame put in the context after construction is not
		// seen.
		this.frame = (AppFrame) context.get("PROP_FRM_AF");
	}

	public void initialize() {
		createComponents();
		layoutComponents();
	}

	public void refresh() {
		updateComponents();
		refreshComponents();
	}

	public Action getAction(String key) {
		return this.actionRegistry.getAction(key);
	}

	public abstract void createComponents();

	public abstract void layoutComponents();

	public abstract void updateComponents();

	public abstract void refreshComponents();

}
