package unnamed;

/**
 * UnixWebClientLauncher opens URLs with /usr/dt/bin/sdtwebclient.
 */
public final class UnixWebClientLauncher extends HelpBrowser {
	public UnixWebClientLauncher(AppContext c) {
		super(c);
	}
	/**
	 * Launch the web client.
	 */
	public final void openUrl(String url) throws Exception {
		// The command is one string that Runtime.exec splits on whitespace, so the URL becomes the
		// arguments after the program path.
		Runtime.getRuntime().exec(new StringBuffer().append("/usr/dt/bin/sdtwebclient ").append(url).toString());
	}
	
}
