package unnamed;

/**
 * AtmTchngXtraFcd is the Lite edition facade of the auto-match extras: the options are shown but not usable.
 */
public class AtmTchngXtraFcd extends AccountDefaultsProvider {

	public boolean isEnabled() {
		return true;
	}

	public boolean isVisible() {
		return false;
	}
}
