package unnamed;

import app.io.data.AppDataVersion;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

abstract public class AppFrame extends JFrame
{
    public static final GraphicsEnvironment graphicsEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();

    public JPanel contentPanel;

    public FrameworkPanel appPanel;

    public JPanel statusPanel;

    public JLabel statusLabel;

    public AppContext properties;

    public WorkbookManager dataManager;

    public LicenseInfo userState;

    private static final StringKeys messages = new StringKeys();

    public boolean propsLoaded;

    public LoadingWindow splashScreen;

    private InfoPanel infoPanel;

    public ActionRegistry actionManager;

    public ActionComponentFactory viewManager;

    public MenuBarBuilder menuManager;

    public ClassLoader classLoader = getClass().getClassLoader();

    private boolean loaded = false;

    private StartWizardPage startupDialog;

    private UpgradeWizardDialog setupDialog;

    private LicenseUpgradeDialog loginDialog;

    // 1 while the library jar is verified, 0 while the code jar is verified
    public int verifyMode;

    public boolean skipStartup = false;

    private boolean shouldOpen = false;

    private boolean running = false;

    public JarURLConnection codeJarConnection;

    public JarURLConnection libJarConnection;

    private ThrowingTask startupTask;

    private ThrowingTask jarVerifier;

    private static String editionCode;
    public static Class preferencesClass;

    public AppFrame(String edition)
    {
        super(" ");
        setRunning(false);
        editionCode = edition;
    }

    public static String getPropertiesFileName()
    {
        final String propFileName;
        if ("-".equals(editionCode))
            propFileName = "be.p";
        else if ("=".equals(editionCode))
            propFileName = "bep.p";
        else if ("=1".equals(editionCode))
            propFileName = "bepB01.p";
        else if ("=2".equals(editionCode))
            propFileName = "bepB02.p";
        else if ("+".equals(editionCode))
            propFileName = "bel.p";
        else
            propFileName = "beu.p";

        return propFileName;
    }

    abstract public AppDataVersion findVersion(int runningNumber, String upgradeKey);

    abstract public DataUpgrader getDataConfig();

    public boolean checkDataManager(WorkbookManager dm)
    {
        return WorkbookFileOps.closeWorkbook(properties, dm);
    }

    abstract public void configureProperties(AppContext props);

    public void startApp()
    {
        try
        {
            this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

            try
            {
                this.initializeApp();
                AppContext.addLog(messages.sWdStart());
                this.checkVersion();
                AppContext.addLog(messages.sWdDone());
                AppContext.addLog(messages.sCcStart());
                this.loadAppPanel();
                AppContext.addLog(messages.sCcDone());
            }
            finally
            {
                if (this.splashScreen != null)
                {
                    this.splashScreen.waitAndHide();
                    this.splashScreen = null;
                }
            }

            AppContext.addLog(messages.bStAppStart());
            this.showWindow();
            AppContext.addLog(messages.bStAppDone());
            this.setRunning(true);

            // verify the jars in the background
            Thread t = new Thread()
            {
                private final AppFrame owner;

                {
                    this.owner = AppFrame.this;
                }

                public final void run()
                {
                    AppContext.addLog(messages.sJiStart());
                    AppFrame.runVerification(owner);
                    AppContext.addLog(messages.sJiDone());
                }
            };

            t.setDaemon(true);
            t.start();
        }
        catch (Throwable e)
        {
            throw AppException2.wrap("i", e);
        }
    }

    private void initializeApp()
    {
        AppContext.addLog(messages.iFrm00Start());

        try
        {
            // create properties
            AppContext.addLog(messages.createAp());
            properties = new AppContext();
            properties.put("PROP_FRM_AF", this);

            // load app properties
            try
            {
                AppContext.addLog(messages.apLoadApr());
                properties.loadAppProperties();
                AppContext.addLog(messages.aprLoaded());

                propsLoaded = properties.isPaid();
            }
            catch (Exception e)
            {
                AppContext.addLog(messages.aprException());
                throw AppException2.wrap("ldAPrp", e);
            }

            // this should be first UI related initialization
            AppContext.addLog(messages.createSpw());
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    private final AppFrame owner;

                    {
                        this.owner = AppFrame.this;
                    }

                    public void run()
                    {
                        AppContext.addLog(messages.spwInvoked());

                        boolean showWindow = true;
                        // create info panel
                        LicenseInfo ls = new LicenseInfo(owner.properties);
                        String m = "";

                        if (ls != null)
                            m = ls.getInfoText(owner.properties);

                        AppFrame.setInfoPanel(owner, new InfoPanel(owner.properties, m));

                        owner.splashScreen = new LoadingWindow(AppFrame.getInfoPanel(owner), owner, 0, showWindow, AppFrame.getInfoPanel(owner).getSplashContent());

                        AppContext.addLog(messages.spwVisible());
                        AppFrame frame = owner;
                        Toolkit tk = Toolkit.getDefaultToolkit();
                        ClassLoader cl = owner.classLoader;
                        frame.setIconImage(tk.getImage(cl.getResource(AppContext.getAppProperty("ap6"))));
                    }
                });
            }
            catch (Throwable t)
            {
                AppContext.addLog(messages.spwException());
                throw AppException2.wrap("iSW", t);
            }

            AppContext.addLog(messages.apLoadAppDr());
            properties.initAppDirectories();

            // load user properties
            AppContext.addLog(messages.appDrLoaded());
            try
            {
                AppContext.addLog(messages.apLoadUpr());
                properties.loadUserProperties();
                AppContext.addLog(messages.uprLoaded());
            }
            catch (Exception e)
            {
                AppContext.addLog(messages.uprException());
                throw AppException2.wrap("ldUP", e);
            }

            // initialize LookAndFeel ASAP
            AppContext.addLog(messages.changeLaf());
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    private final AppFrame owner;

                    {
                        this.owner = AppFrame.this;
                    }

                    public void run()
                    {
                        AppContext.addLog(messages.lafInvoked());

                        int lnfi = owner.properties.getUserInt(AppContext.getLafProperty());

                        AppContext.addLog(messages.lafValue() + " " + lnfi);
                        AppContext.setLookAndFeel(lnfi);

                        AppContext.addLog(messages.lafChanged());
                    } // end-method:run
                });
            }
            catch (Throwable t)
            {
                AppContext.addLog(messages.lafException());
                throw AppException2.wrap("iLAF", t);
            }

            // load main properties
            try
            {
                AppContext.addLog(messages.apLoadMnp());
                properties.loadMainProperties();
                AppContext.addLog(messages.mnpLoaded());
            }
            catch (Exception e)
            {
                AppContext.addLog(messages.mnpException());
                throw AppException2.wrap("ldMnP", e);
            }

            AppContext.addLog(messages.apCreateDpt());
            properties.loadDateFormatOptions();

            AppContext.addLog(messages.apCreateDft());
            properties.initDateFormats();

            AppContext.addLog(messages.apCreatePft());
            properties.initPercentFormats();

            AppContext.addLog(messages.apCreateNft());
            properties.initNumberFormats();

            // load text resources
            try
            {
                AppContext.addLog(messages.apLoadTrb());
                properties.loadMessages();
                AppContext.addLog(messages.trbLoaded());
            }
            catch (Exception e)
            {
                AppContext.addLog(messages.trbException());
                throw AppException2.wrap("ldTxR", e);
            }

            AppContext.addLog(messages.iFrm01Start());
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    private final AppFrame owner;

                    {
                        this.owner = AppFrame.this;
                    }

                    public void run()
                    {
                        AppContext.addLog(messages.iFrm01Invoked());

                        // load icons for application
                        AppContext.addLog(messages.apInitBtIcn());
                        owner.properties.initIcons();

                        AppContext.addLog(messages.setTtl());
                        AppFrame frame = owner;
                        AppFrame f = owner;
                        frame.setTitle(AppFrame.buildTitle(f, AppContext.getMessage("new.filename")));

                        AppContext.addLog(messages.apCreateFwKy());

                        owner.properties.setForwardKeys(owner.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));

                        AppContext.addLog(messages.iFrm01Done());
                    }
                });
            }
            catch (Throwable t)
            {
                AppContext.addLog(messages.iFrm01Exception());
                throw AppException2.wrap("iFRM_01", t);
            }

            AppContext.addLog(messages.chkAprStStart());
            runStartupTask();

            AppContext.addLog(messages.chkAprStDone());

            try
            {
                if (AppContext.isWindows())
                {
                    if (AppFrame.preferencesClass == null)
                        AppFrame.preferencesClass = loadClassByName("com.homemoneymanager.d");

                    Preferences p = Preferences.userNodeForPackage(AppFrame.preferencesClass);

                    String keyName = properties.getProductNameLower() + ".d";

                    p.put(keyName, properties.getLicenseSummary().toLowerCase());
                }
            }
            catch (Exception e)
            {
                // the preference entry is optional
            }

            properties.markInternalIfFree();

            if ((userState != null) && (properties != null) && properties.hasPendingMove())
                properties.undoDirMove(userState);


            AppContext.addLog(messages.createSveClWdtLst());
            properties.put("PR_GNRCTBLE_SVCLWDTHSLST", new ArrayList<Object>());


            // load the criteria
            AppContext.addLog(messages.apCreateCrTymp());
            properties.initCriteriaTypes();


            // build the stores collection
            AppContext.addLog(messages.createGuObmg());
            properties.put("PROP_GUIOM_GOM_NAME", new NamedStore());


            // load the version
            AppContext.addLog(messages.createAppDtVrs());

            int runningNumber = properties.getIntProperty("ap7.2");

            String upgradeKey = AppContext.getAppProperty("ap7.3");
            AppDataVersion version = findVersion(runningNumber, upgradeKey);

            AppContext.addLog(messages.appDtVrs() + " " + version);


            if (version != null)
            {
                AppContext.addLog(messages.appDtVrsNotNull());
                AppContext.addLog(messages.appDtVrsIntoAp());
                properties.put("PROP_MNVRSN", version);
            }

            AppContext.addLog(messages.createAppDtCnv());
            DataUpgrader upgrader = getDataConfig();

            if (upgrader != null)
            {
                AppContext.addLog(messages.appDtCnvNotNull());
                AppContext.addLog(messages.appDtCnvIntoAp());
                properties.put("PROP_APPDTACNVRSN", upgrader);
            }

            AppContext.addLog(messages.ipStart());
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    private final AppFrame owner;

                    {
                        this.owner = AppFrame.this;
                    }

                    public void run()
                    {
                        if (owner.splashScreen != null)
                            owner.splashScreen.fireTick();

                        AppContext.addLog(messages.ipInvoked());
                        owner.configureProperties(owner.properties);
                        AppContext.addLog(messages.ipDone());
                    }
                });
            }
            catch (Throwable t)
            {
                AppContext.addLog(messages.ipException());
                throw AppException2.wrap("iP", t);
            }
            AppContext.addLog(messages.createAppDtMg());
            dataManager = new WorkbookManager(properties);
            
            AppContext.addLog(messages.loadDtMgCmp());
            try
            {
                registerAdvisors();
                
                AppContext.addLog(messages.dtMgCmpLoaded());
            }
            catch (Throwable t)
            {
                AppContext.addLog(messages.dtMgCmpException());
                throw AppException2.wrap("lDMC", t);
            }
            
            AppContext.addLog(messages.appDtMgNwFl());
            try
            {
                // build a default model
                dataManager.newWorkbook();
                
                AppContext.addLog(messages.nwFlDone());
            }
            catch (Throwable t)
            {
                AppContext.addLog(messages.nwFlException());
                throw AppException2.wrap("aDM.nf", t);
            }
            
            AppContext.addLog(messages.appDtMgIntoAp());
            // put the workbook manager in the properties
            properties.put("PROP_ADM_ADM", dataManager);

            AppContext.addLog(messages.iMnsStart());
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    private final AppFrame owner;

                    {
                        this.owner = AppFrame.this;
                    }

                    public void run()
                    {
                        if (owner.splashScreen != null)
                            owner.splashScreen.fireTick();

                        AppContext.addLog(messages.iMnsInvoked());

                        AppContext.addLog(messages.createMnAct());
                        owner.actionManager = new ActionRegistry(owner.properties);

                        AppContext.addLog(messages.createMnItm());
                        owner.viewManager = new ActionComponentFactory(owner.properties);

                        AppContext.addLog(messages.createFmMnStr());
                        PropertyMap gis = new PropertyMap(owner.properties, owner.viewManager, owner.actionManager);
                        if (owner.splashScreen != null)
                            owner.splashScreen.fireTick();

                        gis.build();
                        gis.start();
                        owner.properties.put("PROP_MSCA_FRMEMNSTCTR", gis);

                        if (owner.splashScreen != null)
                            owner.splashScreen.fireTick();

                        AppContext.addLog(messages.loadMnCmp());
                        // initialize the main frame's actions
                        owner.initActions();
                        AppContext.addLog(messages.mnCmpLoaded());


                        if (owner.splashScreen != null)
                            owner.splashScreen.fireTick();

                        AppContext.addLog(messages.createMnStr());
                        owner.menuManager = new MenuBarBuilder(owner.properties, owner.viewManager, owner.actionManager);

                        AppContext.addLog(messages.mnStrCreated());
                        owner.menuManager.build();
                        AppContext.addLog(messages.mnStrInit());
                        owner.properties.put("PROP_MS_AMS", owner.menuManager);
                        owner.refreshActions();

                        if (owner.splashScreen != null)
                            owner.splashScreen.fireTick();

                        AppContext.addLog(messages.createOnShpSp());
                        BuyNowButtonHelper oB = new BuyNowButtonHelper(owner.properties);
                        owner.properties.put("PROP_ONLNSHP", oB);

                        AppContext.addLog(messages.onShpSpVisible());
                        oB.setEnabledState(true);

                        if (owner.userState.isGracePeriod() || owner.userState.isExpired())
                        {
                            AppContext.addLog(messages.mnStrHdByNwOp());
                            owner.menuManager.hideDiscountItems();
                        }

                        AppContext.addLog(messages.iMnsDone());

                        if ((owner.properties.isLicensed()))
                            owner.menuManager.onLicenseChanged(owner.userState);

                    }
                });
            }
            catch (Throwable t)
            {
                AppContext.addLog(messages.iMnsException());
                throw AppException2.wrap("iMNS", t);
            }
        }
        catch (Throwable t)
        {
            AppContext.addLog(messages.iFrm00Exception());
            throw AppException2.wrap("iF", t);
        }
        AppContext.addLog(messages.iFrm00Done());
    }

    public synchronized void setShouldOpen(boolean parameterValue)
    {
        shouldOpen = parameterValue;
    }

    public synchronized boolean isShouldOpen()
    {
        return shouldOpen;
    }

    public synchronized void setRunning(boolean parameterValue)
    {
        running = parameterValue;
    }

    public synchronized boolean isRunning()
    {
        return running;
    }

    /** The frame is busy until it has been started and shown */
    public boolean isBusy()
    {
        return !isRunning();
    }

    public boolean isReadOnly()
    {
        return properties.isReadOnly();
    }

    private void runStartupTask() throws Exception
    {
        startupTask = new StartupTask(this);

        try
        {
            AppContext.addLog(messages.checkStart());
            startupTask.run3();
            AppContext.addLog(messages.checkDone());
        }
        catch (Throwable t)
        {
            AppContext.addLog(messages.checkException());
            throw AppException2.wrap("cAR", t);
        }
    }

    private void checkVersion()
    {
        String currentVersion = AppContext.getAppProperty("ap8");
        String currentBuild = AppContext.getAppProperty("ap9");
        boolean show = false;

        String nlk = (String) properties.get("PROP_LK_NLK");

        AppContext.addLog(messages.sWdNwFlg() + nlk);

        boolean allowVirtualOverride = ("PROP_LK_NLK".equals(nlk));

        String group = "app.0";
        String versionWhenLastInProperties = properties.getGroupProperty(group, AppContext.getAppProperty("up1"));
        String buildOfLastRun = properties.getGroupProperty(group, AppContext.getAppProperty("up2"));

        if (versionWhenLastInProperties == null || versionWhenLastInProperties.length() == 0)
            versionWhenLastInProperties = "0";

        if (buildOfLastRun == null || buildOfLastRun.length() == 0)
            buildOfLastRun = "0";

        AppContext.addLog(messages.sWdUsVb() + "v=" + versionWhenLastInProperties + "b=" + buildOfLastRun);

        if (versionWhenLastInProperties.compareToIgnoreCase(currentVersion) >= 0
                && (versionWhenLastInProperties.compareToIgnoreCase(currentVersion) != 0 || buildOfLastRun.compareToIgnoreCase(currentBuild) >= 0))
        {
            // same or newer version than the one last run
            if (allowVirtualOverride && !userState.isGracePeriod() && !userState.isExpired() && !userState.isBlocked())
            {
                AppContext.addLog(messages.sWdNwAbc());

                AppContext.addLog(messages.sWdAbcDCloseSpw());
                if (splashScreen != null)
                {
                    splashScreen.waitAndHide();
                    splashScreen = null;
                }

                // show upgrade dialog
                AppContext.addLog(messages.sWdCreateWdForAbcD());
                try
                {
                    SwingUtilities.invokeAndWait(new Runnable()
                    {
                        private final AppFrame owner;

                        {
                            this.owner = AppFrame.this;
                        }

                        public void run()
                        {
                            AppContext.addLog(messages.sWdAbcDInvoked());
                            AppFrame.setLoginDialog(owner, new LicenseUpgradeDialog(owner.properties, owner));
                            AppContext.addLog(messages.sWdAbcDCreated());
                            AppContext.addLog(messages.sWdAbcDShow());
                            AppFrame.getLoginDialog(owner).show();
                            AppContext.addLog(messages.sWdAbcDDone());
                        }
                    });
                }
                catch (Throwable t)
                {
                    AppContext.addLog(messages.sWdAbcDException());
                    throw AppException2.wrap("abcD", t);
                }

                if ((loginDialog.isCancelled()))
                {
                    AppContext.addLog(messages.sWdAbcDCancelled());
                    // bail out neatly
                    loginDialog = null;
                    WorkbookFileOps.exitWithCode(properties, -1);
                }
                loginDialog = null;
            }
        }
        else if ("0".equals(versionWhenLastInProperties) && "0".equals(buildOfLastRun))
        {
            // this is the first version to be run
            AppContext.addLog(messages.sWdFstTmUsr());
            properties.setGroupPropertyValue(group, AppContext.getAppProperty("up0"), String.valueOf(System.currentTimeMillis()));

            final boolean createFirstData = properties.isTrueProperty("ap23");

            // the info dialog is only shown when unlicensed
            final boolean showInfoDialog = !properties.isLicensed() && properties.isTrueProperty("ap24");

            AppContext.addLog(messages.sWdWdCloseSpw());
            if (splashScreen != null)
            {
                splashScreen.waitAndHide();
                splashScreen = null;
            }

            // show startup dialog
            final boolean nlkFlag = allowVirtualOverride;

            AppContext.addLog(messages.sWdCreateWd());
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    private final boolean nlkflag;
                    private final boolean createflag;
                    private final boolean infoflag;
                    private final AppFrame owner;

                    {
                        this.owner = AppFrame.this;
                        this.nlkflag = nlkFlag;
                        this.createflag = createFirstData;
                        this.infoflag = showInfoDialog;
                    }

                    public void run()
                    {
                        AppContext.addLog(messages.sWdWdInvoked());
                        AppFrame.setStartupDialog(owner, new StartWizardPage(owner.properties, owner, nlkflag, createflag, infoflag));
                        AppContext.addLog(messages.sWdWdCreated());
                        AppContext.addLog(messages.sWdWdShow());
                        AppFrame.getStartupDialog(owner).show();
                        AppContext.addLog(messages.sWdWdDone());
                    }
                });
            }
            catch (Throwable t)
            {
                AppContext.addLog(messages.sWdWdException());
                throw AppException2.wrap("wD", t);
            }
            if ((startupDialog.isCancelled()))
            {
                AppContext.addLog(messages.sWdWdCancelled());
                // bail out neatly
                startupDialog = null;
                WorkbookFileOps.exitWithCode(properties, -1);
            }

            properties.setFirstRun(true);
            show = true;
            startupDialog = null;
        }
        else
        {
            AppContext.addLog(messages.sWdNotFstTmUsr());
            // there was an upgrade, so show the upgrade dialog
            boolean nlkFlag;

            if (!userState.isGracePeriod() && !userState.isExpired() && !userState.isBlocked())
                nlkFlag = allowVirtualOverride;
            else
                nlkFlag = false;

            final boolean nlkFlag2 = nlkFlag;
            final boolean createData = properties.isTrueProperty("ap23");

            AppContext.addLog(messages.sWdUdCloseSpw());
            if (splashScreen != null)
            {
                splashScreen.waitAndHide();
                splashScreen = null;
            }

            AppContext.addLog(messages.sWdCreateWdForUd());
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    private final boolean nlkflag;
                    private final boolean createflag;
                    private final AppFrame owner;

                    {
                        this.owner = AppFrame.this;
                        this.nlkflag = nlkFlag2;
                        this.createflag = createData;
                    }

                    public void run()
                    {
                        AppContext.addLog(messages.sWdUdInvoked());
                        AppFrame.setSetupDialog(owner, new UpgradeWizardDialog(owner.properties, owner, nlkflag, createflag));
                        AppContext.addLog(messages.sWdUdCreated());
                        AppContext.addLog(messages.sWdUdShow());
                        AppFrame.getSetupDialog(owner).show();

                        AppContext.addLog(messages.sWdUdDone());
                    }
                });
            }
            catch (Throwable t)
            {
                AppContext.addLog(messages.sWdUdException());
                throw AppException2.wrap("uD", t);
            }
            if ((setupDialog.isCancelled()))
            {
                AppContext.addLog(messages.sWdUdCancelled());
                // bail out neatly
                setupDialog = null;
                WorkbookFileOps.exitWithCode(properties, -1);
            }

            properties.setUpgraded(true);
            show = true;
            setupDialog = null;
        }

        // since we have a new version update the properties file
        if (show)
        {
            properties.setGroupPropertyValue(group, AppContext.getAppProperty("up3"), String.valueOf(System.currentTimeMillis()));

            properties.setGroupPropertyValue(group, AppContext.getAppProperty("up1"), currentVersion);

            properties.setGroupPropertyValue(group, AppContext.getAppProperty("up2"), currentBuild);

            long rerunCount = properties.getGroupLong(group, AppContext.getAppProperty("up4"));

            properties.setGroupPropertyValue(group, AppContext.getAppProperty("up4"), String.valueOf(rerunCount + 1L));
        }

        long lastRerunCount = properties.getGroupLong(group, AppContext.getAppProperty("up5"));

        properties.setGroupProperty(group, AppContext.getAppProperty("up5"), String.valueOf(lastRerunCount + 1L), true);

        AppContext.addLog(messages.sWdSetDone());
    }

    private void loadAppPanel()
    {
        AppContext.addLog(messages.sCcLdCcStart());
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                private final AppFrame owner;

                {
                    this.owner = AppFrame.this;
                }

                public void run()
                {
                    AppContext.addLog(messages.sCcLdCcInvoked());
                    owner.buildUI();
                    AppContext.addLog(messages.sCcLdCcDone());
                    AppContext.addLog(messages.sCcSetDone());
                }
            });
        }
        catch (Throwable t)
        {
            AppContext.addLog(messages.sCcLdCcException());
            throw AppException2.wrap("stApp", t);
        }
    }

    public void buildUI()
    {
        JFileChooser fc = null;
        AppContext.addLog(messages.sCcFCcStart());
        AppContext.addLog(messages.sCcCreateApPnl());
        try
        {
            appPanel = createAppPanel(properties);
            AppContext.addLog(messages.sCcApPnlCreated());

            if (splashScreen != null)
                splashScreen.fireTick();

            // load the panel with data
            AppContext.addLog(messages.sCcApPnlInit());
            appPanel.initUi();
            AppContext.addLog(messages.sCcApPnlIntoAp());
            properties.put("PROP_APP_PANEL", appPanel);
        }
        catch (Throwable t)
        {
            AppContext.addLog(messages.sCcApPnlException());
            throw AppException2.wrap("aPN", t);
        }

        if (splashScreen != null)
            splashScreen.fireTick();

        try
        {
            // build the status panel
            AppContext.addLog(messages.sCcCreateStPnl());
            statusLabel = new JLabel();
            statusLabel.setHorizontalAlignment(JLabel.LEFT);
            clearStatus();

            AppContext.addLog(messages.sCcCreateStAre());
            statusPanel = new JPanel();
            statusPanel.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(1, 1, 1, 1), BorderFactory.createLoweredBevelBorder()));
            statusPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            statusPanel.add(statusLabel);

            // add toolbar and application panel
            AppContext.addLog(messages.sCcCreateMnScr());
            contentPanel = new JPanel(new BorderLayout());
            contentPanel.add(menuManager.getToolBar(), BorderLayout.NORTH);
            contentPanel.add(appPanel, BorderLayout.CENTER);
            contentPanel.add(statusPanel, BorderLayout.SOUTH);
        }
        catch (Throwable t)
        {
            throw AppException2.wrap("mSCR", t);
        }

        try
        {
            this.properties.putFocusDefinitions();
        }
        catch (Throwable t)
        {
            throw AppException2.wrap("fFL", t);
        }
        if (splashScreen != null)
            splashScreen.fireTick();

        // create file chooser
        try
        {
            AppContext.addLog(messages.sCcCreateFlChs());
            String ctx = null;

            ctx = properties.getUserProperty("user.data.dir");
            AppContext.addLog(messages.sCcFlChsUsDr() + " " + ctx);

            if (splashScreen != null)
                splashScreen.fireTick();

            if (ctx == null || "".equals(ctx))
            {
                AppContext.addLog(messages.sCcNewFlChs1());
                fc = WorkbookFileOps.createDefaultFileChooser();
            }
            else
            {
                AppContext.addLog(messages.sCcNewFlChs2());
                fc = WorkbookFileOps.createFileChooser(ctx);
            }

            if (fc == null)
            {
                AppContext.addLog(messages.sCcFlChsNull());
                throw new RuntimeException("F.fCC fC null");
            }

            properties.put("PROP_ADM_FC", fc);

            AppContext.addLog(messages.sCcFlChsDone());
        }
        catch (Throwable t)
        {
            AppContext.addLog(messages.sCcFlChsException());
            throw AppException2.wrap("flCHS", t);
        }

        if (splashScreen != null)
            splashScreen.fireTick();


        // enable or disable certain menu Items
        AppContext.addLog(messages.sCcEnableFlChsAct());
        try
        {
            menuManager.setMenuState(1);
        }
        catch (Throwable t)
        {
            throw AppException2.wrap("eAFCH", t);
        }

        AppContext.addLog(messages.sCcClsWndLst());

        final WindowAdapter windowAdaptor = new WindowAdapter()
        {
            private final AppFrame owner;

            {
                this.owner = AppFrame.this;
            }

            @Override
            public void windowClosing(WindowEvent e)
            {
                WorkbookFileOps.handleStartupAction(owner.properties);
            }
        };

        this.addWindowListener(windowAdaptor);

        try
        {
            if (this.isShouldOpen())
            {
                AppContext.addLog(messages.sCcMnsAppExp());
                this.menuManager.refreshHelp();
            }
        }
        catch (Throwable t)
        {
            throw AppException2.wrap("aEO", t);
        }

        if (splashScreen != null)
            splashScreen.fireTick();

        AppContext.addLog(messages.sCcSetDsbActLst());
        try
        {
            this.registerBeans();
        }
        catch (Throwable t)
        {
            throw AppException2.wrap("sDAL", t);
        }

        // initialize the main frame
        try
        {
            AppContext.addLog(messages.sCcInitFrm());
            this.setJMenuBar(menuManager.getMenuBar());
            this.getContentPane().add(contentPanel);

        }
        catch (Throwable t)
        {
            throw AppException2.wrap("initFRM", t);
        }	// End-try-catch
        AppContext.addLog(messages.sCcLdCcDone());
    }

    private void showWindow()
    {
        AppContext.addLog(messages.stApp00Start());
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                private final AppFrame owner;

                {
                    this.owner = AppFrame.this;
                }

                public void run()
                {
                    AppContext.addLog(messages.stAppInvoked());
                    AppContext.addLog(messages.createAbDlg());
                    prepareAdDataOf(owner);
                    owner.menuManager.updateSponsorItems(owner.userState);
                    owner.menuManager.updateHelpItems(owner.userState);

                    AppContext.addLog(messages.pckFrm());
                    owner.pack();
                    double ratio;
                    String group = "app.0";
                    String layoutVersion = owner.properties.getGroupProperty(group, AppContext.getAppProperty("up6.1"));

                    ratio = owner.properties.getGroupDouble(group, AppContext.getAppProperty("up6.2"));

                    if (("v1".equals(layoutVersion)))
                    {
                        int x = owner.properties.getGroupInt(group, AppContext.getAppProperty("up6.3"));
                        int y = owner.properties.getGroupInt(group, AppContext.getAppProperty("up6.4"));
                        int width = owner.properties.getGroupInt(group, AppContext.getAppProperty("up6.5"));
                        int height = owner.properties.getGroupInt(group, AppContext.getAppProperty("up6.6"));
                        Rectangle screenSize = graphicsEnv.getMaximumWindowBounds();

                        if (x < 0)
                            x = 0;

                        if (y < 0)
                            y = 0;

                        if (width >= screenSize.width)
                            width = screenSize.width;

                        if (height >= screenSize.height)
                            height = screenSize.height;

                        if (x + width > screenSize.width)
                            x = screenSize.width - width;

                        if (y + height > screenSize.height)
                            y = screenSize.height - height;

                        Rectangle r = new Rectangle(x, y, width, height);
                        owner.setBounds(r);
                    }
                    else
                    {
                        Dimension dim = owner.getSize();

                        if (dim.width / (double) dim.height > ratio)
                        {
                            int height = (int) (0.94d * dim.height);
                            int width = (int) (height * ratio);
                            owner.setSize(width, height);
                        }

                        Rectangle r = UiUtils.getCenteredBoundsOf(owner, true);
                        owner.setBounds(r);
                    }

                    if (AppContext.isMac())
                    {
                        AppContext.addLog(messages.pckFrmMcOs());
                        owner.setVisible(true);
                        owner.pack();
                    }
                    else
                    {
                        AppContext.addLog(messages.pckFrmNonMcOs());
                        Rectangle maxAvailableSize = graphicsEnv.getMaximumWindowBounds();
                        Rectangle windowSize = owner.getBounds();

                        if (windowSize.x == 0 && windowSize.y == 0 && maxAvailableSize.width == windowSize.width && maxAvailableSize.height == windowSize.height)
                        {
                            owner.setExtendedState(MAXIMIZED_BOTH);
                        }

                        owner.setVisible(true);
                    }

                    // this code has to go after show
                    if (owner.userState.isContactEnabled() && owner.userState.isContactDue())
                    {
                        String key = "last.contact.disp.time";
                        long timeOfLastTime = owner.properties.getGroupLong(group, key);
                        long now = System.currentTimeMillis();
                        // days since the last display
                        double diff = (now - timeOfLastTime) / 8.64E07;

                        if (diff > owner.userState.getContactIntervalDays())
                        {
                            owner.properties.setGroupLong(group, key, System.currentTimeMillis());
                            ActionEvent e_001 = new ActionEvent(this, this.hashCode(), "");
                            Action aboutAction = owner.actionManager.getAction("MA_HAA");
                            aboutAction.actionPerformed(e_001);
                        }
                    }

                    if (owner.isShouldOpen() && owner.userState.isTrial() && owner.userState.isTrialActive())
                    {
                        AppContext.addLog(messages.createTrlExp());

                        TrialExpiredDialog ted = new TrialExpiredDialog(owner.properties, owner);

                        AppContext.addLog(messages.trlExpShow());
                        ted.show();
                        AppContext.addLog(messages.trlExpDone());
                    }

                    AppContext.addLog(messages.noTrlCase());

                    if (owner.userState.isTrial() && !(owner.userState.isTrialActive()))
                    {
                        owner.setShouldOpen(true);
                        owner.menuManager.refreshHelp();
                        AppContext.addLog(messages.createNoTrlAct());
                        Action registrationAction = owner.actionManager.getAction("MA_HLRGSDTLS");
                        AppContext.addLog(messages.noTrlActShow());
                        ActionEvent evt = new ActionEvent(this, this.hashCode(), "aS");
                        registrationAction.actionPerformed(evt);
                        AppContext.addLog(messages.noTrlActDone());
                    }

                    AppContext.addLog(messages.trlCase());

                    if (!owner.properties.isDebugMode())
                    {
                        if (owner.userState.isTrial() && owner.userState.isTrialActive())
                        {
                            AppContext.addLog(messages.createTrlAct());

                            Action aboutAction = owner.actionManager.getAction("MA_HAA");

                            AppContext.addLog(messages.trlActShow());
                            ActionEvent e_002 = new ActionEvent(this, this.hashCode(), "");
                            aboutAction.actionPerformed(e_002);

                            AppContext.addLog(messages.trlActDone());
                        }
                    }

                    if (owner.userState.isExpired())
                    {
                        owner.setShouldOpen(true);
                        owner.menuManager.refreshHelp();
                        ActionEvent e_003 = new ActionEvent(this, this.hashCode(), "aS");
                        Action registrationAction = owner.actionManager.getAction("MA_HLRGSDTLS");
                        registrationAction.actionPerformed(e_003);
                    }
                    else if ((owner.userState.isGracePeriod()))
                    {
                        if (!(owner.userState.isGraceAcknowledged()))
                        {
                            if ((owner.userState.getDaysLeft() < 0))
                            {
                                owner.setShouldOpen(true);
                                owner.menuManager.refreshHelp();
                            }

                            ActionEvent e_004 = new ActionEvent(this, this.hashCode(), "aS");
                            Action registrationAction = owner.actionManager.getAction("MA_HLRGSDTLS");
                            registrationAction.actionPerformed(e_004);
                        }
                    }

                    if (owner.properties.isFirstRun())
                    {
                        AppContext.addLog(messages.ftUsrCase());
                        if (!owner.properties.isLicensed() && !owner.properties.hasDataFile())
                        {
                            if (owner.properties.isTrueProperty("ap29.2") || owner.properties.isTrueProperty("ap29.3"))
                            {
                                // show agreement dialog
                                AgreementDialog aD = null;
                                AppContext.addLog(messages.createFtUsrTtr());
                                aD = new AgreementDialog(owner.properties, owner);
                                AppContext.addLog(messages.ftUsrTtrShow());
                                aD.show();
                                aD = null;
                                AppContext.addLog(messages.ftUsrTtrDone());
                            }
                        }

                        {
                            WorkbookManager adm = (WorkbookManager) owner.properties.get("PROP_ADM_ADM");
                            WorkbookFileOps.openSampleWorkbook(owner.properties, adm);

                            HelpDialog.setContext(owner.properties, "wheretostart.html", HelpDialog.FALSE_VALUE);

                            // show help contents
                            ActionEvent e_005 = new ActionEvent(this, this.hashCode(), "");
                            Action hca = owner.actionManager.getAction("MA_HCA");
                            hca.actionPerformed(e_005);
                        }
                    }
                    else
                    {
                        // else just open the default file if any
                        AppContext.addLog(messages.notFtCase());

                        if (owner.properties.isUpgraded())
                        {
                            AppContext.addLog(messages.ftUpdCase());
                            if (owner.properties.isTrueProperty("ap29.3"))
                            {
                                // show agreement dialog
                                AgreementDialog aD = null;
                                AppContext.addLog(messages.createFtUpMsg());
                                aD = new AgreementDialog(owner.properties, owner);
                                AppContext.addLog(messages.ftUpMsgShow());
                                aD.show();
                                aD = null;
                                AppContext.addLog(messages.ftUpMsgDone());
                            }
                        }

                        if (owner.properties.getLicenseCount() >= 5 && ReminderDialog.shouldShow(owner.properties))
                            owner.actionManager.getAction("MA_CHKFRNWRLS").actionPerformed(new ActionEvent(this, this.hashCode(), "START"));

                        // handle the tip of the day dialog
                        AppContext.addLog(messages.tpOdyCase());

                        if (!owner.properties.isDebugMode() && TipOfTheDayDialog.isShowOnStartup(owner.properties))
                        {
                            AppContext.addLog(messages.createTpOdy());
                            Action action = owner.actionManager.getAction("MA_HTOTDA");
                            AppContext.addLog(messages.tpOdyShow());
                            ActionEvent e_006 = new ActionEvent(this, this.hashCode(), "");
                            action.actionPerformed(e_006);

                            AppContext.addLog(messages.tpOdyDone());
                        }

                        AppContext.addLog(messages.opnLstFlSt());
                        WorkbookFileOps.openStartupFile(owner.properties, owner.dataManager);
                    }

                    AppContext.addLog(messages.frmNonCrtCmp());
                    owner.enableOnlineAction();
                    if (AppContext.isMac())
                    {
                        AppContext.addLog(messages.pckFrmMcOs2());
                        owner.pack();
                    }

                    AppContext.addLog(messages.stApp00Done());
                }
            });
        }
        catch (Throwable t)
        {
            AppContext.addLog(messages.stApp00Exception());
            throw AppException2.wrap("stApp", t);
        }
    }

    public void registerAdvisors()
    {
        String id = "PROP_05_ADVRS_DMC_NM";
        AppDataVersionHolder adh = new AppDataVersionHolder(properties, dataManager);
        dataManager.addSheet(id, adh);
    }

    /**
     * Hook for subclasses to initialize the frame's actions.
     */
    public void initActions()
    {
    }

    /**
     * Refreshes the enabled state of the frame's actions.
     */
    public void refreshActions()
    {
        if (isShouldOpen())
            menuManager.refreshHelp();
    }

    private void prepareAdData()
    {
        if (splashScreen == null)
        {
            if (infoPanel != null)
            {
                // the licence text of the splash was read before the directories were set
                infoPanel = new InfoPanel(properties, userState.getInfoText(properties));
                infoPanel.setAboutMode(true);

                String s = userState.getEditionTitle();

                if (s != null && ("".equals(s)) == false)
                    infoPanel.setEditionTitle(s);

                AboutDialog aboutDialog = new AboutDialog(properties, infoPanel, this);
                properties.put("PROP_AD_AD", aboutDialog);
                actionManager.setActionState("MA_HAA", ActionRegistry.ENABLED, ActionRegistry.STATE);
                // the info panel is owned by the about dialog now
                infoPanel = null;
            }
        }
    }

    public void enableOnlineAction()
    {
        actionManager.setActionState("MA_VOA", ActionRegistry.ENABLED, ActionRegistry.STATE);
    }

    /**
     * createDialog
     *
     * @param dialogName  The dialogName
     */
    public synchronized void createDialog(String dialogName)
    {
        if (("PROP_HD_HD".equals(dialogName)))
        {
            try
            {
                HelpDialog helpDialog = new HelpDialog(properties, this);
                properties.put("PROP_HD_HD", helpDialog);
            }
            catch (Throwable t)
            {
                throw AppException2.wrap("lOD HD", t);
            }
        }
        else if ("PROP_TPOTDD_TPOTDD".equals(dialogName))
        {
            // tipOfTheDay
            TipOfTheDayDialog tpodd = new TipOfTheDayDialog(properties, this);
            properties.put("PROP_TPOTDD_TPOTDD", tpodd);
        }
        else if (("PROP_RGSENDLG".equals(dialogName)))
        {
            KeyEntryDialog ke = new KeyEntryDialog(properties, this);
            properties.put("PROP_RGSENDLG", ke);
        }
        else if (("PROP_OED_OD".equals(dialogName)))
        {
            EditorDialog onlineDialog = new EditorDialog(properties, this);

            properties.put("PROP_OED_OD", onlineDialog);
        }
        else if (("PROP_GTTNGSTRTDLG".equals(dialogName)))
        {

            properties.put("PROP_GTTNGSTRTDLG", new StartupOptionsDialog(properties, this));
        }
        else if (("PROP_CHKFRNWRLSDLG".equals(dialogName)))
        {
            properties.put("PROP_CHKFRNWRLSDLG", new ReminderDialog(properties, this));
        }
    }

    /**
     * setStatusText
     *
     * @param text  The text
     */
    public void setStatusText(String text)
    {
        statusLabel.setText(text);
    }

    public void clearStatus()
    {
        setStatusText(" ");
    }

    public abstract String getAppId();

    public FrameworkPanel createAppPanel(AppContext props2)
    {
        return new FrameworkPanel(props2);
    }

    public void registerBeans()
    {
        // register title listener
        dataManager.getPropertySupport().addPropertyChangeListener("BEAN_ADM_F", new TitleListener(this));
        dataManager.getPropertySupport().addPropertyChangeListener("BEAN_ADM_FOOS", new ActionStateListener(this));
    }

    private String formatTitle(String docTitle)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(AppContext.getAppProperty("ap5"));
        sb.append(" - ");
        sb.append(docTitle);

        return sb.toString();
    }

    private void verifyJars()
    {
        AppContext.addLog(messages.sJiChAppIntStart());

        jarVerifier = new ThrowingTask()
        {
            private final AppFrame owner;

            {
                this.owner = AppFrame.this;
            }

            private void verifyConnection(JarURLConnection conn, String meta_inf_filename, String codebase_filename, String classes_filename, String resources_filename, String locale_filename, String libs_filename, String finalCertHash, String certDigest) throws NlSubclass
            {
                AppContext.addLog(messages.sJiChJrInt() + " " + owner.verifyMode);

                JarFile jarFile = null;

                try
                {
                    jarFile = conn.getJarFile();

                    if (jarFile == null)
                    {
                        throw new NlSubclass(AppContext.getAppProperty("fe9"));
                    }
                }
                catch (IOException ioE)
                {
                    throw new NlSubclass(AppContext.getAppProperty("fe10"));
                }

                AppContext.addLog(messages.sJiOpn());
                Manifest manifest = null;

                try
                {
                    manifest = jarFile.getManifest();

                    if (manifest == null)
                    {
                        throw new NlSubclass(AppContext.getAppProperty("fe11"));
                    }
                }
                catch (IOException ioE)
                {
                    throw new NlSubclass(AppContext.getAppProperty("fe12"));
                }

                Set signed = manifest.getEntries().keySet();

                if (signed == null)
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append(AppContext.getAppProperty("fe14"));
                    sb.append(" * ");

                    throw new NlSubclass(sb.toString());
                }

                Iterator itr = signed.iterator();

                while (itr.hasNext())
                {
                    String entryName = (String) itr.next();

                    if (jarFile.getEntry(entryName) != null)
                        continue;

                    StringBuffer sb = new StringBuffer();
                    sb.append(AppContext.getAppProperty("fe14"));
                    sb.append("\"" + entryName + "\"");

                    throw new NlSubclass(sb.toString());
                }

                // verify the required entries exist
                if ((jarFile.getEntry(locale_filename) == null))
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append(AppContext.getAppProperty("fe15"));
                    sb.append(locale_filename);

                    throw new NlSubclass(sb.toString());
                }

                if ((jarFile.getEntry(libs_filename) == null))
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append(AppContext.getAppProperty("fe15"));
                    sb.append(libs_filename);

                    throw new NlSubclass(sb.toString());
                }

                // verify each entry
                Enumeration entries = jarFile.entries();

                while (entries.hasMoreElements())
                {

                    JarEntry entry = (JarEntry) entries.nextElement();

                    if ((!signed.contains(entry.getName())) && ((entry.getName().equals(resources_filename) == false)) && ((entry.getName().equals(locale_filename) == false)) && ((entry.getName().equals(classes_filename) == false)) && ((entry.getName().equals(meta_inf_filename) == false)) && ((entry.getName().equals(codebase_filename) == false)) && ((entry.getName().equals(libs_filename) == false)))
                    {
                        StringBuffer sb = new StringBuffer();
                        sb.append(AppContext.getAppProperty("fe16"));
                        sb.append(entry.getName());

                        throw new NlSubclass(sb.toString());
                    }

                    try
                    {
                        // reading the entry fully makes its certificates available
                        InputStream is = jarFile.getInputStream(entry);

                        while (is.read() != (-1))
                            ;

                        is.close();

                        Certificate certs[] = entry.getCertificates();

                        if (certs != null)
                        {

                            for (int i = 0; (i < certs.length); ++i)
                            {
                                byte certEnc[] = certs[i].getEncoded();
                                String digest = digest(certEnc, certDigest);

                                if ((finalCertHash.equals(digest) == false))
                                {
                                    StringBuffer sb = new StringBuffer();
                                    sb.append(AppContext.getAppProperty("fe17"));
                                    sb.append(entry.getName());
                                    sb.append(" ");
                                    sb.append(digest(certEnc, certDigest));

                                    throw new NlSubclass(sb.toString());
                                }
                            } // End-for
                        } // End-if close
                        else if (((entry.getName().equals(resources_filename) == false)) && ((entry.getName().equals(locale_filename) == false)) && ((entry.getName().equals(classes_filename) == false)) && ((entry.getName().equals(meta_inf_filename) == false)) && ((entry.getName().equals(codebase_filename) == false)) && ((entry.getName().equals(libs_filename) == false)))
                        {
                            throw new NlSubclass(AppContext.getAppProperty("fe18") + entry.getName());
                        }
                    } // End-try
                    catch (SecurityException se)
                    {
                        throw new NlSubclass(AppContext.getAppProperty("fe20") + se.getMessage());
                    }
                    catch (IOException ioE)
                    {
                        throw new NlSubclass(AppContext.getAppProperty("fe21") + ioE.getMessage());
                    }
                    catch (CertificateEncodingException cE)
                    {
                        throw new NlSubclass(AppContext.getAppProperty("fe22") + cE.getMessage());
                    } // End-try-catch

                    try
                    {
                        Thread.sleep(25L);
                    } // End-try
                    catch (InterruptedException e)
                    {
                        // ignored
                    } // End-try-catch

                } // End-while

                AppContext.addLog(messages.sJiOpnDone());
            } // End-method

            public void run3() throws NlSubclass
            {
                if (owner.properties.isNotTrue("ap4"))
                {
                    String meta_inf_filename = AppContext.getAppProperty("ab127");
                    String codebase_filename = AppContext.getAppProperty("ab127.1");
                    String classes_filename = AppContext.getAppProperty("ab126");
                    String resources_filename = AppContext.getAppProperty("ab120");
                    String locale_filename = AppContext.getAppProperty("ab121");
                    String libs_filename = AppContext.getAppProperty("ab122");
                    String certDigest = AppContext.getAppProperty("ab125");
                    String sep = AppContext.getAppProperty("ab124");
                    StringBuffer b = new StringBuffer(certDigest);
                    String file = " ";
                    int count = 0;

                    while (file != null)
                    {
                        file = AppContext.getAppProperty("ab123." + count);

                        if (file != null)
                            b.append(sep).append(file);

                        ++count;
                    } // End-while

                    final String finalCertHash = b.toString();

                    owner.verifyMode = 1;
                    verifyConnection(owner.libJarConnection, meta_inf_filename, codebase_filename, classes_filename, resources_filename, locale_filename, libs_filename, finalCertHash, certDigest);
                    owner.verifyMode = 0;
                    verifyConnection(owner.codeJarConnection, meta_inf_filename, codebase_filename, classes_filename, resources_filename, locale_filename, libs_filename, finalCertHash, certDigest);

                    AppContext.addLog(messages.sJiSetDoneA());
                } // End-if
                else
                {
                    AppContext.addLog(messages.sJiSetDoneB());
                } // End-if-else

                AppContext.addLog(messages.sJiChAppIntDone());
            } // End-method

            private String digest(byte[] data, String algorithm)
            {
                StringBuffer sb = new StringBuffer("");

                try
                {
                    sb.append(algorithm).append(":");
                    MessageDigest md = MessageDigest.getInstance(algorithm);
                    md.update(data);
                    byte[] hash = md.digest();

                    for (int i = 0; i < hash.length; i++)
                    {
                        if (i != 0)
                            sb.append(":");

                        String hex = Integer.toHexString(hash[i] & 0xff);

                        if (hex.length() == 1)
                            sb.append("0");

                        sb.append(hex.toUpperCase());
                    }
                }
                catch (Exception e)
                {
                    sb = new StringBuffer(e.toString());
                }

                return sb.toString();
            }

        }; // End-implementation

        // proceed with the rest of the app
        try
        {
            jarVerifier.run3();
        } // End-try
        catch (final NlSubclass failure)
        {
            AppContext.addLog(messages.sJiExc());

            SwingUtilities.invokeLater(new Runnable()
            {
                private final NlSubclass error;
                private final AppFrame owner;

                {
                    this.owner = AppFrame.this;
                    this.error = failure;
                }

                public final void run()
                {
                    // the message depends on which jar failed
                    switch (owner.verifyMode)
                    {
                        case 0:
                            ErrorReporter.showErrorDialogWithCallback(owner, owner.properties, owner.properties.formatIdMessage("app.0", AppContext.getAppProperty("fe23"), new String[]{AppContext.getAppProperty("ap5.1"), AppContext.getAppProperty("ap30.0")}), error, AppContext.getAppProperty("ap5"), true, owner.splashScreen, 3);
                            break;

                        case 1:
                            ErrorReporter.showErrorDialogWithCallback(owner, owner.properties, owner.properties.formatIdMessage("app.0", AppContext.getAppProperty("fe31"), new String[]{AppContext.getAppProperty("ap5.1"), AppContext.getAppProperty("ap30.0")}), error, AppContext.getAppProperty("ap5"), true, owner.splashScreen, 3);
                            break;

                        default:
                            break;
                    } // End-switch
                } // End-method
            });
        } // End-try-catch
        catch (Throwable t)
        {
            AppContext.addLog(messages.sJiExcUnknw());
        }
    }

    public Dimension getPreferredSize()
    {
        Rectangle dim = graphicsEnv.getMaximumWindowBounds();

        return new Dimension(dim.width, dim.height);
    }

    public Dimension getMaximumSize()
    {
        Rectangle dim = graphicsEnv.getMaximumWindowBounds();

        return new Dimension(dim.width, dim.height);
    }

    public static StringKeys getMessages()
    {
        return messages;
    }

    public static void runVerification(AppFrame owner)
    {
        owner.verifyJars();
    }

    public static InfoPanel setInfoPanel(AppFrame owner, InfoPanel infoPanel2)
    {
        owner.infoPanel = infoPanel2;
        return infoPanel2;
    }

    public static InfoPanel getInfoPanel(AppFrame owner)
    {
        return owner.infoPanel;
    }

    public static String buildTitle(AppFrame af, String docTitle)
    {
        return af.formatTitle(docTitle);
    }

    public static Class loadClassByName(String classString)
    {
        try
        {
            return Class.forName(classString);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static StartWizardPage setStartupDialog(AppFrame owner, StartWizardPage startupDialog2)
    {
        owner.startupDialog = startupDialog2;
        return startupDialog2;
    }

    public static StartWizardPage getStartupDialog(AppFrame owner)
    {
        return owner.startupDialog;
    }

    public static UpgradeWizardDialog setSetupDialog(AppFrame owner, UpgradeWizardDialog setupDialog2)
    {
        owner.setupDialog = setupDialog2;
        return setupDialog2;
    }

    public static UpgradeWizardDialog getSetupDialog(AppFrame owner)
    {
        return owner.setupDialog;
    }

    public static LicenseUpgradeDialog setLoginDialog(AppFrame owner, LicenseUpgradeDialog loginDialog2)
    {
        owner.loginDialog = loginDialog2;
        return loginDialog2;
    }

    public static LicenseUpgradeDialog getLoginDialog(AppFrame owner)
    {
        return owner.loginDialog;
    }

    public static void prepareAdDataOf(AppFrame owner)
    {
        owner.prepareAdData();
    }
}
