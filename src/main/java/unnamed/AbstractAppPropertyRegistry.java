/*
 * Fills the shared properties map and dataManager with this application's models, dialogs and
 * sheets under fixed string keys, on top of what AppFrame sets up. buildUI, refreshActions and
 * registerAdvisors call the superclass version first and then add their own entries. createDialog
 * builds a dialog only for a key it recognises and passes every other key to the superclass.
 * initActions creates five models and stores each one, then builds them all before it starts any.
 */
package unnamed;

import app.io.data.AppDataVersion;

import bank.data.HCCdMAppDataVersion;

public abstract class AbstractAppPropertyRegistry extends AppFrame {
  public AbstractAppPropertyRegistry(String baseKey){
    super(baseKey);
  }
  /**
   * Uses no state and wraps both arguments in a new HCCdMAppDataVersion on each call.
   */
  public AppDataVersion findVersion(int baseKey, String key){
    return new HCCdMAppDataVersion(baseKey,key);
  }
  public boolean checkDataManager(WorkbookManager appName){
    return super.checkDataManager(appName);
  }
  /**
   * Returns a fresh DataUpgrader2 on every call rather than a shared one.
   */
  public DataUpgrader getDataConfig(){
    return new DataUpgrader2();
  }
  public void buildUI(){
    super.buildUI();
    // Runs after the superclass has built the UI, so the initializer is stored once that setup has
    // finished.
    properties.put("PROP_CTOPCCH_NM",new AccountListInitializer());
  }
  public void refreshActions(){
    super.refreshActions();
    // The matcher is given the same properties map it is stored into.
    properties.put("PROP_AM_AM",new TransactionMatcher(properties));
  }
  /**
   * Synchronized so that two threads asking for dialogs at once cannot interleave their checks and
   * puts on properties. Each key is compared with equals on the literal, so a null dialogKey
   * matches none of them and reaches the superclass.
   */
  public synchronized void createDialog(String dialogKey){
    if ("PROP_AMD_AMD".equals(dialogKey)){
      properties.put("PROP_AMD_AMD",new ExecuteDialog(properties,this));
    }else if ("PROP_TL_TL".equals(dialogKey)){
      // The true flag and four actions fetched by id are passed straight to TlModel. getAction
      // runs on each request, so the model gets whatever actions are registered at that moment.
      TlModel model = new TlModel(properties,
	  this,true,
	  actionManager.getAction("APA_ANA"),
	  actionManager.getAction("APA_SNA"),
	  actionManager.getAction("APA_VSA"),
	  actionManager.getAction("APA_VTA"));
      properties.put("PROP_TL_TL",model);
    }else if ("PROP_CM_CM".equals(dialogKey)){
      properties.put("PROP_CM_CM", new ManageWildcardsDialog(properties,this));
    }else if ("PROP_PARENT_CATEGORY_MAINTENANCE".equals(dialogKey)){
      properties.put("PROP_PARENT_CATEGORY_MAINTENANCE",
		     new ParentCategoryDialog(properties,this));
    }else if ("PROP_CTCD_PERDCMD".equals(dialogKey)){
      properties.put("PROP_CTCD_PERDCMD", new ProductDialog(properties,this));
    }else if ("PROP_YT_YRTLS".equals(dialogKey)){
      properties.put("PROP_YT_YRTLS", new ReportPreviewDialog(properties,this));
    }else if ("PROP_YCD_YCD".equals(dialogKey)){
      properties.put("PROP_YCD_YCD", new AccountSummaryFrame(properties,this));
    }else{
      // Keys not handled here, including null, go on to AppFrame.
      super.createDialog(dialogKey);
    }
  }
  public void registerAdvisors(){
    super.registerAdvisors();
    // These sheets are added after the superclass's advisors, in this fixed order.
    dataManager.addSheet("PROP_20_PCTGL_DMC_NM",
		  new CategoryFormFactory(properties,dataManager));
    dataManager.addSheet("PROP_21_CTGL_DMC_NM",
		  new CategoryManager(properties,dataManager));
    // The same panel instance is added as a sheet and also stored under PROP_ACCLST_HLD, so both
    // paths reach one object.
    AccountListPanel acclbk = new AccountListPanel(properties,dataManager);
    dataManager.addSheet("PROP_50_ACCL_DMC_NM", acclbk);
    properties.put("PROP_ACCLST_HLD",acclbk);
  }
  public void initActions(){
    // All five models are stored before any is built, and all are built before any is started, so
    // properties already holds every model when the first build or start runs.
    MscaCmsModel msca = new MscaCmsModel(properties,viewManager,actionManager);
    properties.put("PROP_MSCA_CMS",msca);
    MscaTrldmsModel tdms = new MscaTrldmsModel(properties,viewManager,
					       actionManager);
    properties.put("PROP_MSCA_TRLDMS",tdms);
    MscaAtmchmsModel amchms = new MscaAtmchmsModel(properties,viewManager,
						   actionManager);
    properties.put("PROP_MSCA_ATMCHMS",amchms);
    MscaRptmsModel rms = new MscaRptmsModel(properties,viewManager,actionManager);
    properties.put("PROP_MSCA_RPTMS",rms);
    MscaAmsModel humc = new MscaAmsModel(properties,viewManager,actionManager);
    properties.put("PROP_MSCA_AMS",humc);
    msca.build();
    tdms.build();
    amchms.build();
    rms.build();
    humc.build();
    msca.start();
    tdms.start();
    amchms.start();
    rms.start();
    humc.start();
  }
  /**
   * Returns the empty string, not null.
   */
  public String getAppId(){
    return "";
  }
  /**
   * The AppContext is passed straight to a new AppPanel2 on each call.
   */
  public FrameworkPanel createAppPanel(AppContext keys){
    return new AppPanel2(keys);
  }
}
