/*
 * Starts the application right after the base model is built from the config path, and registers
 * nine objects in the context under fixed keys. If startup throws, the splash window is closed if
 * present and a terminating error dialog is shown. That dialog uses a formatted message when one
 * comes back non-empty, and the generic unexpected-error report otherwise.
 */
package unnamed;

public final class FcdStartup extends WorkbookBaseModel {

    public FcdStartup(String configPath) {
        super(configPath);
        try {
           startApp();
        } catch (Exception e) {
            if (splashScreen != null) {splashScreen.closeWindow();}
            // The message is formatted with the product property and the exception text as
            // arguments; an empty result selects the generic report.
            if ("".equals(properties.formatIdMessage("app.0",
                AppContext.getAppProperty("fe27"), new String[]{AppContext.getAppProperty("ap5"), e.toString()}))) {
                ErrorReporter.showUnexpectedError(this, properties, e, true);
            } else {
                try {
                    ErrorReporter.showErrorDialogWithTrace(
                        this,
                        properties,
                        properties.formatIdMessage("app.0", AppContext.getAppProperty("fe27"),
                        new String[]{AppContext.getAppProperty("ap5"), e.toString()}),
                        e,
                        AppContext.getAppProperty("ap5"),
                        true);
                } catch (Exception e2) {
                 // If showing the dialog itself fails, the startup exception is wrapped and
                 // rethrown, not e2.
                 throw AppException2.wrap("sUE.fld rethrw", e);
                }
            }
        }
    }

    public void configureProperties(AppContext context) {
        context.put("PROP_AOMDEFCD", new AomDefaultReportFcd());
        context.put("PROP_ATMTCHNGXTRFCD", new AtmTchngXtraFcd());
        context.put("PROP_RPTFCD", new AcceptAllFilter());
        context.put("PROP_PLNNGRPTFCD", new UpsellRowRenderer());
		context.put("PROP_ADVLNRPTFCD", new AdvlnReportFcd());
        context.put("PROP_OFSTACFCD", new DefaultRowRules());
        context.put("PROP_PRNTPRVFCD", new FileActionFactory());
        context.put("PROP_CHRTFCD", new ActionProvider());
        context.put("PROP_CTGRPTFCD", new CtgReportFcd());
    }
}
