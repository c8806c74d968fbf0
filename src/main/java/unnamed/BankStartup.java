package unnamed;

/**
 * The start of the bank-statement edition (edition code "-", settings etc/p/be.p): the bank frame
 * AbstractAppPropertyRegistry with the façades its panels and reports read.
 */
public final class BankStartup extends AbstractAppPropertyRegistry {

    public BankStartup(String configPath) {
        super(configPath);
        try {
           startApp();
        } catch (Exception e) {
            if (splashScreen != null) {splashScreen.closeWindow();}
            ErrorReporter.showUnexpectedError(this, properties, e, true);
        }
    }

    public void configureProperties(AppContext context) {
        context.put("PROP_AOMDEFCD", new AomDefaultReportFcd());
        context.put("PROP_ATMTCHNGXTRFCD", new AtmTchngXtraFcd());
        context.put("PROP_PRNTPRVFCD", new FileActionFactory());
        context.put("PROP_CHRTFCD", new ActionProvider());
        context.put("PROP_CTGRPTFCD", new CtgReportFcd());
    }
}
