package unnamed;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Opens web pages and files with the browser of the operating system.
 * getInstance chooses the launcher that fits the platform.
 */
public abstract class HelpBrowser {

	private static HelpBrowser instance;

	public AppContext context;

	public HelpBrowser(AppContext context) {
		this.context = context;
	}

	/**
	 * Launches the system browser on the address.
	 */
	public abstract void openUrl(String url) throws Exception;

	public static synchronized HelpBrowser getInstance(AppContext context) {
		if (instance == null) {
			if (AppContext.isWindows()) {
				instance = new WindowsBrowserLauncher(context);
			} else if (AppContext.isMac()) {
				instance = new FileOpener(context);
			} else if (AppContext.isSolaris()) {
				instance = new UnixWebClientLauncher(context);
			} else {
				instance = new BrowserLauncher(context);
			}
		}
		return instance;
	}

	public boolean isAvailable() {
		return true;
	}

	/**
	 * Opens the address after showing the message (when there is one), then offers the
	 * address for copying in case the browser did not come up.
	 */
	public void openUrl(String url, String title, String message) throws Exception {
		Frame frame = (Frame) context.get("PROP_FRM_AF");
		if (message != null && !"".equals(message)) {
			JOptionPane.showMessageDialog(frame, UiUtils.getDefaultHtmlHeader() + message, title,
					JOptionPane.INFORMATION_MESSAGE);
		}
		openUrl(url);
		if (isCopyDialogEnabled(context)) {
			new CopyInfoDialog(context, frame, title, url).show();
		}
	}

	/**
	 * Opens the address; a failure is logged and the address is offered for copying.
	 */
	public void browse(String url) {
		try {
			openUrl(url);
		} catch (Exception e) {
			AppContext.addLog("HelpBrowser: " + url + " " + e.getMessage());
			new CopyInfoDialog(context, (Frame) context.get("PROP_FRM_AF"), "", url).show();
		}
	}

	public static boolean isCopyDialogEnabled(AppContext context) {
		return !context.isTrueInGroup("app.27", "opened.ok");
	}

	public static void setCopyDialogEnabled(AppContext context, boolean enabled) {
		context.setGroupBoolean("app.27", "opened.ok", !enabled);
	}
}
