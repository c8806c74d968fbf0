package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * ActionRegistry holds the application's action instances by name, and exposes
 * utility methods that help manage these actions.
 */
public class ActionRegistry {

	public static boolean defaultEnabled = true;
	
	public static boolean suppressEvents = false;

	public static boolean defaultVisible = true;

	/** Default value of the forced flag when setting the enabled state */
	public static boolean forceDisabled = false;
	
	/** Values of the enable flag */
	public static final boolean ENABLED = true;
	public static final boolean DISABLED = false;

	/** Values of the forced flag: the default (menu) group and the frame state are applied even while the frame is locked */
	public static final boolean DEFAULT_GROUP = true;
	public static final boolean STATE = true;
	public static final boolean ACTION_GROUP = false;

	public static String cutKeyPrefix;
	
	public static String pasteKeyPrefix;

	/** General purpose context */
	public AppContext c;
	
	/** The application frame */
	private AppFrame mainFrame;
	
	public Map actionMap = new HashMap();
	private Map editorActions;
	
	/**
	 * Instantiates ActionRegistry.
	 * 
	 * @param context the application context
	 */
	public ActionRegistry(AppContext context) {
		c = context;
		mainFrame = (AppFrame) c.get("PROP_FRM_AF");
		cutKeyPrefix = AppContext.getAppProperty("ap18");
		pasteKeyPrefix = AppContext.getAppProperty("ap19");
		initEditorActions();
	}
	
	/**
	 * Gets the mnemonic of an action that uses its first character as mnemonicString.
	 * @param mnemonicString string whose first character is the mnemonic
	 * @return The uppercase mnemonic or 0
	 */
	public static int mnemonicOf(String mnemonicString) {
		// Null or empty gives 0. Only ASCII letters give a mnemonic, and lowercase is returned as
		// uppercase, e.g. "save" gives 'S' (83). Digits and other characters give 0.
		if (mnemonicString == null || mnemonicString.length()==0) {
			return (0);
		}
		try {
			char mnemonicChar = mnemonicString.charAt(0);
			
			if (mnemonicChar >= 'A' && mnemonicChar <= 'Z') {
				return (mnemonicChar);
			}
			else if (mnemonicChar >= 'a' && mnemonicChar <= 'z') {
				return (mnemonicString.toUpperCase().charAt(0));
			}
		}
		catch (Exception e) {
			return (0);
		}
		return (0);
	}

	/**
	 * Sets state of all actions to false.
	 */
	public void disableAll() {
		Collection actions = actionMap.values();
		Iterator i = actions.iterator();
		
		while (i.hasNext()) {
			Action a = (Action) i.next();
			a.setEnabled(false);
		}
	}
	
	/**
	 * Null actions are ignored, so an unknown name passed to the String overload does nothing.
	 */
	public void setActionState(Action a, boolean enable, boolean forced) {
		if (a == null) {
			return;
		}
		// The requested state is recorded under "MA_LSTENBSTS" even when it is not applied, so
		// restoreEnabledState can apply it later.
		putValueIfSet(a, "MA_LSTENBSTS", new Boolean(enable));
		// Unless forced, the state reaches the action only while the frame's isShouldOpen() is
		// false; otherwise only the recorded value changes.
		if (forced || mainFrame.isShouldOpen() == false) {
			a.setEnabled(enable);
		}
	}
	public void setActionState(String actionName, boolean enable, boolean forced) {
		setActionState(getAction(actionName), enable, forced);
	}
	public void setActionEnabled(Action a,boolean enabled) {
		setActionState(a,enabled,forceDisabled);
	}

	public void setActionEnabled(String actionName, boolean enable) {
		setActionState(actionName,enable,forceDisabled);
	}
	/**
	 * Sets enabled state based on previously saved enabled state.
	 */
	public void restoreEnabledState() {
		Collection actions = actionMap.values();
		Iterator i = actions.iterator();
		Action a;

		while (i.hasNext()) {
			a = (Action) i.next();
			// Applies the value last recorded by setActionState, whatever the frame state;
			// buildAction records one for every action it builds.
			a.setEnabled(((Boolean) a.getValue("MA_LSTENBSTS")).booleanValue());
		}
	}

	/**
	 * Initializes the Editor Actions
	 */
	private void initEditorActions() {
		loadEditorActions();
	}

	/**
	 * Puts a value for the key into the action only if the value isn't null.
	 * 
	 * @param a
	 *            The action
	 * @param key
	 *            The key
	 * @param value
	 *            The value
	 */
	private void putValueIfSet(Action a, String key, Object value) {
		if (value != null) {
			a.putValue(key, value);
		}
	}

	/**
	 * Gets action for the specified name.
	 * @param name The name of the action
	 * @return The associated action
	 */
	public Action getAction(String name) {
		return ((Action) actionMap.get(name));
	}

	/**
	 * Populates the editor actions Map with editor kit actions.
	 */
	private void loadEditorActions() {
		// A throwaway text field supplies the editor kit's default actions, keyed by their NAME
		// value, such as "cut-to-clipboard".
		JTextComponent tc = new JTextField(" ");
		editorActions = new HashMap();
		Action[] a = tc.getActions();
		Action currAction;

		for (int i = 0; i < a.length; i++) {
			currAction = a[i];
			editorActions.put(currAction.getValue(Action.NAME), currAction);
		}
	}
	
	/**
	 * Finds an action from the underlying editor kit.
	 * 
	 * @param actionID The id of the action
	 */
	private Action findEditorAction(String actionID) {
		// Only the cut, copy and paste ids map to editor kit actions; any other id gives null.
		if (actionID == "MA_ECUTA") {
			return ((Action) editorActions.get("cut-to-clipboard"));
		}
		else if (actionID == "MA_ECOPYA") {
			return ((Action) editorActions.get("copy-to-clipboard"));
		}
		else if (actionID == "MA_EPASTEA") {
			return ((Action) editorActions.get("paste-from-clipboard"));
		}
		return (null);
	}

	/**
	 * Creates and stores an action or sets its enabled state based upon the descriptor.
	 * 
	 * @param de the action descriptor
	 */
	public void addAction(ActionDescriptor de) {
		try {
			// A descriptor whose build throws is logged and left out of the map. A later
			// descriptor with the same id replaces the earlier action.
			actionMap.put(de.getId(), buildAction(de));
		}
		catch (Exception e) {
			System.err.println("Exception building action " + de + " -> " + e);
		}
	}

	/**
	 * Builds the action object based upon a configuration descriptor object.
	 * @param de the action descriptor
	 * @return The value of buildAction
	 * @throws Exception
	 */
	private Action buildAction(ActionDescriptor de) throws Exception {
		Action act;

		// Editor actions come from the map filled at construction, so the same instance is
		// returned each time that id is built.
		if (de.isEditorAction()) {		
			act = findEditorAction(de.getId());
		}
		else {
			act = de.getAction();
			if (act instanceof BaseAction) {
				((BaseAction) act).init(c);
			}
		}
		// Only non-null descriptor values are written, so the action keeps its existing values
		// wherever the descriptor leaves them null.
		putValueIfSet(act, Action.NAME, de.getName());
		putValueIfSet(act, Action.SMALL_ICON, de.getIcon());
		putValueIfSet(act, Action.SHORT_DESCRIPTION, de.getShortDescription());
		putValueIfSet(act, Action.LONG_DESCRIPTION, de.getLongDescription());
		putValueIfSet(act, Action.ACTION_COMMAND_KEY, de.getCommandKey());
		putValueIfSet(act, Action.ACCELERATOR_KEY, de.getAccelerator());
		
		if (de.getMnemonicName() == null) {
		}
		
		
		putValueIfSet(act, "MA_MNCNAME", de.getMnemonicName());
		// Uses the forceDisabled default, so while the frame's isShouldOpen() is true the
		// descriptor's state is only recorded.
		setActionEnabled(act, de.isEnabled());
		return (act);
	}
}
