package unnamed;

import java.util.Properties;

/**
 * LicenseManager is the licence state of the running application, with the online activation requests.
 * No activation is accepted by this build (see {@link LicenseInfo}).
 */
public class LicenseManager extends LicenseInfo {

	public LicenseManager(AppContext context) {
		super(context);
	}

	public boolean hasLicenseKey() {
		return getLicenseKey().length() > 0;
	}

	public String getUserId() {
		return hasKey() && store.getEmail() != null ? store.getEmail() : "";
	}

	/** The request sent to the activation server: product, build and the licence key or user id */
	public String createRequestKey() {
		return AppContext.getAppProperty("ap7") + "-" + AppContext.getAppProperty("ap9") + "-"
				+ (hasLicenseKey() ? getLicenseKey() : getUserId());
	}

	public void storeActivation(Properties reply) throws ActivationException {
		throw new ActivationException("activation not valid");
	}

	/** Reads the stored record again */
	public void resetState() {
		store = null;
		hasKey();
	}
}
