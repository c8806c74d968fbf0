package unnamed;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * ActionDescriptor describes one action of a menu set, as read from the main properties:
 * <code>&lt;id&gt;.class</code> (action class, in this package unless qualified), <code>&lt;id&gt;.editor</code>
 * (true for the text editor actions), <code>&lt;id&gt;.name</code>, <code>&lt;id&gt;.desc</code>,
 * <code>&lt;id&gt;.ldesc</code> (message keys), <code>&lt;id&gt;.icon</code> (small icon file),
 * <code>&lt;id&gt;.cmd</code> (action command), <code>&lt;id&gt;.key</code> (accelerator key stroke),
 * <code>&lt;id&gt;.mnc</code> (message key of the mnemonic), <code>&lt;id&gt;.enabled</code> and <code>&lt;id&gt;.arg</code>
 * (a text handed to the constructor of the action class).
 */
public class ActionDescriptor {
	private AppContext context;
	private String id;

	public ActionDescriptor(AppContext context, String id) {
		this.context = context;
		this.id = id.intern(); // ActionRegistry.findEditorAction compares ids with ==
	}

	private String get(String key) {
		String value = context.getMainProperty(id + "." + key);
		if (value == null || value.length() == 0) {
			return (null);
		}
		return (value);
	}

	private String getText(String key) {
		String messageKey = get(key);
		return (messageKey == null) ? null : AppContext.getMessage(messageKey);
	}

	public String getId() {
		return id;
	}

	public boolean isEditorAction() {
		return "true".equals(get("editor"));
	}

	public Action getAction() throws Exception {
		String className = get("class");
		if (className == null) {
			throw new RuntimeException(id + " class null");
		}
		if (className.indexOf('.') < 0) {
			className = getClass().getPackage().getName() + "." + className;
		}
		String arg = get("arg");
		if (arg != null) {
			return ((Action) Class.forName(className).getConstructor(String.class).newInstance(arg));
		}
		return ((Action) Class.forName(className).newInstance());
	}

	public String getName() {
		return getText("name");
	}

	public Icon getIcon() {
		String file = get("icon");
		return (file == null) ? null : context.getIcon(file);
	}

	public String getShortDescription() {
		return getText("desc");
	}

	public String getLongDescription() {
		return getText("ldesc");
	}

	public String getCommandKey() {
		return get("cmd");
	}

	public KeyStroke getAccelerator() {
		String key = get("key");
		return (key == null) ? null : KeyStroke.getKeyStroke(key);
	}

	public String getMnemonicName() {
		return get("mnc");
	}

	public boolean isEnabled() {
		String enabled = get("enabled");
		return (enabled == null) ? ActionRegistry.defaultEnabled : "true".equals(enabled);
	}

	public String toString() {
		return id;
	}
}
