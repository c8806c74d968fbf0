package unnamed;

/**
 * One licence upgrade offered to the user; LicenseInfo.getUpgrades() maps
 * each upgrade name to one of these.
 */
public class UpgradeOption {

	private String description;

	public UpgradeOption(String description) {
		this.description = description;
	}

	/**
	 * @return the html description shown on the upgrade's page.
	 */
	public String getDescription() {
		return description;
	}
}
