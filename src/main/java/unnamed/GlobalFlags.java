/*
 * Adds a process-wide static switch, enabled, that starts true.
 */
package unnamed;

public class GlobalFlags extends EmptyPlaceholder
{
	public static boolean enabled = true;
}
