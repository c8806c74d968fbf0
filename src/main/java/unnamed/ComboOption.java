/*
 * Holds a fixed description and key. getDescription, getComboDesc and toString all return the
 * description, so lists show the text while callers read the key.
 */
package unnamed;

public class ComboOption implements ComboDescribable {
	private String description;
	private String key;
	
	public ComboOption(String parmDescription, String parmKey) {
		description = parmDescription;
		key = parmKey;
	}
	
	public String getDescription() {
		return (description);
	}
	
	public String getKey() {
		return (key);
	}
	
	public String getComboDesc() {
		return (description);
	}
	
	public String toString() {
		return (description);
	}
}
