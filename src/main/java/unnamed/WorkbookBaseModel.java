/*
 * Supplies the loan-account specifics for an AppFrame: the data version and upgrader, the sheets
 * added to the data manager, the menu models built at startup, and the dialogs and report handlers
 * made on demand. Almost every shared object passes through the properties map, stored under a
 * string key and later fetched by that same key, so writer and reader must use identical keys.
 * Once a workbook is accepted, the user may be prompted, and the LAMS_LANA action is then fired on
 * the Swing event thread. getAppId sums up the open file and its accounts as text.
 */
package unnamed;

import app.io.data.AppDataVersion;

import data.outofsynch.OutOfSynchList;

import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import lnn.data.HLnnMAppDataVersion;
import lnn.data.account.LoanAccount;
import lnn.data.account.LoanAccountList;

/**
 * Left abstract; its state lives in the inherited fields properties, dataManager, actionManager
 * and viewManager.
 */
public abstract class WorkbookBaseModel extends AppFrame {

    public WorkbookBaseModel(String parmTitle) {
        super(parmTitle);
    }

    /**
     * Builds a new HLnnMAppDataVersion on every call from the given major number and description,
     * with no lookup or caching.
     */
    public AppDataVersion findVersion(int parmMajor, String parmDescription) {
        return new HLnnMAppDataVersion(parmMajor, parmDescription);
    }

    /**
     * Returns a new LoanDataUpgrader on each call, so a caller that needs one shared instance must
     * keep it.
     */
    public DataUpgrader getDataConfig() {
        return new LoanDataUpgrader();
    }

    /**
     * Returns the superclass verdict unchanged; the prompt below runs only when that verdict is
     * true, and never alters the result, even when the user cancels.
     */
    public boolean checkDataManager(WorkbookManager parmDataManager) {
        boolean result = super.checkDataManager(parmDataManager);
        if (result) {
            boolean hasChoice;

            // shouldPrompt decides from properties, the app.0 id and the new.workbook. prefix
            // whether the prompt appears at all; the dialog gets the same id and prefix.
            hasChoice = PromptDialog.shouldPrompt(properties, "app.0", "new.workbook.");
            if (hasChoice) {
                String text = AppContext.getIdMessage("app.0", "new.workbook.prompt.intro.txt");
                PromptDialog dialog = new PromptDialog(properties, "app.0", "new.workbook.", text);

                dialog.show();
                if (!dialog.isCancelled()) {
                    // invokeLater defers the action so it runs on the event thread after this
                    // method returns. Inside run, this is the Runnable, so the event's source is
                    // the Runnable and its id is the Runnable's hash code.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ((MenuBarBuilder) getContext(WorkbookBaseModel.this).getOrFail("APPFR.nwWrkbk.hmpd", (Object) "PROP_MS_AMS")).getActions().getAction("LAMS_LANA").actionPerformed(new ActionEvent(this, this.hashCode(), ""));
                        }
                    });
                }
            }
        }
        return (result);
    }

    public void refreshActions() {
        super.refreshActions();
        // Each refresh replaces the PROP_AM_AM entry with a new TransactionMatcher, after the
        // superclass refresh has run.
        properties.put("PROP_AM_AM", new TransactionMatcher(properties));
    }

    /**
     * Each known id builds a new object and stores it in properties under that same id, replacing
     * any earlier one. Ids not listed fall through to the superclass. Synchronized, so two calls
     * on this frame run one at a time.
     */
    public synchronized void createDialog(String mscaId) {
        if ("PROP_CM_CM".equals(mscaId)) {
            properties.put("PROP_CM_CM", new ManageWildcardsDialog(properties, this));
        } else if ("PROP_PARENT_CATEGORY_MAINTENANCE".equals(mscaId)) {
            properties.put("PROP_PARENT_CATEGORY_MAINTENANCE", new ParentCategoryDialog(properties, this));
        } else if ("PROP_AMD_AMD".equals(mscaId)) {
            properties.put("PROP_AMD_AMD", new ExecuteDialog(properties, this));
        } else if ("PROP_TL_TL".equals(mscaId)) {
            properties.put("PROP_TL_TL", new TlModel(properties, this, false, actionManager.getAction("LAMS_LANA"), actionManager.getAction("LAMS_LSNA"), actionManager.getAction("LAMS_VLSA"), actionManager.getAction("LAMS_VLTA")));
        } else if ("PROP_CTCD_PERDCMD".equals(mscaId)) {
            properties.put("PROP_CTCD_PERDCMD", new ProductDialog(properties, this));
        } else if ("PROP_YCD_YCD".equals(mscaId)) {
            properties.put("PROP_YCD_YCD", new AccountSummaryFrame(properties, this));
        } else if ("PROP_YT_YRTLS".equals(mscaId)) {
            properties.put("PROP_YT_YRTLS", new ReportPreviewDialog(properties, this));
        } else if ("PROP_INTCHK_RPT".equals(mscaId)) {
            // Unlike the dialogs above, report handlers have init called before they are stored,
            // so any reader of these keys gets a handler that has already run init.
            AccountViewHandler handler = new TabContext(properties);
            handler.init();
            properties.put("PROP_INTCHK_RPT", handler);
        } else if ("PROP_BALCHK_RPT".equals(mscaId)) {
            AccountViewHandler handler = new LoanReportPanel(properties);
            handler.init();
            properties.put("PROP_BALCHK_RPT", handler);
        } else if ("PROP_RFNDCLCTR_RPT".equals(mscaId)) {
            AccountViewHandler handler = new SummaryPanel(properties);
            handler.init();
            properties.put("PROP_RFNDCLCTR_RPT", handler);
        } else if ("PROP_DLYINT_RPT".equals(mscaId)) {
            AccountViewHandler handler = new OffsetSummaryPanel(properties);
            handler.init();
            properties.put("PROP_DLYINT_RPT", handler);
        } else if ("PROP_PYTPLN_RPT".equals(mscaId)) {
            AccountViewHandler handler = new PaymentPlanReport(properties);
            handler.init();
            properties.put("PROP_PYTPLN_RPT", handler);
        } else if ("PROP_INTRTERSE_RPT".equals(mscaId)) {
            AccountViewHandler handler = new AccountSetupPanel(properties);
            handler.init();
            properties.put("PROP_INTRTERSE_RPT", handler);
        } else if ("PROP_INCRPYMNT_RPT".equals(mscaId)) {
            AccountViewHandler handler = new ConfigPanel(properties);
            handler.init();
            properties.put("PROP_INCRPYMNT_RPT", handler);
        } else {
            super.createDialog(mscaId);
        }
    }

    /**
     * Example: for a file shown as Home with two accounts, the result is Home, then a line [1]
     * [Car] [Bank] [date], then a line starting [2]. Numbering starts at 1 because numLa is
     * incremented before use, and the date is printed with Date.toString. A null list or account
     * list gives the file name alone.
     */
    public String getAppId() {
        StringBuffer result = new StringBuffer();
        int numLa = 0;

        result.append(WorkbookFileOps.fileDisplayName(properties, dataManager));

        // Reads the account source from properties under the same key that registerAdvisors uses
        // for its data-manager sheet; the cast needs a LoanAccountDataSource to be stored there.
        LoanAccountList list = ((LoanAccountDataSource) properties.get("PROP_51_LACCL_DMC_NM")).getLoanAccountList();

        if (list != null) {
            OutOfSynchList laList = list.getAccountList();

            if (laList != null) {
                Iterator iter = laList.iterator();

                while (iter.hasNext()) {
                    ++numLa;
                    LoanAccount nextLa = (LoanAccount) iter.next();

                    result.append("\n[").append(numLa).append("]").append(" [").append(nextLa.getName()).append("]").append(" [").append(nextLa.getLenderName()).append("]").append(" [").append(new Date(nextLa.getStartDateMs())).append("]");
                }
            }
        }
        return (result.toString());
    }

    public FrameworkPanel createAppPanel(AppContext appContext) {
        return new AppPanel(appContext);
    }

    /**
     * Runs the superclass registration first, then adds three sheets. The account source instance
     * is also put in properties under PROP_ACCLST_HLD, so both places hold one object.
     */
    public void registerAdvisors() {
        super.registerAdvisors();

        dataManager.addSheet("PROP_20_PCTGL_DMC_NM", new CategoryFormFactory(properties, dataManager));
        dataManager.addSheet("PROP_21_CTGL_DMC_NM", new CategoryManager(properties, dataManager));
        LoanAccountDataSource accountSource = new LoanAccountDataSource(properties, dataManager);
        dataManager.addSheet("PROP_51_LACCL_DMC_NM", accountSource);
        properties.put("PROP_ACCLST_HLD", accountSource);
    }

    /**
     * Works in three phases in order. Every model is created and stored in properties, then all
     * are built, then all are started. So no build runs before every model can be reached by its
     * key, and no start runs before every build has finished.
     */
    public void initActions() {
        MscaCmsModel cmsModel = new MscaCmsModel(properties, viewManager, actionManager);
        properties.put("PROP_MSCA_CMS", cmsModel);

        MscaTrldmsModel trldmsModel = new MscaTrldmsModel(properties, viewManager, actionManager);
        properties.put("PROP_MSCA_TRLDMS", trldmsModel);

        MscaAtmchmsModel atmchmsModel = new MscaAtmchmsModel(properties, viewManager, actionManager);
        properties.put("PROP_MSCA_ATMCHMS", atmchmsModel);

        MscaRptmsModel rptmsModel = new MscaRptmsModel(properties, viewManager, actionManager);
        properties.put("PROP_MSCA_RPTMS", rptmsModel);

        PanelModel lnrptmsModel = new PanelModel(properties, viewManager, actionManager);
        properties.put("PROP_MSCA_LNRPTMS", lnrptmsModel);

        ServiceLocator lamsModel = new ServiceLocator(properties, viewManager, actionManager);
        properties.put("PROP_MSCA_LAMS", lamsModel);

        cmsModel.build();
        trldmsModel.build();
        atmchmsModel.build();
        rptmsModel.build();
        lnrptmsModel.build();
        lamsModel.build();

        cmsModel.start();
        trldmsModel.start();
        atmchmsModel.start();
        rptmsModel.start();
        lnrptmsModel.start();
        lamsModel.start();
    }

    // to expose the outer this in WorkbookBaseModel
    public static AppContext getContext(WorkbookBaseModel outer) {
        // Returns the frame's properties field itself, so changes made through it affect that
        // frame.
        return outer.properties;
    }
}
