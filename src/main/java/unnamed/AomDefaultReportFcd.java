package unnamed;

/**
 * AomDefaultReportFcd is the Lite edition facade of the premium module: registration and key entry are
 * available, the module itself is named after the product and its Pro-only options are marked so.
 */
public class AomDefaultReportFcd implements Labeled {

	public boolean isEnabled() {
		return true;
	}

	public boolean isVisible() {
		return true;
	}

	public boolean isLocked() {
		return false;
	}

	public String getTitle() {
		return AppContext.getAppProperty("ap5");
	}

	public String getName() {
		return AppContext.getAppProperty("ap5.1");
	}

	public String getDescription() {
		return "(Pro version only)";
	}
}
