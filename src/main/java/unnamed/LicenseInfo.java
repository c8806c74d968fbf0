package unnamed;

import app.LocalizedText;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * LicenseInfo is the licence state of the installation. The licence record is a {@link SettingsStore} over a
 * {@link LocalizedText}, kept in the file <code>ap21</code> of the user property directory. On the first start
 * the record shipped with the product (resource <code>ap22 + ap21</code>) is copied there: it is the trial, started
 * now, with its length (<code>lk11</code> months or <code>lk11.1</code> days) and grace (<code>lk12</code> months).
 * This build holds no key or activation check, so no key and no activation is ever accepted: the installation
 * stays a trial.
 */
public class LicenseInfo {
	public AppContext context;
	public SettingsStore store;
	private String lastError;

	public LicenseInfo(AppContext context) {
		this.context = context;
	}

	/** True when an entry value of the record applies to the build: equal, or a prefix ending with '*' */
	public static boolean matches(String value, String build) {
		if (value == null || build == null) {
			return false;
		}
		if (value.endsWith("*")) {
			return build.startsWith(value.substring(0, value.length() - 1));
		}
		return value.equalsIgnoreCase(build);
	}

	public String getLicenseCodeStoreFile() {
		return AppContext.getAppProperty("user.app.prop.dir") + AppContext.getAppProperty("ap21");
	}

	private LocalizedText readRecord(InputStream in) throws Exception {
		ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(in));
		try {
			return (LocalizedText) ois.readObject();
		}
		finally {
			ois.close();
		}
	}

	/** Reads the stored record, if there is one; used where the licence is only shown */
	private SettingsStore getStore() {
		if (store == null) {
			File f = new File(getLicenseCodeStoreFile());
			if (f.isFile()) {
				try {
					store = new SettingsStore(context, readRecord(new FileInputStream(f)));
				}
				catch (Exception e) {
					store = null;
				}
			}
		}
		return store;
	}

	/**
	 * Loads the licence record; on the first start the shipped trial record is started and stored.
	 */
	public void loadLicense() throws ConfigException, AppException, PlainNamedEntity {
		File f = new File(getLicenseCodeStoreFile());
		if (f.isFile()) {
			try {
				store = new SettingsStore(context, readRecord(new FileInputStream(f)));
			}
			catch (Exception e) {
				throw new PlainNamedEntity(f.getPath() + " " + e);
			}
		}
		else {
			String resource = AppContext.getAppProperty("ap22") + AppContext.getAppProperty("ap21");
			InputStream in = getClass().getClassLoader().getResourceAsStream(resource);
			if (in == null) {
				throw new ConfigException(resource);
			}
			try {
				store = new SettingsStore(context, readRecord(in));
			}
			catch (Exception e) {
				throw new ConfigException(resource + " " + e);
			}
			// the trial starts now
			store.getLk().setProperty("lk6", String.valueOf(System.currentTimeMillis()));
			store.updateLk15();
			store.updateLk16();
			try {
				storeLicenseCode();
			}
			catch (Exception e) {
				throw new AppException(f.getPath() + " " + e);
			}
			// a new licence record was installed: the start shows the licence notice (AppFrame.checkVersion)
			context.put("PROP_LK_NLK", "PROP_LK_NLK");
		}
	}

	/** Checks the loaded record; a blocked record fails */
	public void checkLicense() throws NamedItem {
		if (isBlocked()) {
			lastError = "blocked";
			throw new NamedItem(getLicenseName());
		}
		lastError = isExpired() ? "expired" : "trial";
	}

	public void storeLicenseCode() throws Exception {
		File f = new File(getLicenseCodeStoreFile());
		ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
		try {
			oos.writeObject(store.getSettings());
		}
		finally {
			oos.close();
		}
	}

	// ---- state -----------------------------------------------------------------------------------

	public boolean hasKey() {
		return getStore() != null;
	}

	/** No key is ever accepted: a valid key needs a check this build does not have */
	public boolean isValid() {
		return false;
	}

	public boolean isTrial() {
		return hasKey() && !isValid();
	}

	/** The record is blocked unless its enabled flag (lk3) is true */
	public boolean isBlocked() {
		return hasKey() && (store.getValue("lk3") == null || store.isDisabled());
	}

	public Date getExpiryDate() {
		return hasKey() ? store.getLk15Date() : null;
	}

	/** The end of the grace period, or the expiry date when there is no grace */
	public Date getExpiryTime() {
		if (!hasKey()) {
			return null;
		}
		Date graceEnd = store.getLk16Date();
		return (graceEnd != null) ? graceEnd : store.getLk15Date();
	}

	private static int daysUntil(Date date) {
		if (date == null) {
			return -1;
		}
		return (int) Math.floor((date.getTime() - System.currentTimeMillis()) / 8.64E07);
	}

	public boolean isTimeLimited() {
		return getExpiryDate() != null;
	}

	public boolean isTrialActive() {
		return isTrial() && getExpiryDate() != null && System.currentTimeMillis() < getExpiryDate().getTime();
	}

	public boolean isGracePeriod() {
		Date expiry = getExpiryDate();
		Date end = getExpiryTime();
		long now = System.currentTimeMillis();
		return expiry != null && now >= expiry.getTime() && now < end.getTime();
	}

	public boolean isExpired() {
		Date end = getExpiryTime();
		return end == null || System.currentTimeMillis() >= end.getTime();
	}

	public boolean isExpiring() {
		return !isExpired();
	}

	/** A key is stored in the record but was not accepted */
	public boolean isInvalid() {
		return hasKey() && store.getLk112().length() > 0 && !isValid();
	}

	public boolean isPending() {
		return hasKey() && store.getLk112().length() > 0;
	}

	public boolean isActivated() {
		return isValid();
	}

	public boolean isGraceAcknowledged() {
		return hasKey() && store.getLk151().length() > 0;
	}

	public int getDaysLeft() {
		return daysUntil(getExpiryDate());
	}

	public int getDaysRemaining() {
		return daysUntil(getExpiryTime());
	}

	public boolean isUnregistered() {
		return !isValid();
	}

	public boolean isLicenseActive() {
		return isValid() && !isExpired();
	}

	public boolean isLicenseCurrent() {
		return isLicenseActive() && !isGracePeriod();
	}

	/** 1 = days, 0 = months */
	public int getLicenseType() {
		return hasKey() ? store.getLk7Mode() : 1;
	}

	public int getLicenseDays() {
		return hasKey() ? store.getLk111() : 0;
	}

	public int getLicenseMonths() {
		return hasKey() ? store.getLk11() : 0;
	}

	public String getLicenseName() {
		return AppContext.getMessage("license.type." + getLicenseType());
	}

	public String getLicenseStatus() {
		return (lastError == null) ? "" : lastError;
	}

	public String getLastError() {
		return lastError;
	}

	public String getEdition() {
		return context.getEditionName();
	}

	public String getEditionTitle() {
		return context.getEditionName() + " - " + getLicenseName();
	}

	public String getProductName() {
		return AppContext.getAppProperty("ap5.1");
	}

	public String getUserName() {
		return hasKey() ? store.getContactName() : null;
	}

	public String getCustomerName() {
		return hasKey() && store.getCompanyName() != null ? store.getCompanyName() : "";
	}

	public String getLicenseKey() {
		return hasKey() && store.getKeyRoot() != null ? store.getKeyRoot() : "";
	}

	public Object getLicense() {
		return getStore();
	}

	public List getActivationList() {
		return hasKey() ? new ArrayList(store.getEntries().values()) : null;
	}

	public int getCount() {
		return hasKey() ? store.getEntries().size() : 0;
	}

	public Map getUpgrades() {
		return new TreeMap();
	}

	public String getInfoText(AppContext ctx) {
		if (!hasKey()) {
			return "";
		}
		int days = getDaysLeft();
		if (days < 0) {
			return getLicenseName();
		}
		return getLicenseName() + " - " + days + " " + StringUtils.ifEqualOne("day", "days", days);
	}

	// ---- licence flavours: sections of a key licence ---------------------------------------------

	private boolean hasSection(String section) {
		return isValid() && store.hasSection(section);
	}

	public boolean isConcurrent() {
		return hasSection("concurrent");
	}

	public boolean isRoaming() {
		return hasSection("roaming");
	}

	public boolean isCorporate() {
		return hasSection("corporate");
	}

	public boolean isSiteLicense() {
		return hasSection("site");
	}

	public boolean isClientLicense() {
		return hasSection("client");
	}

	public boolean isManagedLicense() {
		return hasSection("managed");
	}

	public boolean isSponsorKey() {
		return hasKey() && store.getLk90() != null && store.getLk90().length() > 0;
	}

	public boolean isSponsorActive() {
		return isSponsorKey() && !isExpired();
	}

	public String getSponsorText() {
		return isSponsorKey() ? store.getLk90() : "";
	}

	public boolean isUpdateKeyAllowed() {
		return hasKey() && isTimeLimited();
	}

	public boolean isUpdateKeyNeeded() {
		return isExpired() || isGracePeriod();
	}

	// ---- marketing -------------------------------------------------------------------------------

	public boolean hasCoupon() {
		return hasKey() && store.getLk101().length() > 0;
	}

	public String getCouponCode() {
		return hasCoupon() ? store.getLk101() : "";
	}

	public boolean isEligible() {
		return !isValid() && hasKey() && store.isLk9021();
	}

	public String getUrl() {
		return hasKey() ? store.getNoticeUrl() : null;
	}

	public String getRegistrationUrl() {
		return AppContext.getAppProperty("ap10.1");
	}

	public String getRegistrationLabel() {
		return hasKey() ? store.getNoticeLinkText() : "";
	}

	public boolean allowsOnlineRegistration() {
		String url = AppContext.getAppProperty("ap26.1");
		return url != null && url.length() > 0;
	}

	public boolean isContactEnabled() {
		return hasKey() && store.isNoticeEnabled();
	}

	public boolean isContactDue() {
		return !isValid();
	}

	public double getContactIntervalDays() {
		return hasKey() ? store.getLk9041() : 0;
	}

	public boolean isExitPromptEnabled() {
		return isTrial();
	}

	public boolean isExitCancelled() {
		return false;
	}

	// ---- key entry -------------------------------------------------------------------------------

	public String getStartMarker() {
		return hasKey() ? store.getLk80s() : "";
	}

	public String getEndMarker() {
		return hasKey() ? store.getLk80e() : "";
	}

	public String getKeyAlphabet() {
		String alphabet = hasKey() ? store.getLk80v() : "";
		return (alphabet.length() == 0) ? "A-Z0-9" : alphabet;
	}

	public String getKeyPrefix() {
		return hasKey() ? store.getKeyPrefix() : "";
	}

	public String getKeySuffix() {
		return hasKey() && store.getLk23() != null ? store.getLk23() : "";
	}

	/** 0 accepted, 1 and 3 refused with a message, 2 not a key: no key is accepted here */
	public int classifyKey(String keyCode) {
		lastError = "key not valid";
		return 2;
	}

	public void restoreKey(String key) {
		lastError = "key not valid";
	}

	public void activateKey(String fieldOne, String fieldTwo, Properties properties, int click)
			throws DefaultNamedItem, TextValueSubclass, MessageException, ApplicationException, TextValue,
			ActivationException {
		lastError = "key not valid";
		throw new TextValue(lastError);
	}

	public void loadProperties(Properties properties) throws NamedDefaultItem, NamedException {
		lastError = "key not valid";
		throw new NamedException(lastError);
	}

	/** Writes the record as it stands */
	public void commitKey() {
		try {
			storeLicenseCode();
		}
		catch (Exception e) {
			lastError = e.toString();
		}
	}

	/** Drops a pending key from the record */
	public void rollbackKey() {
		if (hasKey()) {
			store.clearLk112();
			store.clearLk113();
		}
	}
}
