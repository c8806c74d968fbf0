/*
 * Runs the startup checks in run3 and turns each failure type into a blocking error dialog on the
 * Swing event thread. The steps run in this order: find the code jar, or a class-path resource
 * when isNotTrue("ap4") is false, to set AppContext's base path; find the library jar; check the
 * JVM version against ap1; then create, register, load and check the LicenseManager.
 * openJarConnection records the matched jar-name fragment in matchedName, which run3 reads at once
 * to cut the directory out of the jar path. A last check shows a dialog when the license state is
 * invalid.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.SwingUtilities;

public class StartupTask implements ThrowingTask {
	private final AppFrame owner;
	/**
	 * Jar-name fragment matched by the last openJarConnection call made with storeName true. It
	 * stays null until such a call succeeds, and run3 reads it right after the code-jar call.
	 */
	private String matchedName;

	/**
	 * Only stores the frame; the body itself throws nothing.
	 */
	public StartupTask(AppFrame owner) 
			throws Exception {
		this.owner = owner;
	}
	
	// Opens the jar holding the resource and checks that its file name
	// contains mainPath or else fallbackPath.
	private JarURLConnection openJarConnection(
			String mainPath, 
			String fallbackPath, 
			String resource,
			boolean storeName) 
	throws Exception {
		// Both names null is rejected at once. Empty strings pass this check but can never match
		// below, so they end in the fe4 ResourceLocationException instead.
		if(mainPath == null && fallbackPath == null) {
			throw new Exception(owner.properties.getAppProperty("fe0"));
		}

		// The resource is looked up through the frame's class loader. A null URL means the
		// resource is not on that class path, and the error text gets the resource name appended.
		URL url = owner.classLoader
				.getResource(resource);

		if(url == null) {
			throw new ResourceLocationException(
					new StringBuffer()
						.append(owner.properties.getAppProperty("fe1"))
						.append(resource)
						.toString());
		}

		URLConnection urlConnection = null;

		try {
			urlConnection = url.openConnection();
		} 
		catch (IOException e) {
			throw new Exception(
				new StringBuffer()
					.append(owner.properties.getAppProperty("fe2"))
					.append(" ")
					.append(e)
					.toString());
		}

		// Only a resource inside a jar yields a JarURLConnection. A resource in a plain class-path
		// directory gives another connection type and fails here.
		if (!(urlConnection instanceof JarURLConnection)) {
			throw new Exception(
				owner.properties.getAppProperty("fe3"));
		}

		JarURLConnection jarURLConnection = (JarURLConnection) urlConnection;

		try {
			String actualJarName = jarURLConnection
					.getJarFile().getName();
			// mainPath is tried first, and fallbackPath only when mainPath is null, empty or
			// absent from the jar's file name. Example: for /opt/app/tool-core.jar, mainPath
			// "tool-core" matches; with mainPath "other" and fallback "tool", the fallback matches
			// and, with storeName true, matchedName becomes "tool".
			if(mainPath == null || "".equals(mainPath)
					|| actualJarName.indexOf(mainPath) == -1) {
				if(fallbackPath == null || "".equals(fallbackPath)
						|| actualJarName.indexOf(fallbackPath) == -1) {
					throw new ResourceLocationException(
						new StringBuffer()
							.append(owner.properties.getAppProperty("fe4"))
							.append(" Url=")
							.append(jarURLConnection.toString())
							.toString());
				}
				if(storeName) {
					matchedName = fallbackPath;
				}
			}
			else {
				if(storeName) {
					matchedName = mainPath;
				}
			}
		}
		catch (IOException e) {
			throw new Exception(
				new StringBuffer()
					.append(owner.properties.getAppProperty("fe5"))
					.append(e)
					.toString());
		}
		return jarURLConnection;
	}

	/**
	 * Must not run on the Swing event thread, because every error path calls
	 * SwingUtilities.invokeAndWait, which throws there. The exceptions rethrown from the catch
	 * blocks come from AppException2.wrap and must be unchecked, since run3 declares none.
	 */
	public void run3() {
		try {
			// When isNotTrue("ap4") holds, the base path comes from the jar that holds the ap17
			// properties file. Otherwise it comes from the location of a class-path resource.
			boolean notDemo = owner.properties.isNotTrue("ap4");
			if(notDemo) {
				try {
					// storeName is true so that matchedName is set for the substring below. Any
					// exception in this block, including a failed name match, is recast as
					// AppJarException and reaches the jar-error dialog.
					owner.codeJarConnection = openJarConnection(
							owner.properties.getAppProperty("ap3"), 
							owner.properties.getAppProperty("ap3.1"),
							new StringBuffer()
								.append(owner.properties.getAppProperty("ap17"))
								.append(".properties")
								.toString(),
							true);
					String jarName = owner.codeJarConnection.getJarFile().getName();
					// Keeps everything before the matched fragment. Example: jar name
					// /opt/app/tool-core.jar with matchedName "tool-core" gives the base path
					// /opt/app/.
					String jarDirectory = jarName.substring(0, jarName.indexOf(matchedName));
					AppContext.addLog(AppFrame.getMessages().checkSetDirMdA());
					AppContext.setBasePath(jarDirectory);
				} 
				catch (Exception e) {
					// Something went wrong with reading the parent jar. 
					throw new AppJarException(e.getMessage());
				}
				// The library jar is searched for the resource named by ap22 followed by ap21.
				// ap20 is passed as both names, so only one fragment is tested, and storeName
				// false leaves matchedName as the code jar set it. A name mismatch becomes
				// ProcessException, and any other failure becomes WrappedException.
				try {
					owner.libJarConnection = openJarConnection(
							owner.properties.getAppProperty("ap20"), 
							owner.properties.getAppProperty("ap20"),
							new StringBuffer()
								.append(owner.properties.getAppProperty("ap22"))
								.append(owner.properties
										.getAppProperty("ap21"))
								.toString(),
							false);
					String path;
					// The library jar's path is published in the frame's properties under
					// PROP_FRM_LKL. When getJarFile returns null, the text Unknown Location is
					// stored instead.
					if(owner.libJarConnection.getJarFile() == null) {
						path = "Unknown Location";
					}
					else {
						path = owner.libJarConnection.getJarFile().getName();
					}
					owner.properties.put("PROP_FRM_LKL", path);
				} 
				catch(ResourceLocationException locationError) {
					throw new ProcessException(locationError.getMessage());
				}
				catch (Exception e) {
					throw new WrappedException(e.getMessage());
				}
			}
			else {
				// Takes the file path of a class-path resource. The %20 replacement turns
				// URL-encoded spaces back into spaces, so /home/u/my%20app/x becomes /home/u/my
				// app/x. The base path is that path plus a trailing separator.
				String path = owner.classLoader
					.getResource("__ritm")
					.getFile();

				File file = new File(path.replaceAll("%20", " "));
				String filePath = new StringBuffer()
						.append(file.getPath())
						.append(File.separator)
						.toString();

				AppContext.addLog(AppFrame.getMessages().checkSetDirMdB());
				AppContext.setBasePath(filePath);
			}
			// Declared outside the try so that both values can appear in the error text, even
			// while one is still null.
			String reportedJVM = null;
			String requiredJVM = null;
			boolean tooOld = false;
			try {
				// ap2 holds the name of the system property to read, not the version itself.
				reportedJVM = System.getProperty(owner.properties.getAppProperty("ap2"));
				requiredJVM = owner.properties.getAppProperty("ap1");
				// Uses plain case-insensitive string order, not a numeric comparison. Required 1.5
				// against reported 1.4.2 compares '5' with '4' and gives a positive result, which
				// marks the JVM too old. A null in either value makes this line throw, and the
				// catch below reports it with fe6.
				if(requiredJVM.compareToIgnoreCase(reportedJVM) > 0) {
					tooOld = true;
				}
			}
			catch(Exception e) {
				// Thrown from inside a catch clause, so it leaves this inner try and goes to the
				// outer ValidationException handler, like the fe7 case below.
				throw new ValidationException(
					new StringBuffer()
						.append(owner.properties.getAppProperty("fe6"))
						.append(" rq=")
						.append(requiredJVM)
						.append(" rn=")
						.append(reportedJVM)
						.append(" - ")
						.append(e)
						.toString());
			}
			if(tooOld) {
				throw new ValidationException(
					new StringBuffer()
						.append(owner.properties.getAppProperty("fe7"))
						.append(" rq=")
						.append(requiredJVM)
						.append(" rn=")
						.append(reportedJVM)
						.toString());
			}
			// The order matters here. The manager is registered under PROP_LK_LK before
			// loadLicense and checkLicense run, and loadLicense runs before checkLicense. Each
			// step is logged before and after, so the log shows the last step reached.
			AppContext.addLog(AppFrame.getMessages().checkCreateAbc());
			owner.userState = new LicenseManager(owner.properties);
			AppContext.addLog(AppFrame.getMessages().checkAbcCreated());
			owner.properties.put("PROP_LK_LK", owner.userState);
			AppContext.addLog(AppFrame.getMessages().checkLoadAbc());
			owner.userState.loadLicense();
			AppContext.addLog(AppFrame.getMessages().checkAbcLoaded());
			AppContext.addLog(AppFrame.getMessages().checkSetAbc());
			owner.userState.checkLicense();
			AppContext.addLog(AppFrame.getMessages().checkAbcDone());
			// The watcher is always built but only started for a time-limited license that is
			// expiring, or for a trial. setDaemon must come before start, and the daemon flag lets
			// the JVM exit while the watcher runs. The started thread is stored under PROP_FRM_ET.
			Thread expiryThread = new ExpiryWatcher(this);
			if((owner.userState.isTimeLimited() && owner.userState.isExpiring()) || owner.userState.isTrial()) {
				expiryThread.setDaemon(true);
				expiryThread.start();
				owner.properties.put("PROP_FRM_ET", expiryThread);
			}
		}
		catch(final NamedItem namedError) {
			// setShouldOpen(true) is called for every NamedItem. The dialog itself is skipped when
			// owner.propsLoaded is already true.
			owner.setShouldOpen(true);
			if(!owner.propsLoaded) {
				AppContext.addLog(AppFrame.getMessages().checkAbcExpShow());
				try {
					// invokeAndWait blocks this thread until ErrorReporter returns on the event
					// thread. Any Throwable from that call, including an interruption or an
					// exception inside run, is logged and rethrown wrapped with the tag abcEXP.
					// This ends run3 before the final state check.
					SwingUtilities.invokeAndWait(
						new Runnable() {
							private final NamedItem error;
							private final StartupTask task;

							{
								task = StartupTask.this;
								this.error = namedError;
							}
							public void run() {
								AppContext.addLog(AppFrame.getMessages().checkAbcExpInvoked());
								ErrorReporter
									.showErrorDialogWithCallback(
										getOwner(task),
										getOwner(task).properties,
										getOwner(task).properties
											.formatIdMessage(
												"app.0", 
												getOwner(task).properties
													.getAppProperty("fe25"),
												new String[] {
													getOwner(task).properties
														.getAppProperty("ap5.1"),
													getOwner(task).properties
														.formatValue(getOwner(task).userState
														.getLicenseName())}),
										error,
										getOwner(task).properties
											.getAppProperty("ap5"),
										false,
										getOwner(task).splashScreen,
										2);
							}
						});
				}
				catch(Throwable t) {
					AppContext.addLog(AppFrame.getMessages().checkAbcExpException());
					throw AppException2.wrap("abcEXP", t);
				}
			}
		}
		catch(final AppJarException jarError) {
			// The message joins both code-jar candidates, ap3 or ap3.1, so the dialog names what
			// was searched for. A failure to show it is wrapped with the tag jfFL.
			AppContext.addLog(AppFrame.getMessages().checkJrFlShow());
			try {
				SwingUtilities.invokeAndWait(
					new Runnable() {
						private final AppJarException error;
						private final StartupTask task;
	
						{
							task = StartupTask.this;
							this.error = jarError;
						}
						public void run() {
							AppContext.addLog(AppFrame.getMessages().checkJrFlInvoked());
							ErrorReporter
								.showErrorDialogWithCallback(
									getOwner(task),
									getOwner(task).properties,
									getOwner(task).properties
										.formatIdMessage(
											"app.0", 
											getOwner(task).properties
												.getAppProperty("fe26"),
											new String[] {
												getOwner(task).properties
													.getAppProperty("ap5.1"),
												new StringBuffer()
													.append(getOwner(task).properties.getAppProperty("ap3"))
													.append(" or ")
													.append(getOwner(task).properties.getAppProperty("ap3.1"))
													.toString(),
												getOwner(task).properties.getAppProperty("ap30.0")}),
									error,
									getOwner(task).properties.getAppProperty("ap5"),
									true,
									getOwner(task).splashScreen,
									1);
						}
					});
			}
			catch (Throwable t) {
				AppContext.addLog(AppFrame.getMessages().checkJrFlException());
				throw AppException2.wrap("jfFL", t);
			}
		}
		catch(final ConfigException configError) {
			// The ConfigException's own toString text goes into the message arguments.
			AppContext.addLog(AppFrame.getMessages().checkAbcSvShow());
			try {
				SwingUtilities.invokeAndWait(
					new Runnable() {
						private final ConfigException error;
						private final StartupTask task;

						{
							task = StartupTask.this;
							this.error = configError;
						}
						public void run() {
							AppContext.addLog(AppFrame.getMessages().checkAbcSvInvoked());
							ErrorReporter
								.showErrorDialogWithCallback(
									getOwner(task),
									getOwner(task).properties,
									getOwner(task).properties
										.formatIdMessage(
											"app.0", 
											getOwner(task).properties
												.getAppProperty("fe33"),
											new String[] {
												getOwner(task).properties
													.getAppProperty("ap5.1"),
												error
													.toString(),
												getOwner(task).properties
													.getAppProperty("ap30.0")}),
									error,
									getOwner(task).properties.getAppProperty("ap5"),
									true,
									getOwner(task)	.splashScreen,
									1);
						}
					});
			}
			catch(Throwable t) {
				AppContext.addLog(AppFrame.getMessages().checkAbcSvException());
				throw AppException2.wrap("abcSV", t);
			}
		}
		catch(final AppException appError) {
			// The message carries the user's home directory, read from the user.home system
			// property.
			AppContext.addLog(AppFrame.getMessages().checkUsrDrShow());
			try {
				SwingUtilities.invokeAndWait(
					new Runnable() {
						private final AppException error;
						private final StartupTask task;
	
						{
							task = StartupTask.this;
							this.error = appError;
						}
						public void run() {
							AppContext.addLog(AppFrame.getMessages().checkUsrDrInvoked());
							ErrorReporter
								.showErrorDialogWithCallback(
									getOwner(task),
									getOwner(task).properties,
									getOwner(task).properties
										.formatIdMessage(
											"app.0", 
											getOwner(task).properties
												.getAppProperty("fe34"),
											new String[] {
												getOwner(task).properties
													.getAppProperty("ap5.1"),
												System.getProperty("user.home"),
												getOwner(task).properties.getAppProperty("ap30.0")}),
									error,
									getOwner(task).properties.getAppProperty("ap5"),
									true,
									getOwner(task).splashScreen,
									1);
						}
					});
			} 
			catch(Throwable t) {
				AppContext.addLog(AppFrame.getMessages().checkUsrDrException());
				throw AppException2.wrap("usrDR", t);
			}
		}
		catch(final ProcessException processError) {
			// Handles the library-jar name mismatch recast above. The message includes the ap20
			// fragment that was searched for.
			AppContext.addLog(AppFrame.getMessages().checkAbcMsShow());
			try {
				SwingUtilities.invokeAndWait(
					new Runnable() {
						private final ProcessException error;
						private final StartupTask task;
	
						{
							task = StartupTask.this;
							this.error = processError;
						}
						public void run() {
							AppContext.addLog(AppFrame.getMessages().checkAbcMsInvoked());
							ErrorReporter
								.showErrorDialogWithCallback(
									getOwner(task),
									getOwner(task).properties,
									getOwner(task).properties
										.formatIdMessage(
											"app.0", 
											getOwner(task).properties
												.getAppProperty("fe29"),
											new String[] {
												getOwner(task).properties
													.getAppProperty("ap5.1"),
												getOwner(task).properties
													.getAppProperty("ap20"),
												getOwner(task).properties
													.getAppProperty("ap30.0")}),
									error,
									getOwner(task).properties.getAppProperty("ap5"),
									true,
									getOwner(task).splashScreen,
									1);
						}
					});
			}
			catch(Throwable t) {
				AppContext.addLog(AppFrame.getMessages().checkAbcMsException());
				throw AppException2.wrap("abcMS", t);
			}
		}
		catch(final PlainNamedEntity entityError) {
			// Only ap5.1 and ap30.0 fill this message. A failure to show it is wrapped with the
			// tag abcCRP.
			AppContext.addLog(AppFrame.getMessages().checkAbcCrpShow());
			try {
				SwingUtilities.invokeAndWait(
					new Runnable() {
						private final PlainNamedEntity error;
						private final StartupTask task;
	
						{
							task = StartupTask.this;
							this.error = entityError;
						}
						public void run() {
							AppContext.addLog(AppFrame.getMessages().checkAbcCrpInvoked());
							ErrorReporter
								.showErrorDialogWithCallback(
									getOwner(task),
									getOwner(task).properties,
									getOwner(task).properties
										.formatIdMessage(
											"app.0", 
											getOwner(task).properties
												.getAppProperty("fe32"),
											new String[] {
												getOwner(task).properties
													.getAppProperty("ap5.1"),
												getOwner(task).properties
													.getAppProperty("ap30.0")}),
									error,
									getOwner(task).properties.getAppProperty("ap5"),
									true,
									getOwner(task).splashScreen,
									1);
						}
					});
			}
			catch(Throwable t) {
				AppContext.addLog(AppFrame.getMessages().checkAbcCrpException());
				throw AppException2.wrap("abcCRP", t);
			}
		}
		catch(final WrappedException wrapped) {
			// Reached from library-jar failures other than a name mismatch. The wrapped message is
			// passed through getIdMessage before it goes into the dialog text.
			AppContext.addLog(AppFrame.getMessages().checkAbcExcShow());
			try {
				SwingUtilities.invokeAndWait(
					new Runnable() {
						private final WrappedException error;
						private final StartupTask task;
	
						{
							task = StartupTask.this;
							this.error = wrapped;
						}
						public void run() {
							AppContext.addLog(AppFrame.getMessages().checkAbcExcInvoked());
							ErrorReporter
								.showErrorDialogWithCallback(
									getOwner(task),
									getOwner(task).properties,
									getOwner(task).properties
										.formatIdMessage(
											"app.0", 
											getOwner(task).properties
												.getAppProperty("fe30"),
											new String[] {
												getOwner(task).properties
													.getAppProperty("ap5.1"),
												getOwner(task).properties
													.getIdMessage("app.0", error.getMessage()),
												getOwner(task).properties
													.getAppProperty("ap30.0")}),
									error,
									getOwner(task).properties.getAppProperty("ap5"),
									true,
									getOwner(task).splashScreen,
									1);
						}
					});
			}
			catch(Throwable t) {
				AppContext.addLog(AppFrame.getMessages().checkAbcExpException());
				throw AppException2.wrap("abcEXC", t);
			}
		}
		catch(final ValidationException validation) {
			// Covers both JVM failures, an unreadable version (fe6) and one that is too old (fe7).
			// The dialog text itself comes from fe24.
			AppContext.addLog(AppFrame.getMessages().checkJvVrShow());
			try {
				SwingUtilities.invokeAndWait(
					new Runnable() {
						private final ValidationException error;
						private final StartupTask task;
	
						{
							task = StartupTask.this;
							this.error = validation;
						}
						public void run() {
							AppContext.addLog(AppFrame.getMessages().checkJvVrInvoked());
							ErrorReporter
								.showErrorDialogWithCallback(
									getOwner(task),
									getOwner(task).properties,
									getOwner(task).properties
										.formatIdMessage(
											"app.0", 
											getOwner(task).properties
												.getAppProperty("fe24"),
											new String[] {
												getOwner(task).properties
													.getAppProperty("ap5.1")}),
									error,
									getOwner(task).properties.getAppProperty("ap5"),
									true,
									getOwner(task).splashScreen,
									1);
						}
					});
			}
			catch(Throwable t) {
				AppContext.addLog(AppFrame.getMessages().checkJvVrException());
				throw AppException2.wrap("jvVR", t);
			}
		}
		// Runs after a normal pass and also after any catch above that returns without throwing,
		// using whatever userState the frame holds at that point. Unlike the other dialogs, this
		// one passes no exception, false and 2, and shows the license name and status.
		if(owner.userState.isInvalid()) {
			AppContext.addLog(AppFrame.getMessages().checkAbcGrpShow());
			try {
				SwingUtilities.invokeAndWait(
					new Runnable() {
						private final StartupTask task;

						{
							task = StartupTask.this;
						}
						public void run() {
							AppContext.addLog(AppFrame.getMessages().checkAbcGrpInvoked());
							ErrorReporter
								.showErrorDialogWithCallback(
									getOwner(task),
									getOwner(task).properties,
									getOwner(task).properties
										.formatIdMessage(
											"app.0", 
											getOwner(task).properties
												.getAppProperty("fe28"),
											new String[] {
												getOwner(task).properties
													.getAppProperty("ap5.1"),
												getOwner(task).properties
													.formatValue(getOwner(task).userState.getLicenseName()),
												getOwner(task).properties
													.formatValue(getOwner(task).userState
													.getLicenseStatus())}),
									null,
									getOwner(task).properties.getAppProperty("ap5"),
									false,
									getOwner(task).splashScreen,
									2);
						}
					});
			}
			catch(Throwable t) {
				AppContext.addLog(AppFrame.getMessages().checkAbcGrpException());
				throw AppException2.wrap("abcGRP", t);
			}
		}
	}

	/**
	 * Static accessor the anonymous Runnables use to reach the frame through the task reference
	 * each one keeps.
	 */
	public static AppFrame getOwner(StartupTask o) {
		return o.owner;
	}
}
