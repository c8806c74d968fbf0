package unnamed;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

/**
 * ServiceLocator is the controller of a menu set: it creates the set's actions and items, its toolbar,
 * its popup menu and the mouse handler that shows the popup. The set is read from the main properties
 * under its id: <code>&lt;set&gt;.action.N</code> action ids (see {@link ActionDescriptor}),
 * <code>&lt;set&gt;.item.N</code> item names with <code>&lt;item&gt;.action</code> and
 * <code>&lt;item&gt;.type</code> (button, icon, toggle, check, radio, else a menu item), <code>&lt;item&gt;.selected</code>
 * (true: a check or radio item starts selected; the radio items of a set are one group),
 * <code>&lt;set&gt;.toolbar.N</code> item names or &lt;sp&gt;, <code>&lt;set&gt;.popup.N</code> action ids or
 * &lt;sp&gt;, and <code>&lt;set&gt;.view.N</code> message keys of the sub-view list.
 * This one is the loan account menu set.
 */
public class ServiceLocator {
	public AppContext context;
	public ActionComponentFactory factory;
	public ActionRegistry actions;
	private final String setId;

	private final ButtonGroup radioGroup = new ButtonGroup();
	private JPopupMenu popup;
	private MouseHandler mouseHandler;
	private JList editorList;
	private JList rendererList;

	public ServiceLocator(AppContext context, ActionComponentFactory factory, ActionRegistry actions) {
		this(context, factory, actions, "LAMS");
	}

	public ServiceLocator(AppContext context, ActionComponentFactory factory, ActionRegistry actions, String setId) {
		this.context = context;
		this.factory = factory;
		this.actions = actions;
		this.setId = setId;
	}

	private String getSetProperty(String kind, int i) {
		return context.getMainProperty(setId + "." + kind + "." + i);
	}

	/** Creates the actions and the items of the set. */
	public void build() {
		for (int i = 0; ; ++i) {
			String actionId = getSetProperty("action", i);
			if (actionId == null || actionId.length() == 0)
				break;
			actions.addAction(new ActionDescriptor(context, actionId));
		}
		for (int i = 0; ; ++i) {
			String itemName = getSetProperty("item", i);
			if (itemName == null || itemName.length() == 0)
				break;
			Action a = actions.getAction(context.getMainProperty(itemName + ".action"));
			if (a == null) {
				throw new RuntimeException(itemName + " action null");
			}
			factory.addItem(itemName, createItem(a, context.getMainProperty(itemName + ".type"),
				"true".equals(context.getMainProperty(itemName + ".selected"))));
		}
	}

	private AbstractButton createItem(Action a, String type, boolean selected) {
		if ("button".equals(type))
			return ActionComponentFactory.createButton(a);
		if ("icon".equals(type))
			return ActionComponentFactory.createIconButton(a);
		if ("toggle".equals(type))
			return ActionComponentFactory.createToggleButton(a);
		if ("check".equals(type))
			return ActionComponentFactory.createCheckBoxMenuItem(a, selected);
		if ("radio".equals(type)) {
			AbstractButton item = ActionComponentFactory.createRadioMenuItem(a);
			item.setSelected(selected);
			radioGroup.add(item);
			return item;
		}
		return new JMenuItem(a);
	}

	/** Builds the popup menu and the sub-view lists of the set. */
	public void start() {
		popup = new JPopupMenu();
		for (int i = 0; ; ++i) {
			String actionId = getSetProperty("popup", i);
			if (actionId == null || actionId.length() == 0)
				break;
			if ("<sp>".equals(actionId)) {
				popup.addSeparator();
			}
			else if (actions.getAction(actionId) != null) {
				popup.add(new JMenuItem(actions.getAction(actionId)));
			}
		}
		mouseHandler = new MouseHandler(popup);

		DefaultListModel views = new DefaultListModel();
		for (int i = 0; ; ++i) {
			String viewKey = getSetProperty("view", i);
			if (viewKey == null || viewKey.length() == 0)
				break;
			views.addElement(AppContext.getMessage(viewKey));
		}
		editorList = new JList(views);
		editorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		rendererList = new JList(views);
		rendererList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/** Builds a tool bar of the set with buttons of its own: Swing shows a component in one parent only. */
	public JToolBar getToolBar() {
		JToolBar toolBar = MenuBarBuilder.createToolBar();
		for (int i = 0; ; ++i) {
			String itemName = getSetProperty("toolbar", i);
			if (itemName == null || itemName.length() == 0)
				break;
			if ("<sp>".equals(itemName)) {
				toolBar.addSeparator();
			}
			else {
				AbstractButton item = factory.getItem(itemName);
				if (item == null) {
					throw new RuntimeException(itemName + " null");
				}
				toolBar.add(createItem(item.getAction(), context.getMainProperty(itemName + ".type"), false));
			}
		}
		return toolBar;
	}

	public MouseHandler getMouseHandler() {
		return mouseHandler;
	}

	public Action getAction(String actionId) {
		return actions.getAction(actionId);
	}

	public JList getEditorList() {
		return editorList;
	}

	public JList getRendererList() {
		return rendererList;
	}
}
