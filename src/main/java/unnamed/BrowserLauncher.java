/*
 * Opens URLs by running an external browser program found on the command path. A static block
 * probes once, at class load, running which for each candidate and storing a command template that
 * holds the placeholder xxxURLxxx. openUrl puts the URL into each template in turn and runs it
 * until one exits with status zero. isAvailable reports whether the probe found any candidate.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public final class BrowserLauncher extends HelpBrowser {
	/**
	 * Probe results in priority order (firebird first, the xterm and lynx pair last); null, never
	 * an empty array, when no candidate was found.
	 */
	private static String browserCommands[] = null;
	
	static {
		ArrayList browserList = new ArrayList();
		try {
			if(Runtime.getRuntime().exec("which firebird").waitFor() == 0) {
				browserList.add("firebird" + " " + "xxxURLxxx");
			}
		} catch (Exception e) {
		}
		
		try {
			if(Runtime.getRuntime().exec("which mozilla").waitFor() == 0) {
				browserList.add("mozilla" + " " + "xxxURLxxx");
			}
		} catch (Exception e) {
		}
		
		try {
			if(Runtime.getRuntime().exec("which opera").waitFor() == 0) {
				browserList.add("opera" + " " + "xxxURLxxx");
			}
		} catch (Exception e) {
		}
		
		try {
			if(Runtime.getRuntime().exec("which galeon").waitFor() == 0) {
				browserList.add("galeon" + " " + "xxxURLxxx");
			}
		} catch (Exception e) {
		}
		
		try {
			if(Runtime.getRuntime().exec("which konqueror").waitFor() == 0) {
				browserList.add("konqueror" + " " + "xxxURLxxx");
			}
		} catch (Exception e) {
		}
		
		try {
			if(Runtime.getRuntime().exec("which netscape").waitFor() == 0) {
				browserList.add("netscape" + " " + "xxxURLxxx");
			}
		} catch (Exception e) {
		}
		
		// This entry needs both xterm and lynx to be present, and runs lynx inside an xterm.
		try {
			if ((Runtime.getRuntime().exec("which xterm").waitFor() == 0) 
				&& (Runtime.getRuntime().exec("which lynx").waitFor() == 0)) {
				browserList.add("xterm" + " " + "-e" +  " " + "lynx" + " " + "xxxURLxxx");
			}
		} catch (Exception e) {
		}
		
		if(browserList.size() == 0) {
			BrowserLauncher.browserCommands = null;
		} else {
			BrowserLauncher.browserCommands = (String[])browserList.toArray(new String[0]);
		}
	}
		
	public BrowserLauncher(AppContext parmContext) {
		super(parmContext);
	}

	public boolean isAvailable() {
		return BrowserLauncher.browserCommands != null;
	}
	
	/**
	 * Returns silently when the probe found nothing. Each template is split on spaces after the
	 * URL is put in, run, then given two one-second sleeps; exit status zero stops the loop, while
	 * a non-zero status or an IOException from exec moves on to the next template. If the process
	 * is still running, exitValue throws IllegalThreadStateException, which the outer catch
	 * absorbs, so the method returns without error and tries no other browser.
	 */
	public final void openUrl(String parmUrl)  throws Exception {
		boolean foundBrowser = false;
		
		if (BrowserLauncher.browserCommands == null) {
			return;
		}

		try {
			for (int jj = 0; jj < BrowserLauncher.browserCommands.length && (!foundBrowser); jj++) {
				try {
					String browserArgString = BrowserLauncher.browserCommands[jj].replaceAll("xxxURLxxx",parmUrl);
					StringTokenizer argTokenizer = new StringTokenizer(browserArgString," ");
					ArrayList argList = new ArrayList();
					while(argTokenizer.hasMoreTokens()) {
						argList.add(argTokenizer.nextToken());
					}
										
					String browserCmd[] = (String[])argList.toArray(new String[0]);

					Process p = Runtime.getRuntime().exec(browserCmd);

					for (int ii = 0; ii < 2; ii++) {
						try {
							//set this one to 1 second
							Thread.currentThread().sleep(1000);
						} catch (InterruptedException ie) {
						}
					}

					if (p.exitValue() == 0) {
						foundBrowser = true;
					}
				} catch (IOException iox) {
				}
			}

			if (!foundBrowser) {
				throw new IOException("HMM-FAILED - Couldn't Launch Broswer");
			}	
		} catch (IllegalThreadStateException e) {
		}
	}
}
