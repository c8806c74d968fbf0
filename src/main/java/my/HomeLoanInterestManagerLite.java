/*
 * Entry point that constructs FcdStartup, and on any Throwable reports a configuration error and
 * exits with status -1.
 */
package my;

import unnamed.ErrorReporter;
import unnamed.FcdStartup;

public final class HomeLoanInterestManagerLite
{
    public static void main(String[] args)
    {
        try
        {
            new FcdStartup("+");
        }
        catch (Throwable t)
        {
            ErrorReporter.printConfigurationError(t);
            System.exit(-1);
        }
    }
}
