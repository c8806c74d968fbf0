/*
 * When the context reports a data file, runs that file's path as a command and shows a message
 * dialog if exec throws. Otherwise it opens the URL taken from the LicenseInfo stored under
 * PROP_LK_LK in a HelpBrowser. The path, the browser and the URL are each cached in fields once
 * they are found.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class VideoLaunchAction extends BaseAction {
	private HelpBrowser browserLauncher;
	private String linkUrl;
	private String videoPath = null;
	
	public void actionPerformed(ActionEvent evt) {
		if (resources.hasDataFile()) {
			if (videoPath == null) {
				videoPath = resources.getDataFilePath();
			}

			try {
				Runtime.getRuntime().exec("\"" + videoPath + "\"");
			} catch (Exception xxx) {
				MessageDialog.showMessageWithText(resources, AppContext.getIdMessage("app.1", "dlg.manually.run.video.title"), resources.formatIdMessage("app.1", "dlg.manually.run.video", new String[] { AppContext.getAppProperty("ap5") }), resources.getButtonText(0));
			}
		} else {
			if (browserLauncher == null) {
				browserLauncher = HelpBrowser.getInstance(resources);
			}
	
			if (linkUrl == null) {
				if (resources.get("PROP_LK_LK") != null) {
					linkUrl = ((LicenseInfo)resources.get("PROP_LK_LK")).getUrl();
				} else {
					linkUrl = null;
				}
			}
		
			// Nothing happens when no browser is available or the URL is null or empty.
			if (browserLauncher != null && browserLauncher.isAvailable() && linkUrl != null && !"".equals(linkUrl)) {
				browserLauncher.browse(linkUrl);
			}
		}
	}
}
