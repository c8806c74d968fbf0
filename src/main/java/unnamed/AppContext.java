/*
 * Holds the application's shared runtime state: a HashMap of named objects such as license info,
 * help and menu builders, plus application, main and user property sets. The constructors read a
 * serialized configuration from a class-path resource. loadAppProperties, loadMainProperties and
 * loadUserProperties then copy property sets out of it, and initAppDirectories records the
 * per-user directories that loadUserProperties and storeUserProperties read and write. The init*
 * methods build static date, number, percent and rate formats from user properties, and the static
 * format and parse helpers use them, so those helpers only work after the matching init call. The
 * remaining methods build Swing labels, buttons and help buttons from the message bundle and icon
 * resources, which loadMessages and initIcons load.
 */
package unnamed;

import app.data.criteria.Contains;
import app.data.criteria.CriteriaType;
import app.data.criteria.CriteriaTypeMap;
import app.data.criteria.DoesNotContain;
import app.data.criteria.Equals;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Extends a raw HashMap so shared objects can be stored and fetched by string key, for example
 * license info under "PROP_LK_LK". The application properties, formats, messages and base path are
 * static and shared by every instance, while the user and main properties and the flags belong to
 * each instance.
 */
public final class AppContext extends HashMap {
   /**
    * Read once and used to join directory paths in initAppDirectories.
    */
   private static final String fileSeparator =
                       System.getProperty("file.separator");
   /**
    * Deserialized configuration set by loadAppConfig. It stays null when the resource is missing,
    * unreadable or of another type, and then the load*Properties methods throw.
    */
   private app.AppConfigData config;
   /**
    * Loads the configuration resource and the icon images.
    */
   private ClassLoader classLoader = this.getClass().getClassLoader();
   private boolean debugMode = false;
   private boolean readOnly = false;
   private boolean firstRun = false;
   private boolean upgraded = false;
   // The pendingDirMove flag indicates if the user files in the new location
   // cannot be located and the old version location of the files is in use
   private boolean pendingDirMove = false;
   // Set when the last request to write the user properties succeeded
   private boolean userPropsStored = false;
   /**
    * Static, so the static getAppProperty can read it. loadAppProperties replaces it, and
    * initAppDirectories and undoDirMove write directory keys into it at run time.
    */
   private static Properties appProps;
   /**
    * userProps is created with config.getUp() as its defaults, so lookups fall back to those
    * values, while Properties.store writes only the entries held directly. mainProps is taken
    * straight from the configuration.
    */
   private Properties userProps, mainProps;
   /**
    * Prefix that getDataFilePath joins without adding a separator.
    */
   private static String basePath;
   /**
    * addLog appends timestamped entries to this list, and getLogs hands out the same list object
    * rather than a copy.
    */
   private static ArrayList logLines = new ArrayList();

   /**
    * Synchronized on the class so that concurrent appends cannot corrupt the ArrayList. A call
    * made at millisecond 12345 with "started" stores "[12345] started".
    */
   public static synchronized void addLog(String logLine) {
      logLines.add("[" + System.currentTimeMillis() + "] " + logLine);
   }

   public static ArrayList getLogs() {
      return logLines;
   }

   private static Stopwatch registry = Stopwatch.now();

   /**
    * Set by loadMessages. getMessage returns "" until then because the lookup's exception is
    * caught.
    */
   private static ResourceBundle messages;
   /**
    * A single shared instance whose pattern is replaced on every formatMessage or formatIdMessage
    * call.
    */
   private static MessageFormat messageFormat;

   /**
    * Filled by loadDateFormatOptions. Entry 0 is the fallback pattern in initDateFormats, so at
    * least one option must exist before that runs.
    */
   private static ComboOption[] dateFormatOptions;
   /**
    * dateFormat formats and parses in GMT. dateFormatRaw is a clone taken before the zone was set,
    * so it keeps the JVM default zone.
    */
   private static DateFormat dateFormat, dateFormatRaw;
   /**
    * Description of the chosen date option. parseDate uses it as a character template for user
    * input.
    */
   private static String dateHint;

   /**
    * Built by initPercentFormats and initNumberFormats. The rounding helpers fall back to fixed
    * digit counts while these are still null.
    */
   private static DecimalFormat percentFormat, percentFormatPrecise,
      numberFormat, numberParseFormat, rateFormat, signedRateFormat;

   /**
    * "App" selects appForwardKeys in getForwardKeys. Any other value selects defaultForwardKeys.
    */
   private static String forwardKeyMode;
   private static Set defaultForwardKeys, appForwardKeys;   

   /**
    * criteriaTypes holds every criteria type, and displayCriteriaTypes holds only those whose
    * getDisplay returns true.
    */
   private static CriteriaTypeMap criteriaTypes, displayCriteriaTypes;

   /**
    * Every constructor first builds the map and then loads the configuration, so config is ready
    * before any load*Properties call.
    */
   public AppContext() {
      super();
      loadAppConfig();
   }

   public AppContext(int initialCapacity) {
      super(initialCapacity);
      loadAppConfig();
   }

   public AppContext(int initialCapacity, float loadFactor) {
      super(initialCapacity, loadFactor);
      loadAppConfig();
   }

   /**
    * Copies the entries of m, then loads the configuration the same way as the other constructors.
    */
   public AppContext(Map m) {
      super(m);
      loadAppConfig();
   }
   
   /**
    * Returns the stored value for key. A missing or null value raises a NullPointerException
    * carrying the key text, which is caught at once and rethrown through AppException2.wrap with
    * msgId, so callers see one exception type. A null key with no mapping ends up the same way,
    * because key.toString() throws inside the try.
    */
   public Object getOrFail(String msgId, Object key) {
      Object obj = super.get(key);

      try {
         if (obj == null) {
            throw new NullPointerException(key.toString());
         }
      } catch (Exception ex) {
         throw AppException2.wrap(msgId, ex);
      }

      return obj;
   }

   /**
    * Reads one object from "etc/p/" plus the name from AppFrame.getPropertiesFileName(). Any
    * failure, including a resource the class loader cannot find, lands in the catch and leaves
    * config null.
    */
   private void loadAppConfig() {
      try {
         ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(
               classLoader.getResourceAsStream(
               "etc/p/" + AppFrame.getPropertiesFileName())));
         Object obj = ois.readObject();
         ois.close();
         // Cleared before the type check, so a stream holding some other object type leaves config
         // null instead of keeping an earlier value.
         config = null;

         if (obj instanceof app.AppConfigData) {
            config = (app.AppConfigData)obj;
         }

      } catch (Exception ex) {
         config = null;
      }
   }

   /**
    * Replaces the shared appProps with the set held in the configuration. It must run before
    * anything calls getAppProperty, which returns null until then.
    */
   public synchronized void loadAppProperties() throws Exception {
      if (config == null) {
         throw new AppException4("ap is null");
      }

      appProps = config.getAp();
   }

   /**
    * Like loadAppProperties, but fills mainProps, which getMainProperty reads.
    */
   public void loadMainProperties() throws Exception {
      if (config == null) {
         throw new AppException4("mp is null");
      }

      mainProps = config.getMp();
   }
   
   /**
    * Chooses the per-user base directory. On Windows it prefers home\AppData\Roaming, then
    * home\Application Data, and otherwise home. On other systems it uses home. It then derives the
    * app and property directories and records them and their validity flags in appProps. appProps
    * must already be loaded because the method writes into it.
    */
   public synchronized void initAppDirectories() {
      String legacyHome = System.getProperty("user.home") + fileSeparator +
            "Application Data";
      String newHome = System.getProperty("user.home") + fileSeparator +
            "AppData\\Roaming";
      String home = System.getProperty("user.home");
      // A missing property turns these strings into "null" plus a separator. The checks below test
      // the raw properties, not these strings.
      String ap14 = getAppProperty("ap14") + fileSeparator;
      String ap14FullPath = getAppProperty("ap14.1") + fileSeparator;
      String ap15 = getAppProperty("ap15") + fileSeparator;
      String userDir;

      if (isWindows()) {
         if (new File(newHome).exists() && new File(newHome).isDirectory()) {
            userDir = newHome;
         } else {
            if ((new File(legacyHome).exists()) && (new File(legacyHome)
                  .isDirectory())) {
               userDir = legacyHome;
            } else {
               userDir = home;
            }
         }
      } else {
         userDir = home;
      }

      String appDir = null;
      // The reference comparison holds exactly when the code above assigned the home object
      // itself, so home-based layouts use the short ap14 name. For example, with home "/home/u"
      // and ap14 ".app", appDir is "/home/u" + "/" + ".app/", which gives "/home/u/.app/".
      if ((userDir == home) && (getAppProperty("ap14") != null)) {
         appDir = userDir + fileSeparator + ap14;
      } else {
         // For an AppData-style base, the ap14.1 path is appended instead. With ap14.1 "X\Y",
         // appDir becomes base + "\" + "X\Y\".
         if (getAppProperty("ap14.1") != null) {
            appDir = userDir + fileSeparator + ap14FullPath;
         }
      }

      // When no usable property exists, none of the directory keys are set, and loadUserProperties
      // then skips the user file because the validity flag is not "true".
      if (appDir != null) {
         appProps.setProperty("user.app.dir", appDir);
         // ensureDirectory's result is stored as the string "true" or "false" so that
         // isTrueProperty can test it later.
         if (!FileUtil.ensureDirectory(appDir)) {
            appProps.setProperty("user.app.dir.valid", "false");
         } else {
            appProps.setProperty("user.app.dir.valid", "true");
         }

         // Assume that the default user application
         // properties directory should be used
         if (getAppProperty("ap15") != null) {
            // appDir already ends with a separator and ap15 carries its own trailing separator, so
            // getUserPropsFile can append a file name directly.
            String propDir = appDir + ap15;
            appProps.setProperty("user.app.prop.dir", propDir);

            if (!FileUtil.ensureDirectory(propDir)) {
               appProps.setProperty("user.prop.dir.valid", "false");
            } else {
               appProps.setProperty("user.prop.dir.valid", "true");
            }
         }
      }

      // Runs only when the base directory is not home and neither user.props nor the ap21 file
      // exists in the new property directory. getUserPropsFile reads the user.app.prop.dir value
      // that was just set.
      if (!userDir.equals(home) && !new File(getUserPropsFile()).exists() &&
            !new File(getAppProperty("user.app.prop.dir") +
            getAppProperty("ap21")).exists()) {
         // No user files in the new location yet - check whether an
         // earlier version kept them below the home directory
         String legacyAppHome = home + fileSeparator + ap14;
         // The legacy property directory under home. With home "/home/u", ap14 ".app/" and ap15
         // "prop/", it is "/home/u/.app/prop/".
         String ap14Legacy = home + fileSeparator + ap14 + ap15;

         // If either file exists there, the new locations are saved under the ".move" keys and the
         // active keys are pointed at the legacy directories, so this run reads the old files
         // until undoDirMove switches back.
         if (new File(ap14Legacy + "user.props").exists() ||
               new File(ap14Legacy + getAppProperty("ap21")).exists()) {
            appProps.setProperty("user.app.dir.move",
               getAppProperty("user.app.dir"));
            appProps.setProperty("user.app.prop.dir.move",
               getAppProperty("user.app.prop.dir"));
            appProps.setProperty("user.app.dir", legacyAppHome);
            appProps.setProperty("user.app.prop.dir", ap14Legacy);

            // Raise a flag so that the request
            // to move the user files can be processed later
            this.pendingDirMove = true;
         }
      }
   }
   
   public boolean hasPendingMove() {
      return this.pendingDirMove;
   }

   /**
    * Moves the user files from the legacy location to the new one after initAppDirectories chose
    * the legacy paths. The flag is cleared first, so the move runs at most once. The method saves
    * the old paths, restores the ".move" locations, writes user props and license code there, and
    * then deletes old files before old directories, because File.delete removes a directory only
    * when it is empty.
    */
   public final void undoDirMove(LicenseInfo licenseInfo) {
      if (licenseInfo == null) {
         return;
      }

      if (!this.pendingDirMove) {
         return;
      }

      this.pendingDirMove = false;
      // These values are read before the keys are switched. oldUserPropDir receives the app
      // directory and oldLicenseCodeDir the property directory, and the deletion steps below use
      // them that way.
      String oldUserPropsFile = this.getUserPropsFile();
      String oldLicenseCodeStoreFile = licenseInfo.getLicenseCodeStoreFile();
      String oldUserPropDir = this.getAppProperty("user.app.dir");
      String oldLicenseCodeDir = this.getAppProperty("user.app.prop.dir");

      this.appProps.setProperty("user.app.dir",
         this.getAppProperty("user.app.dir.move"));
      this.appProps.setProperty("user.app.prop.dir",
         this.getAppProperty("user.app.prop.dir.move"));
      // getUserPropsFile now resolves to the new property directory. The result of the write is
      // left in userPropsStored.
      this.storeUserProperties();

      try {
         // Any exception from storing the license code is ignored and the move continues.
         licenseInfo.storeLicenseCode();
      } catch (Exception ex) {
      }

      // The old user file is deleted only if the new write succeeded and the path actually
      // changed, so a failed write keeps the only copy in place.
      if (userPropsStored && !oldUserPropsFile.equals(this.getUserPropsFile())) {
         // The user propreties have been stored in the
         // new directory, so remove them 
         // from the old user directory 

         File oldAppDir = new File(oldUserPropsFile);

         if (oldAppDir.exists() && oldAppDir.isFile()) {
            try {
               oldAppDir.delete();
            } catch (Exception ex) {
            }
         }
      }

      // Decided only by whether the license store path differs now that the directory keys have
      // been switched.
      if (!oldLicenseCodeStoreFile.equals(licenseInfo.getLicenseCodeStoreFile())) {
         // The license code file has been stored in the
         // new directory, so remove them
         // from the old user directory 

         File oldAppDir = new File(oldLicenseCodeStoreFile);

         if (oldAppDir.exists() && oldAppDir.isFile()) {
            try {
               oldAppDir.delete();
            } catch (Exception ex) {
            }
         }
      }

      // The property directory is removed after the files in it. If other files remain, delete
      // returns false and the directory stays.
      if (!oldLicenseCodeDir.equals(
            this.appProps.getProperty("user.app.prop.dir"))) {
         // The license code file stores have been created in the
         // new directory, so remove the empty directory
         // from the old user directory 

         File oldAppDir = new File(oldLicenseCodeDir);

         if (oldAppDir.exists() && oldAppDir.isDirectory()) {
            try {
               oldAppDir.delete();
            } catch (Exception ex) {
            }
         }
      }

      // The app directory is removed last, because the legacy property directory lies inside it
      // and must be gone before the parent is empty.
      if (!oldUserPropDir.equals(
            this.appProps.getProperty("user.app.dir"))) {
         // Remove the empty user propeties directory
         // from the old user directory

         File oldAppDir = new File(oldUserPropDir);

         if ((oldAppDir.exists()) && (oldAppDir.isDirectory())) {
            try {
               oldAppDir.delete();
            } catch (Exception ex) {
            }
         }
      }
   }

   public static String getBasePath() {
      return basePath;
   }

   public static synchronized void setBasePath(String basePth) {
      basePath = basePth;
   }

   /**
    * Plain concatenation: any separator must already end basePath or begin the ap29.1.1 value.
    */
   public String getDataFilePath() {
      return getBasePath() + getAppProperty("ap29.1.1");
   }

   /**
    * Always false off Windows. Otherwise true only for an existing regular file at
    * getDataFilePath, and any exception counts as false.
    */
   public boolean hasDataFile() {
      File f = null;

      if (!isWindows())
         return false;

      try {
         f = new File(getDataFilePath());

         return (f.isFile() && f.exists());
      } catch (Exception ex) {
         return false;
      }
   }

   /**
    * Depends on user.app.prop.dir ending with a separator, which initAppDirectories arranges
    * through the separator it appends to ap15.
    */
   public static final synchronized String getUserPropsFile() {
      return getAppProperty("user.app.prop.dir") +
            "user.props";
   }

   /**
    * Builds userProps over the configured defaults. When the property directory is valid, it loads
    * user.props over those defaults, or on first run picks a date format by country and writes a
    * new file. It then drops directory entries that no longer exist.
    */
   public final synchronized void loadUserProperties() throws Exception {
      if (config == null) {
         throw new AppException4("ap is null");
      }

      userProps = new Properties(config.getUp());
      String s;
      Locale l;

      try {
         l = Locale.getDefault();
         s = l.getCountry().toLowerCase();
         // For Australian and New Zealand default locales, a map entry "l" is set to "l" before
         // any user file is read.
         if ("au".equals(s) || "nz".equals(s)) {
            put("l", "l");
         }
      } catch (Exception ex) {
      }

      if (isTrueProperty("user.prop.dir.valid")) {
         String userPropsFile = getUserPropsFile();

         // An existing file is loaded over the defaults. Read errors are ignored and leave just
         // the defaults.
         if ((new File(userPropsFile).exists()) &&
               (new File(userPropsFile).isFile())) {
            try {
               FileInputStream is = new FileInputStream(userPropsFile);
               userProps.load(is);
               is.close();
            } catch (Exception ex) {
            }
         } else {
            // The user properties file does not exist.

            try {
               l = Locale.getDefault();
               s = l.getCountry().toLowerCase();
               // First run only. These countries get the date format from app property be0.0,
               // South Africa gets be0.2, and other countries keep what the defaults supply.
               if (("au".equals(s)) || ("uk".equals(s)) ||
                     ("gb".equals(s)) || ("ie".equals(s)) ||
                     ("nz".equals(s)) || ("ca".equals(s))) {
                  setUserProperty("user.date.format", getAppProperty("be0.0"));
               } else {
                  if ("za".equals(s)) {
                     setUserProperty("user.date.format",
                        getAppProperty("be0.2"));
                  }
               }
            } catch (Exception ex) {
            }

            // Writing the file now means the next start takes the load branch above.
            storeUserProperties();
         }

         // Runs for both branches, so stale directory entries are dropped whether the file was
         // loaded or just created.
         removeInvalidDirs();
      } else {
         //If the dir is invalid - don't bother loading user properties
      }
   }

   public Properties getUserProperties() {
      return userProps;
   }

   public synchronized boolean isMissingProperties() {
      // True until both loadAppProperties and loadUserProperties have run.
      return (appProps == null) || (userProps == null);
   }
   
   /**
    * Writes userProps to getUserPropsFile when the property directory is valid. userPropsStored is
    * reset first, so it reports only this call. Nothing is written while the directory is invalid
    * or userProps is null, and write errors are swallowed.
    */
   public final synchronized void storeUserProperties() {
      userPropsStored = false;
      if (isTrueProperty("user.prop.dir.valid")) {
         if (userProps != null) {
            try {
               FileOutputStream fos = new FileOutputStream(getUserPropsFile());
               userProps.store(fos, getAppProperty("ap5") + " - user properties");
               fos.close();
               userPropsStored = true;
            } catch (Exception ex) {
            }
         }
      }
   }

   // Look at the directory entries, and remove them if
   // they no longer point to valid locations.
   private void removeInvalidDirs() {
      removeIfInvalidDir("user.data.dir");
      removeIfInvalidDir("user.import.dir");
   }

   /**
    * Removes the entry when it has no value or no longer names an existing directory. Removal
    * affects only entries held in userProps itself, not the configured defaults behind it.
    */
   private void removeIfInvalidDir(String s) {
      File f;
      String dirName = userProps.getProperty(s);

      if (dirName == null) {
         userProps.remove(s);
      } else {
         f = new File(dirName);

         if ((!f.exists()) || (!f.isDirectory())) {
            userProps.remove(s);
         }
      }
   }

   public void setDebugMode(boolean debug) {
      debugMode = debug;
   }

   public boolean isDebugMode() {
      return debugMode;
   }

   public void setReadOnly(boolean rdOnly) {
      readOnly = rdOnly;
   }

   public boolean isReadOnly() {
      return readOnly;
   }

   // a value shown in a message: never null
   public String formatValue(String value) {
      return (value == null) ? "" : value;
   }

   public void setFirstRun(boolean first) {
      firstRun = first;
   }

   public boolean isFirstRun() {
      return firstRun;
   }

   public void setUpgraded(boolean upgrade) {
      upgraded = upgrade;
   }

   public boolean isUpgraded() {
      return upgraded;
   }

   // Returns the name of the application
   // with the ediiton suffix is it required
   public final String getProductName() {
      // With title "App" and ap7.1 true this gives "AppPro". A free edition adds an empty suffix,
      // leaving the title alone.
      return getProductTitle() + getEditionSuffix();
   }

   public final String getProductNameLower() {
      return (getProductTitle() + getEditionSuffix()).toLowerCase();
   }

   public final String getProductTitle() {
      return getAppProperty("ap7");
   }

   public final boolean isPaid() {
      // Identity comparison matches because getEditionName returns these same string literals.
      return (getEditionName() == "Pro") || (getEditionName() == "Lite");
   }

   /**
    * Reads the license info stored under "PROP_LK_LK". Both a missing entry and an invalid license
    * give false.
    */
   public final boolean isLicensed() {
      LicenseInfo licenseInfo =
            (LicenseInfo)get("PROP_LK_LK");

      if (licenseInfo == null) {
         return false;
      }

      if (licenseInfo.isValid()) {
         return true;
      }

      return false;
   }

   public final String getEditionName() {
      // ap7.1 takes precedence, so with both flags "true" the edition is "Pro". With neither flag
      // it is "Free".
      return isTrueProperty("ap7.1")
             ? "Pro"
             : (isTrueProperty("ap7.1.1") ? "Lite" : "Free");
   }

   public final String getEditionSuffix() {
      return isTrueProperty("ap7.1")
             ? "Pro"
             : (isTrueProperty("ap7.1.1") ? "Lite" : "");
   }

   public final String getVersion() {
      return getAppProperty("ap9");
   }

   public final String getBuildNumber() {
      return getAppProperty("ap9.1");
   }

   /**
    * Checks run in a fixed order and the first match wins. A concurrent roaming license gives "C"
    * before the roaming-only "R" or concurrent-only "c" tests are reached. "K" means no license
    * info is stored, "F" means no special flag and an unpaid edition, and "U" covers the rest.
    */
   public final String getLicenseCode() {
      LicenseInfo licenseInfo =
            (LicenseInfo)get("PROP_LK_LK");

      if (licenseInfo == null) {
         return "K";
      }

      if (licenseInfo.isConcurrent() && licenseInfo.isRoaming()) {
         return "C";
      }

      if (licenseInfo.isRoaming()) {
         return "R";
      }

      if (licenseInfo.isConcurrent()) {
         return "c";
      }

      if (licenseInfo.isCorporate()) {
         return "X";
      }

      if (licenseInfo.isSiteLicense()) {
         return "T";
      }

      if (!isPaid()) {
         return "F";
      }

      return "U";
   }

   /**
    * Joins code, count, both limits and name with hyphens. With no license stored and no limits
    * set, a free edition gives "K-0-0-0-".
    */
   public final String getLicenseSummary() {
      return getLicenseCode() + "-" + getLicenseCount() +
            "-" + getPrimaryLimit() + "-" + getSecondaryLimit() +
            "-" + getLicenseName();
   }

   public final int getPrimaryLimit() {
      // The key is the "app.0" group prefix followed by the value of app property up4. A missing
      // or non-numeric user value gives 0.
      return getGroupInt("app.0",
         getAppProperty("up4"));
   }

   public final int getSecondaryLimit() {
      return getGroupInt("app.0",
         getAppProperty("up5"));
   }

   public final int getLicenseCount() {
      LicenseInfo licenseInfo =
            (LicenseInfo)get("PROP_LK_LK");

      return (licenseInfo == null) ? 0 : licenseInfo.getCount();
   }

   public final String getLicenseName() {
      LicenseInfo licenseInfo =
            (LicenseInfo)get("PROP_LK_LK");

      return (licenseInfo == null) ? "" : licenseInfo.getLicenseName();
   }

   /**
    * Matches the lower-cased os.name prefix, so "Windows 11" becomes "windows 11" and matches
    * "win". isMac and isSolaris test "mac" and "sunos" the same way.
    */
   public static final boolean isWindows() {
      String os = System.getProperty("os.name").toLowerCase();

      if (os == null) {
         return false;
      }

      return os.startsWith("win");
   }

   public static final boolean isMac() {
      String os = System.getProperty("os.name").toLowerCase();

      if (os == null) {
         return false;
      }

      return os.startsWith("mac");
   }

   public static final boolean isSolaris() {
      String os = System.getProperty("os.name").toLowerCase();

      if (os == null) {
         return false;
      }

      return os.startsWith("sunos");
   }

   public static final String getLafProperty() {
      // Mac uses a separate user property, so that platform keeps its own look-and-feel choice.
      return isMac() ? "user.laf.mac" : "user.laf";
   }

   /**
    * Mode 0 tries the system look and feel and falls back to the cross-platform one if that
    * throws. Any other mode uses the cross-platform one directly. Checked look-and-feel errors
    * from the outer calls are swallowed and leave the current look in place.
    */
   public static final void setLookAndFeel(int mode) {
      try {
         if (mode == 0) {
            try {
               UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception pda) {
               UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            }
         } else {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
         }
      } catch (UnsupportedLookAndFeelException lafex) {
      } catch (ClassNotFoundException cfex) {
      } catch (InstantiationException iex) {
      } catch (IllegalAccessException iaex) {
      }
   }

   /**
    * Reads pairs be1.N, the key, and be0.N, the description, from N = 0 upward and stops at the
    * first index where either is missing. If be1.0 and be1.1 exist but be1.2 does not, there are
    * two options, and any later indexes are never reached.
    */
   public void loadDateFormatOptions() {
      ArrayList options = new ArrayList();
      boolean hasProp = true;
      int counter = 0;
      String key, description;

      while (hasProp) {
         key = getAppProperty("be1." + counter);
         description = getAppProperty("be0." + counter);

         if ((key != null) && (description != null)) {
            options.add(new ComboOption(key, description));
         } else {
            hasProp = false;
         }

         counter++;
      }

      dateFormatOptions = (ComboOption[])options.toArray(new ComboOption[options.size()]);
   }

   public ComboOption[] getDateFormatOptions() {
      return dateFormatOptions;
   }

   /**
    * Linear search by key that returns the first match. A null id gives null, and
    * loadDateFormatOptions must have filled the array first.
    */
   public ComboOption findDateFormat(String id) {
      if (id == null) {
         return null;
      }

      for (int i = 0; i < dateFormatOptions.length; i++) {
         if (id.equals(dateFormatOptions[i].getKey())) {
            return dateFormatOptions[i];
         }
      }

      return null;
   }

   public static synchronized String getDateFormatHint() {
      return dateHint;
   }

   /**
    * Builds the shared date formats from user.date.format. A missing pattern makes
    * SimpleDateFormat throw NullPointerException, and an invalid pattern makes it throw
    * IllegalArgumentException. Either case falls back to option 0 and writes that pattern back to
    * the user properties. Parsing is strict, and the hint comes from the option whose key equals
    * the stored pattern.
    */
   public void initDateFormats() {
      String dateFmt = getUserProperty("user.date.format");

      try {
         dateFormat = new SimpleDateFormat(dateFmt);
      } catch (NullPointerException npx) {
         // Use the default date format if none has been set up
         dateFormat = new SimpleDateFormat(dateFormatOptions[0].getKey());
         setUserProperty("user.date.format", dateFormatOptions[0].getKey());
      } catch (IllegalArgumentException pnfe) {
         // Invalid pattern - just use the default format
         dateFormat = new SimpleDateFormat(dateFormatOptions[0].getKey());
         setUserProperty("user.date.format", dateFormatOptions[0].getKey());
      }

      // Strict parsing
      dateFormat.setLenient(false);
      // The clone is taken after setLenient and before the GMT zone is set, so formatDateRaw keeps
      // strict parsing but uses the default zone.
      dateFormatRaw = (DateFormat)dateFormat.clone();
      dateFormat.setTimeZone(DateUtils.getGmtTimeZone());

      //Now setup the date format hint
      ComboOption dateOpt = findDateFormat(getUserProperty("user.date.format"));

      if (dateOpt == null) {
         dateHint = "";
      } else {
         dateHint = dateOpt.getDescription();
      }
   }

   public static synchronized DateFormat getDateFormat() {
      return dateFormat;
   }

   /**
    * Synchronized because a SimpleDateFormat must not be used by two threads at once.
    */
   public static synchronized String formatDate(Date dateObj) {
      return dateFormat.format(dateObj);
   }

   public static synchronized String formatDateMillis(long millisec) {
      return formatDate(new Date(millisec));
   }

   public static synchronized String formatDateRaw(Date dateObj) {
      return dateFormatRaw.format(dateObj);
   }

   /**
    * Checks the text against the hint shape before handing it to the strict GMT parser. Each hint
    * letter D, d, M, m, Y or y requires a digit at that position, and any other hint character
    * must appear literally. With hint "DD/MM/YYYY", "ab/cd/efgh" fails at position 1 and
    * "12.34.5678" fails at position 3.
    */
   public static synchronized Date parseDate(String dateTxt) throws
      ParseException {
      String dateFmtTxt = getDateFormatHint();

      if (dateTxt == null) {
         throw new ParseException("dateTxt null", 0);
      }

      if (dateFmtTxt == null) {
         throw new ParseException("dateFmtTxt null", 0);
      }

      //If the length does not match the format
      if (dateTxt.length() != dateFmtTxt.length()) {
         //Normalise it using dateFmtTxt
         dateTxt = DateUtils.normalizeDateString(dateTxt, dateFmtTxt);

         //If it is the incorrect size still, throw an error
         if (dateTxt.length() != dateFmtTxt.length()) {
            throw new ParseException("Wrong number of characters", 0);
         }
      }

      //Check if each character is in it's right place
      for (int i = 0; i < dateFmtTxt.length(); i++) {
         switch (dateFmtTxt.charAt(i)) {
            case 'D':
            case 'd':
            case 'M':
            case 'm':
            case 'Y':
            case 'y':

               if (!Character.isDigit(dateTxt.charAt(i))) {
                  // The message counts positions from 1, but the error offset passed to
                  // ParseException counts from 0.
                  throw new ParseException(
                     "Invalid Number at position " + (i + 1) + ". Found " +
                     dateTxt.charAt(i) + " Expecting " +
                     dateFmtTxt.charAt(i), i);
               }

               break;
            default:

               if (dateFmtTxt.charAt(i) != dateTxt.charAt(i)) {
                  throw new ParseException("Invalid Character at position " +
                     (i + 1) + ". Found " + dateTxt.charAt(i) +
                     " Expecting " + dateFmtTxt.charAt(i), i);
               }

               break;
         }
      }

      // The shape check only guarantees digits and separators. The strict formatter still rejects
      // values that form no real date.
      return getDateFormat().parse(dateTxt);
   }

   /**
    * Uses numberFormat's decimal count, or 2 before initNumberFormats has run.
    */
   public static double roundDefault(double value) {
      return roundWithMode(value, "0");
   }

   public static double roundTo(double value, int period) {
      return roundDigits(value, period, "0");
   }

   public static double roundWithMode(double value, String roundMode) {
      int dps;

      if (numberFormat == null) {
         dps = 2;
      } else {
         dps = numberFormat.getMaximumFractionDigits();
      }

      return roundDigits(value, dps, roundMode);
   }

   /**
    * Scales by 10 to the power dps. Mode "1" truncates toward zero, and any other mode uses
    * Math.round, which sends halves toward positive infinity. With dps 2, 1.125 becomes 1.13 in
    * mode "0" and 1.12 in mode "1", while -1.125 becomes -1.12 in both.
    */
   public static double roundDigits(double value, int dps, String roundMode) {
      double factor = Math.pow(10.0, dps);
      double newVal;

      if ("1".equals(roundMode)) {
         newVal = (value < 0.0)
                  ? (Math.ceil(value * factor))
                  : (Math.floor(value * factor));

         return newVal / factor;
      }

      return Math.round(value * factor) / factor;
   }

   public static double roundRate(double value) {
      // Falls back to 6 digits before the rate format exists. initNumberFormats also sets 6.
      return roundTo(value, (rateFormat == null)
                            ? (6)
                            : (rateFormat.getMaximumFractionDigits()));
   }

   /**
    * Percent values are stored as fractions, so 12.5% is 0.125, which needs two more digits than
    * the percent display. With 3 display decimals, 0.1234567 rounds to 0.12346.
    */
   public static double roundPercentValue(double percentVal) {
      return roundTo(percentVal, 2 + (percentFormat == null
                                      ? (3) : percentFormat
                                      .getMaximumFractionDigits()));
   }

   /**
    * Null-safe inequality in which two nulls count as equal.
    */
   public static boolean notEqual(Object o1, Object o2) {
      if (o1 != null) {
         return !o1.equals(o2);
      } else {
         return o2 != null;
      }
   }

   public static boolean notEqualStrings(String s1, String s2) {
      return notEqual((Object)s1, (Object)s2);
   }

   /**
    * The locale comes from user.language alone, without a country. Non-empty separator properties
    * override the locale symbols using only their first character. The decimal count defaults to 3
    * and is written back when the property is missing or unparsable. The precise variant shares
    * the symbols but always shows 6 decimals.
    */
   public void initPercentFormats() {
      Locale loc = new Locale(getUserProperty("user.language"));
      percentFormat = (DecimalFormat)NumberFormat.getPercentInstance(loc);

      DecimalFormatSymbols dfs = percentFormat.getDecimalFormatSymbols();
      String sep = getUserProperty("user.number.thousands.sp");

      if ((sep != null) && (sep.length() > 0)) {
         dfs.setGroupingSeparator(sep.toCharArray()[0]);
      }

      sep = getUserProperty("user.number.decimal.sp");

      if ((sep != null) && (sep.length() > 0)) {
         dfs.setDecimalSeparator(sep.toCharArray()[0]);
      }

      percentFormat.setDecimalFormatSymbols(dfs);

      int dps;

      try {
         dps = Integer.parseInt(getUserProperty("user.number.percent.decimals"));
      } catch (Exception e) {
         dps = 3;
         setUserProperty("user.number.percent.decimals",
            String.valueOf(dps));
      }

      percentFormat.setMinimumFractionDigits(dps);
      percentFormat.setMaximumFractionDigits(dps);
      percentFormatPrecise = (DecimalFormat)NumberFormat.getPercentInstance(loc);
      percentFormatPrecise.setDecimalFormatSymbols(dfs);
      percentFormatPrecise.setMinimumFractionDigits(6);
      percentFormatPrecise.setMaximumFractionDigits(6);
   }

   public static NumberFormat getPercentFormat() {
      return percentFormat;
   }

   public static synchronized String formatPercent(double percentVal) {
      return percentFormat.format(percentVal);
   }

   /**
    * Tries the locale percent format first, so "12.5%" gives 0.125. Text without the percent
    * suffix fails there and is read as a plain number of percent points, so "12.5" also gives
    * 0.125. Text that neither accepts raises ParseException. The result is rounded by
    * roundPercentValue.
    */
   public static synchronized double parsePercent(String doubleTxt) throws
      ParseException {
      double result = 0.0;
      boolean failed = true;

      if (doubleTxt == null) {
         throw new ParseException("doubleTxt null", 0);
      }

      try {
         result = percentFormat.parse(doubleTxt).doubleValue();
         failed = false;
      } catch (ParseException pe) {
         try {
            result = Double.parseDouble(doubleTxt);
            failed = false;
            result /= 100;
         } catch (NumberFormatException nfe) {
         }
      }

      if (failed) {
         throw new ParseException("failed", 0);
      }

      return roundPercentValue(result);
   }

   public static synchronized String formatPercentPrecise(double percentVal) {
      return percentFormatPrecise.format(percentVal);
   }

   /**
    * numberFormat shows the user's separators with the user's decimals, 2 by default.
    * numberParseFormat and signedRateFormat take numberFormat's affixes with positive and negative
    * swapped. With the default "-" negative prefix, numberParseFormat formats 5 as "-5.00" and -5
    * as "5.00", and parses them back the same way. rateFormat and signedRateFormat use 6 decimals.
    */
   public void initNumberFormats() {
      numberFormat = new DecimalFormat();

      DecimalFormatSymbols dfs = numberFormat.getDecimalFormatSymbols();
      String sep = getUserProperty("user.number.thousands.sp");

      if ((sep != null) && (sep.length() > 0)) {
         dfs.setGroupingSeparator(sep.toCharArray()[0]);
      }

      sep = getUserProperty("user.number.decimal.sp");

      if ((sep != null) && (sep.length() > 0)) {
         dfs.setDecimalSeparator(sep.toCharArray()[0]);
      }

      numberFormat.setDecimalFormatSymbols(dfs);

      int dps;

      try {
         dps = Integer.parseInt(getUserProperty("user.number.decimals"));
      } catch (Exception e) {
         dps = 2;
         setUserProperty("user.number.decimals", String.valueOf(dps));
      }

      numberFormat.setMinimumFractionDigits(dps);
      numberFormat.setMaximumFractionDigits(dps);
      numberParseFormat = new DecimalFormat();
      numberParseFormat.setDecimalFormatSymbols(dfs);
      numberParseFormat.setMinimumFractionDigits(dps);
      numberParseFormat.setMaximumFractionDigits(dps);
      numberParseFormat.setPositivePrefix(numberFormat.getNegativePrefix());
      numberParseFormat.setPositiveSuffix(numberFormat.getNegativeSuffix());
      numberParseFormat.setNegativePrefix(numberFormat.getPositivePrefix());
      numberParseFormat.setNegativeSuffix(numberFormat.getPositiveSuffix());
      rateFormat = new DecimalFormat();
      rateFormat.setDecimalFormatSymbols(dfs);
      rateFormat.setMinimumFractionDigits(6);
      rateFormat.setMaximumFractionDigits(6);
      signedRateFormat = new DecimalFormat();
      signedRateFormat.setDecimalFormatSymbols(dfs);
      signedRateFormat.setMinimumFractionDigits(6);
      signedRateFormat.setMaximumFractionDigits(6);
      // Copies the already swapped affixes from numberParseFormat, so signed rates follow the same
      // sign convention.
      signedRateFormat.setPositivePrefix(numberParseFormat.getPositivePrefix());
      signedRateFormat.setPositiveSuffix(numberParseFormat.getPositiveSuffix());
      signedRateFormat.setNegativePrefix(numberParseFormat.getNegativePrefix());
      signedRateFormat.setNegativeSuffix(numberParseFormat.getNegativeSuffix());
   }

   public static synchronized NumberFormat getNumberFormat() {
      return numberFormat;
   }

   public static synchronized String formatNumber(double num) {
      return numberFormat.format(num);
   }

   public static synchronized String formatAbsNumber(double num) {
      return numberFormat.format(Math.abs(num));
   }

   public static synchronized double parseNumber(String doubleTxt) throws
      ParseException {
      if (doubleTxt == null) {
         throw new ParseException("doubleTxt null", 0);
      }

      return getNumberFormat().parse(doubleTxt).doubleValue();
   }

   public static synchronized String formatSigned(double num) {
      // Zero bypasses the swapped format, which would show 0 as "-0.00", and uses the plain format
      // instead.
      if (isZero(num)) {
         return numberFormat.format(0.0);
      }

      return numberParseFormat.format(num);
   }

   /**
    * Reads text under the swapped sign convention, so "-5.00" gives 5.0. A zero result, including
    * -0.0, is returned as 0.0.
    */
   public static synchronized double parseSigned(String doubleTxt) throws
      ParseException {
      double dbl;

      if (doubleTxt == null) {
         throw new ParseException("doubleTxt null", 0);
      }

      dbl = numberParseFormat.parse(doubleTxt).doubleValue();

      if (isZero(dbl)) {
         dbl = 0.0;
      }

      return dbl;
   }

   public static double negate(double num) {
      // Returning 0.0 here avoids producing -0.0 from a zero input.
      if (isZero(num)) {
         return 0.0;
      }

      return num * (-1.0);
   }

   public static boolean isZero(double num)
   {
      // Exact comparison: both 0.0 and -0.0 count as zero, but 1e-12 does not.
      if (Math.abs(num) == 0.0)
      {
         return true;
      }

      return false;
   }

   public static boolean isNegative(double num) {
      // -0.0 is not below 0.0 and NaN compares false, so isPositive reports both as positive.
      if (num < 0.0) {
         return true;
      }

      return false;
   }

   public static boolean isPositive(double num) {
      return !isNegative(num);
   }

   public static synchronized String formatRate(double num) {
      return rateFormat.format(num);
   }

   public static synchronized String formatSignedRate(double num) {
      if (isZero(num)) {
         return rateFormat.format(0.0);
      }

      return signedRateFormat.format(num);
   }

   /**
    * The bundle base name comes from ap17, with the user's language as the locale. "a" is only an
    * initial pattern, because the formatting methods apply a new one on each call.
    */
   public void loadMessages() throws Exception {
      Locale loc = new Locale(getUserProperty("user.language"));
      messages = ResourceBundle.getBundle(getAppProperty("ap17"), loc);
      messageFormat = new MessageFormat("a", loc);
   }

   /**
    * Keeps the given set as the default and builds an unmodifiable copy that also contains Enter
    * with no modifiers. The mode is read from user.forward.keys now, so a later change to that
    * property takes effect only after another call.
    */
   public void setForwardKeys(Set keys) {
      defaultForwardKeys = keys;
      appForwardKeys = new HashSet();

      Iterator it = keys.iterator();

      while (it.hasNext()) {
         appForwardKeys.add(it.next());
      }

      //Enter also moves the focus forward
      appForwardKeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, 0));
      appForwardKeys = Collections.unmodifiableSet(appForwardKeys);
      forwardKeyMode = getUserProperty("user.forward.keys");
   }

   public static Set getForwardKeys() {
      if ("App".equals(forwardKeyMode)) {
         return appForwardKeys;
      }
      
      return defaultForwardKeys;
   }

   /**
    * Each of the five apfN pairs supplies a description (N.2) and a stop id (N.3). A
    * FocusDefinition is stored under its fixed map key only when both values exist, so a missing
    * pair leaves any earlier entry in place.
    */
   public void putFocusDefinitions() {
      String description, stopId;
      description = getAppProperty("apf1.2");
      stopId = getAppProperty("apf1.3");

      if ((description != null) && (stopId != null)) {
         FocusDefinition fd = new FocusDefinition(description, stopId);
         put("PROP_AP_FD", fd);
      }

      description = getAppProperty("apf2.2");
      stopId = getAppProperty("apf2.3");

      if ((description != null) && (stopId != null)) {
         FocusDefinition fd = new FocusDefinition(description, stopId);
         put("PROP_AP_FDI", fd);
      }

      description = getAppProperty("apf3.2");
      stopId = getAppProperty("apf3.3");

      if ((description != null) && (stopId != null)) {
         FocusDefinition fd = new FocusDefinition(description, stopId);
         put("PROP_AP_FL", fd);
      }

      description = getAppProperty("apf4.2");
      stopId = getAppProperty("apf4.3");

      if ((description != null) && (stopId != null)) {
         FocusDefinition fd = new FocusDefinition(description, stopId);
         put("PROP_AP_FT", fd);
      }

      description = getAppProperty("apf5.2");
      stopId = getAppProperty("apf5.3");

      if ((description != null) && (stopId != null)) {
         FocusDefinition fd = new FocusDefinition(description, stopId);
         put("PROP_AP_FC", fd);
      }
   }

   /**
    * Each criteria type is built with this context and keyed by its own criteria id. All three go
    * into criteriaTypes, and only those whose getDisplay returns true also go into
    * displayCriteriaTypes.
    */
   public void initCriteriaTypes() {
      CriteriaType c = new Contains(this);
      CriteriaType dnc = new DoesNotContain(this);
      CriteriaType e = new Equals(this);
      criteriaTypes = new CriteriaTypeMap();
      criteriaTypes.put(c.getCriteriaID(), c);
      criteriaTypes.put(dnc.getCriteriaID(), dnc);
      criteriaTypes.put(e.getCriteriaID(), e);
      displayCriteriaTypes = new CriteriaTypeMap();

      if (c.getDisplay()) {
         displayCriteriaTypes.put(c.getCriteriaID(), c);
      }

      if (dnc.getDisplay()) {
         displayCriteriaTypes.put(dnc.getCriteriaID(), dnc);
      }

      if (e.getDisplay()) {
         displayCriteriaTypes.put(e.getCriteriaID(), e);
      }
   }

   public static CriteriaTypeMap getCriteriaTypes() {
      return criteriaTypes;
   }

   public static CriteriaTypeMap getDisplayCriteriaTypes() {
      return displayCriteriaTypes;
   }

   /**
    * Looks up the message formed from the id prefix of keyStr followed by "context.help". An empty
    * key or a missing message gives "".
    */
   public String getContextHelp(String keyStr) {
      if ("".equals(keyStr)) {
         return "";
      }

      String ret = getIdMessage(keyStr, "context.help");

      if (ret == null) {
         return "";
      } else {
         return ret;
      }
   }

   public boolean hasContextHelp(String keyStr) {
      if ("".equals(keyStr)) {
         return false;
      }

      return !("".equals(getContextHelp(keyStr)));
   }

   /**
    * Sets the help dialog context and then fires the "MA_HCA" action of the menu bar builder
    * stored under "PROP_MS_AMS". That builder must already be in the map. The event id is this
    * context's hash code.
    */
   public void applyMenuAction(String actionID, Boolean contextIsEnabled) {
      MenuBarBuilder mBar = (MenuBarBuilder)get("PROP_MS_AMS");
      HelpDialog.setContext(this, actionID, contextIsEnabled);
      mBar.getActions().getAction("MA_HCA")
         .actionPerformed(new ActionEvent(this, this.hashCode(), ""));
   }

   // Creates a help button for the topic, or returns null
   // if the topic has no data.
   public JButton createHelpButton(HelpTopic helpTopic)
   {
      return createHelpButtonOpt(helpTopic, true);
   }

   // Creates a help button for the topic, or returns null
   // if the topic has no data. F1 is bound to it when traverse is set.
   public JButton createHelpButtonOpt(HelpTopic helpTopic, boolean traverse) {
      JButton helpButton;
      AbstractAction actionListener;

      // The topic may not reference any data
      if (helpTopic.hasData()) {
         actionListener = new AbstractAction() {
               private final HelpTopic topic;
               private final AppContext context;

               {
                  context = AppContext.this;
                  topic = helpTopic;
               }

               public void actionPerformed(ActionEvent e) {
                  context.applyMenuAction(topic.getTopicId(),
                     topic.isContextEnabled());
               }
            };

         // 9 is the Help button
         helpButton = createButton(9);
         helpButton.addActionListener(actionListener);
         final String actName = "helpBtn";

         if (traverse) {
            helpButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
               KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), actName);
         }

         helpButton.getActionMap().put(actName, actionListener);

         return helpButton;
      } else {
         return null;
      }
   }

   /**
    * Adds the button only when one was created and returns it, which may be null.
    */
   public JButton addHelpButton(HelpTopic helpTopic, JPanel panel)
   {
      JButton helpButton = createHelpButton(helpTopic);

      if (helpButton != null)
         { panel.add(helpButton); }

      return helpButton;
   }

   /**
    * Same as addHelpButton, but adds the button to a toolbar.
    */
   public JButton addHelpButtonToBar(HelpTopic helpTopic, JToolBar toolBar) {
      JButton helpButton = createHelpButton(helpTopic);

      if (helpButton != null)
         { toolBar.add(helpButton); }

      return helpButton;
   }

   /**
    * Null until loadMainProperties has run.
    */
   public String getMainProperty(String propName) {
      if (mainProps == null) {
         return null;
      }

      return mainProps.getProperty(propName);
   }

   public static synchronized String getAppProperty(String propName) {
      if (appProps == null) {
         return null;
      }

      return appProps.getProperty(propName);
   }

   /**
    * Returns the first character of the value. No properties, a missing key or an empty value all
    * give (char)0.
    */
   public synchronized char getCharProperty(String prop) {
      char ret;

      if (appProps == null) {
         return (char)0;
      }

      try {
         String s = appProps.getProperty(prop);

         if ((s != null) && (s.length() > 0)) {
            ret = s.toCharArray()[0];
         } else {
            ret = (char)0;
         }
      } catch (Exception ex) {
         ret = (char)0;
      }

      return ret;
   }

   /**
    * 0 stands for missing and unparsable values alike, as well as a real 0.
    */
   public synchronized int getIntProperty(String prop) {
      if (appProps == null)
         return 0;

      String s = appProps.getProperty(prop);

      if (s == null)
         return 0;

      try {
         return Integer.parseInt(s);
      } catch (Exception e) {
         return 0;
      }
   }

   public synchronized long getLongProperty(String propName) {
      String propTxt;
      long ret;

      if (appProps == null) {
         return 0;
      }

      propTxt = appProps.getProperty(propName);

      if (propTxt == null) {
         return 0;
      }

      try {
         ret = Long.parseLong(propTxt);
      } catch (Exception nfe) {
         ret = 0;
      }

      return ret;
   }

   // Check whether the property exists and is set to true
   public synchronized boolean isTrueProperty(String prop) {
      // Only the exact lower-case "true" counts here, unlike isTrueInProps, which lower-cases the
      // value first.
      if (appProps == null)
         return false;

      return "true".equals(appProps.getProperty(prop));
   }

   public boolean isNotTrue(String prop) {
      return !isTrueProperty(prop);
   }

   public boolean isUserTrue(String prop) {
      return "true".equals(getUserProperty(prop));
   }

   public boolean isTrueInGroup(String group, String key)
   {
      return "true".equals(getGroupProperty(group, key));
   }

   /**
    * The removed key is the group's id prefix followed by key, matching how the setters build it.
    */
   public synchronized void removeUserProperty(String group, String key) {
      String id;

      if ((userProps != null) && (key != null)) {
         id = getIdPrefix(group);
         userProps.remove(id + key);
      }
   }

   public synchronized String getUserProperty(String prop) {
      return getPropertyFrom(userProps, prop);
   }

   public synchronized String getPropertyFrom(Properties props,
      String prop) {
      if (props == null)
         return null;

      return props.getProperty(prop);
   }

   /**
    * For group "app.0" this reads app property "id.app.0". Its value prefixes every key in that
    * group.
    */
   public static String getIdPrefix(String idName) {
      return getAppProperty("id." + idName);
   }

   /**
    * If id.app.0 is "a0." then group "app.0" with key "x" reads user property "a0.x".
    */
   public String getGroupProperty(String group, String key) {
      return getGroupPropertyFrom(userProps, group, key);
   }

   public String getGroupPropertyFrom(Properties props,
      String group, String key) {
      String id;
      id = getIdPrefix(group);

      return getPropertyFrom(props, id + key);
   }

   public String getUserPropertyOrDefault(String prop, String defaultValue) {
      String value = getUserProperty(prop);

      return (value == null) ? defaultValue : value;
   }

   public boolean isGroupTrue(String group, String key) {
      return isTrueInProps(userProps, group, key);
   }

   /**
    * Returns false before the app properties are loaded even when props is supplied, because the
    * group prefix comes from them. The match ignores case, so "TRUE" counts.
    */
   public boolean isTrueInProps(Properties props, String group,
      String key) {
      String prop;

      if (appProps == null) {
         return false;
      }

      prop = getGroupPropertyFrom(props, group, key);

      if (prop == null) {
         return false;
      }

      try {
         return "true".equals(prop.toLowerCase());
      } catch (Exception ex) {
         return false;
      }
   }

   public int getGroupInt(String group, String key)
   {
      return getIntIn(userProps, group, key);
   }

   /**
    * A missing value makes parseInt throw, so both missing and malformed values give 0. The other
    * typed getters below follow the same rule.
    */
   public int getIntIn(Properties props, String group,
      String key)
   {
      int ret;

      try {
         ret = Integer.parseInt(getGroupPropertyFrom(props, group, key));
      } catch (Exception ex) {
         ret = 0;
      }

      return ret;
   }

   public int getUserInt(String propName) {
      return getIntFrom(userProps, propName);
   }

   public int getIntFrom(Properties props, String propName) {
      int ret;

      try {
         ret = Integer.parseInt(getPropertyFrom(props, propName));
      } catch (Exception ex) {
         ret = 0;
      }

      return ret;
   }

   public long getGroupLong(String group, String key) {
      return getLongFrom(userProps, group, key);
   }

   public long getLongFrom(Properties props, String group,
      String key) {
      long ret;

      try {
         ret = Long.parseLong(getGroupPropertyFrom(props, group, key));
      } catch (Exception ex) {
         ret = 0;
      }

      return ret;
   }

   public double getGroupDouble(String group, String key) {
      return getDoubleIn(userProps, group, key);
   }

   public double getDoubleIn(Properties props, String group,
      String key) {
      double ret;

      try {
         ret = Double.parseDouble(getGroupPropertyFrom(props, group, key));
      } catch (Exception ex) {
         ret = 0.0;
      }

      return ret;
   }

   public double getUserDouble(String prop) {
      return getDoubleFrom(userProps, prop);
   }

   public double getDoubleFrom(Properties props, String prop) {
      double ret;

      try {
         ret = Double.parseDouble(getPropertyFrom(props, prop));
      } catch (Exception ex) {
         ret = 0.0;
      }

      return ret;
   }

   /**
    * Mirrors setCharIn: an empty or missing value gives (char)0.
    */
   public char getGroupCharIn(Properties props, String group,
      String key) {
      char ret;

      try {
         String s = getGroupPropertyFrom(props, group, key);

         if ((s != null) && (s.length() > 0)) {
            ret = s.toCharArray()[0];
         } else {
            ret = (char)0;
         }
      } catch (Exception ex) {
         ret = (char)0;
      }

      return ret;
   }

   /**
    * Changes only the in-memory user properties. The file is written when storeUserProperties
    * runs.
    */
   public void setUserProperty(String prop, String propValue)
   {
      setPropertyIn(userProps, prop, propValue);
   }

   public void setPropertyIn(Properties props, String prop,
      String propValue) {
      storeProperty(props, prop, propValue, false);
   }

   /**
    * When toStore is true, the whole user properties file is written right after the set.
    */
   public void setGroupProperty(String group, String key, String value,
                                boolean toStore) {
      setGroupPropertyIn(userProps, group, key, value, toStore);
   }

   public void setGroupPropertyIn(Properties props, String group, String key,
      String value, boolean toStore) {
      String id;
      id = getIdPrefix(group);
      storeProperty(props, id + key, value, toStore);
   }

   public void setGroupPropertyValue(String group, String key, String value) 
   {
      setGroupPropertyIn(userProps, group, key, value, false);
   }

   public void setGroupPropertyValueIn(Properties props, String group,
      String key, String value) {
      setGroupPropertyIn(props, group, key, value, false);
   }

   public void setGroupLong(String group, String key, long value) {
      setLongIn(userProps, group, key, value);
   }

   public void setLongIn(Properties props, String group, String key,
                         long value) {
      String s;

      try {
         s = String.valueOf(value);
      } catch (Exception ex) {
         s = "0";
      }

      setGroupPropertyIn(props, group, key, s, false);
   }

   public void setGroupChar(String group, String key, char value) {
      setCharIn(userProps, group, key, value);
   }

   /**
    * (char)0 is stored as "" so that getGroupCharIn reads it back as (char)0.
    */
   public void setCharIn(Properties props, String group, String key,
      char value) {
      String s;

      try {
         if ((char)0 == value) {
            s = "";
         } else {
            s = String.valueOf(value);
         }
      } catch (Exception ex) {
         s = "";
      }

      setGroupPropertyIn(props, group, key, s, false);
   }

   public void setGroupBoolean(String group, String key, boolean value) {
      setBooleanIn(userProps, group, key, value);
   }

   public void setBooleanIn(Properties props, String group, String key,
      boolean value) {
      String s;

      try {
         s = (value == true) ? "true" : "false";
      } catch (Exception ime) {
         s = "false";
      }

      setGroupPropertyIn(props, group, key, s, false);
   }

   public void setUserFlag(String flag, String propValue, boolean toStore) {
      storeProperty(userProps, flag, propValue, false);
   }

   /**
    * A null value is stored as "" because Properties cannot hold null values. A null props or key
    * skips the set, but toStore still writes the whole user file.
    */
   public synchronized void storeProperty(Properties props, String prop,
      String value, boolean toStore) {
      if ((props != null) && (prop != null)) {
         props.setProperty(prop, (value == null) ? "" : value);
      }

      if (toStore) {
         storeUserProperties();
      }
   }

   /**
    * A missing key, or a bundle not yet loaded, gives "" instead of an exception.
    */
   public static String getMessage(String key) {
      try {
         return messages.getString(key);
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Applies the message as the pattern of the shared formatter and formats vals. Pattern "{0} of
    * {1}" with vals "1" and "3" gives "1 of 3". Any failure gives "".
    */
   public static synchronized String formatMessage(String key, String[] vals) {
      try {
         messageFormat.applyPattern(getMessage(key));

         return messageFormat.format(vals);
      } catch (Exception e) {
         return "";
      }
   }

   public static String getIdMessage(String id, String key) {
      String code = getIdPrefix(id);

      return getMessage(code + key);
   }

   public synchronized String formatIdMessage(String id, String key, String[] vals) {
      try {
         messageFormat.applyPattern(getIdMessage(id, key));

         return messageFormat.format(vals);
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * The mnemonic is derived by ActionRegistry.mnemonicOf from the message text, and callers treat
    * 0 as no mnemonic.
    */
   public int getMnemonic(String id, String key) {
      return ActionRegistry.mnemonicOf(getIdMessage(id, key));
   }

   public static int getMenuShortcutMask() {
      return Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
   }

   public static int getShortcutKeyMod()
   {
      // The masks occupy separate bits, so adding them combines Shift with the platform menu
      // modifier.
      return KeyEvent.SHIFT_MASK + getMenuShortcutMask();
   }

   public void setMnemonic(String id, String key, AbstractButton button) {
      int mnemonic;
      mnemonic = getMnemonic(id, key + ".mnc");

      if (mnemonic != 0) {
         button.setMnemonic(mnemonic);
      }
   }

   public JLabel createLabel(String id, String key, JComponent component) {
      return configureLabel(null, id, key, component);
   }

   /**
    * Reuses the given label or creates one. The text comes from key + ".txt", and the mnemonic
    * from key + ".mnc" is bound to component only when it is non-zero. The label keeps its own
    * preferred width but takes the component's preferred height so the two line up. component must
    * be non-null because its size is read.
    */
   public JLabel configureLabel(JLabel oldLabel, String id, String key,
      JComponent component) {
      int mnemonic;
      JLabel label = oldLabel;

      if (label == null) {
         label = new JLabel();
      }

      label.setText(getIdMessage(id, key + ".txt"));
      mnemonic = getMnemonic(id, key + ".mnc");

      if (mnemonic != 0) {
         label.setDisplayedMnemonic(mnemonic);
         label.setLabelFor(component);
      }

      label.setPreferredSize(new Dimension((int)label.getPreferredSize()
         .getWidth(), (int)(component.getPreferredSize().getHeight())));

      return label;
   }

   /**
    * Resolves the ap18 folder plus filename through the class loader. A missing resource makes the
    * ImageIcon constructor throw, which returns null.
    */
   public ImageIcon getIcon(String filename) {
      String path = getAppProperty("ap18");
      path += filename;

      try {
         return new ImageIcon(classLoader.getResource(path));
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Same lookup as getIcon, but under the ap19 folder.
    */
   public ImageIcon getLargeIcon(String filename) {
      String path = getAppProperty("ap19");
      path += filename;

      try {
         return new ImageIcon(classLoader.getResource(path));
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Parsed on first use and cached, so later changes to green.txt or red.txt are not picked up.
    */
   private Color greenColor, redColor;

   public final synchronized Color getGreenColor() {
      if (greenColor == null) {
         greenColor = UiUtils.parseColor(getUserProperty("green.txt"));
      }

      return greenColor;
   }

   public final synchronized Color getRedColor() {
      if (redColor == null) {
         redColor = UiUtils.parseColor(getUserProperty("red.txt"));
      }

      return redColor;
   }

   private ImageIcon[] buttonIcons;
   /**
    * Parallel to buttonIconFiles: the button id indexes both arrays, so the two must keep the same
    * length and order. Id 9 is "Help" with HelpTopic16.gif.
    */
   private String[] buttonLabelKeys =
      {
         "Ok", "Cancel", "Yes", "No", "Close", "Exit", "Back", "Next",
         "Forward", "Help", "Continue", "Finish", "Start", "Print", "First",
         "Last", "Clipboard", "Paste", "ContinueTrial", "Key", "Add",
         "AddMore", "Chart", "ChartPie", "VisitWebsite"
      };
   /**
    * Some images are reused: ContinueTrial (18) takes Next16.gif and Add (20) takes Ok16.gif.
    */
   private String[] buttonIconFiles =
      {
         "Ok16.gif", "Cancel16.gif", "Yes16.gif", "No16.gif", "Close16.gif",
         "Exit16.gif", "Back16.gif", "Next16.gif", "Forward16.gif",
         "HelpTopic16.gif", "Continue16.gif", "Finish16.gif", "Start16.gif",
         "Print16.gif", "First16.gif", "Last16.gif", "Copy16.gif",
         "Paste16.gif", "Next16.gif", "rk16.gif", "Ok16.gif", "AddMore16.gif",
         "Chart16.gif", "ChartPie16.gif", "VisitWebsite16.gif"
      };

   /**
    * Loads one icon per file. An image that cannot be found leaves a null entry, and the button is
    * then shown without an icon.
    */
   public void initIcons() {
      this.buttonIcons = new ImageIcon[buttonIconFiles.length];

      for (int i = 0; i < buttonIconFiles.length; i++) {
         buttonIcons[i] = getIcon(buttonIconFiles[i]);
      }
   }

   /**
    * Uses the message text and icon for the id. Before initIcons the array is null, so the catch
    * builds a button labelled with the raw key instead. An id outside 0 to 24 also fails inside
    * the catch and propagates.
    */
   public JButton createButton(int buttonId) {
      JButton button;

      try {
         button = new JButton(getMessage(buttonLabelKeys[buttonId]),
               buttonIcons[buttonId]);
      } catch (Exception e) {
         button = new JButton(buttonLabelKeys[buttonId]);
      }

      return button;
   }

   public ImageIcon getButtonIcon(int buttonId) {
      return this.buttonIcons[buttonId];
   }

   public String getButtonText(int buttonId) {
      // Builds a throwaway button so the text follows the same fallback as createButton.
      return createButton(buttonId).getText();
   }

   public String freeCode = "U", internalCode = "I";

   /**
    * When the license code equals freeCode, a map entry keyed by internalCode is set to that same
    * string.
    */
   public final void markInternalIfFree() {
      if (freeCode.equals(getLicenseCode())) {
         put(internalCode, internalCode);
      }
   }
}
