package my;

import unnamed.BankStartup;
import unnamed.ErrorReporter;

public final class HomeCreditCardManager
{
    public static void main(String[] args)
    {
        try
        {
            new BankStartup("-");
        }
        catch (Throwable t)
        {
            ErrorReporter.printConfigurationError(t);
            System.exit(-1);
        }
    }
}
