/*
 * Abstract base for default account settings: subclasses decide whether the setting is enabled and
 * visible, while the shared getDefaultCode reads a labeled entry from the application context and
 * returns its description.
 */
package unnamed;

//--------------------------------------------------------------------------------------------------
// AccountDefaultsProvider - Default account settings provider
//--------------------------------------------------------------------------------------------------

public abstract class AccountDefaultsProvider
{
	public abstract boolean isEnabled();

	public abstract boolean isVisible();
	
	// ---- getDefaultCode --------------------------------------------------------------------------
	
	public String getDefaultCode(AppContext context)
	{
		Labeled lcd = (Labeled)context.get("PROP_AOMDEFCD");
		// A missing context entry yields an empty string rather than null, so callers can use the
		// result directly.
		return ((lcd == null) ? "" : lcd.getDescription());
	}
	
}
