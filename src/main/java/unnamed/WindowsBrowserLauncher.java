/*
 * Opens a URL by passing it to url.dll's FileProtocolHandler through rundll32, without waiting for
 * the started process.
 */
package unnamed;

public final class WindowsBrowserLauncher extends
		HelpBrowser
{
	
	public WindowsBrowserLauncher(AppContext context) 
	{
		super(context);
	}

	public final void openUrl(String url)
			throws Exception
	{
		String[] command =
		{
			"rundll32", "url.dll,FileProtocolHandler", url
		};
		Runtime.getRuntime().exec(command);
	}

}
