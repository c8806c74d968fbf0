/*
 * Returns fixed marker strings, one literal per method, with no fields or state, so every instance
 * gives the same values. Each literal is a series of segments split by "$". Methods sit in groups
 * that share a leading prefix such as "I$00$", "I$01$", "I$02$", "B$01$sWD$", "B$02$sCC$",
 * "B$03$sJI$", "B$00$xx$04$" or "A$00$". The values are compile-time literals, so equal strings
 * returned by different methods are the same interned String, and == and equals agree on them.
 */
package unnamed;

public final class StringKeys {
  /**
   * Unlike the lettered groups below, this literal has an "F" prefix and both starts and ends with
   * a "$" segment.
   */
  public final String tagMarker(){
    return("F$__$_tag_$");
  }
  /**
   * Also outside the I, B and A groups, with a "K" prefix and a trailing underscore after the last
   * "$".
   */
  public final String keyMarker(){
    return("K$__$_");
  }
  /**
   * Opens the "I$00$" group. Here one underscore follows the second "$", while most entries below
   * use two or three.
   */
  public final String iFrm00Start(){
    return("I$00$_iFRM_00_Start");
  }
  public final String createAp(){
    return("I$00$__create_aP");
  }
  /**
   * A two-underscore entry is followed by three-underscore entries that repeat its middle word:
   * apLoadApr is followed by aprLoaded and aprException.
   */
  public final String apLoadApr(){
    return("I$00$__aP_load_aPR");
  }
  public final String aprLoaded(){
    return("I$00$___aPR_loaded");
  }
  public final String aprException(){
    return("I$00$___aPR_exception");
  }
  /**
   * createSpw is followed by three literals, invoked, visible and exception, each repeating its
   * spW word with three underscores.
   */
  public final String createSpw(){
    return("I$00$__create_spW");
  }
  public final String spwInvoked(){
    return("I$00$___spW_invoked");
  }
  public final String spwVisible(){
    return("I$00$___spW_visible");
  }
  public final String spwException(){
    return("I$00$___spW_exception");
  }
  public final String apLoadAppDr(){
    return("I$00$__aP_load_appDR");
  }
  public final String appDrLoaded(){
    return("I$00$___appDR_loaded");
  }
  public final String apLoadUpr(){
    return("I$00$__aP_load_uPR");
  }
  public final String uprLoaded(){
    return("I$00$___uPR_loaded");
  }
  public final String uprException(){
    return("I$00$___uPR_exception");
  }
  /**
   * changeLaf is followed by four three-underscore literals, invoked, value, changed and
   * exception, the most of any entry so far.
   */
  public final String changeLaf(){
    return("I$00$__change_laf");
  }
  public final String lafInvoked(){
    return("I$00$___laf_invoked");
  }
  public final String lafValue(){
    return("I$00$___laf_value");
  }
  public final String lafChanged(){
    return("I$00$___laf_changed");
  }
  public final String lafException(){
    return("I$00$___laf_exception");
  }
  /**
   * apLoadMnp follows the same load pattern, with a loaded and an exception literal that repeat
   * mnP.
   */
  public final String apLoadMnp(){
    return("I$00$__aP_load_mnP");
  }
  public final String mnpLoaded(){
    return("I$00$___mnP_loaded");
  }
  public final String mnpException(){
    return("I$00$___mnP_exception");
  }
  /**
   * These four create entries have no three-underscore literals after them, unlike the load
   * entries around them.
   */
  public final String apCreateDpt(){
    return("I$00$__aP_create_dPT");
  }
  public final String apCreateDft(){
    return("I$00$__aP_create_dFT");
  }
  public final String apCreatePft(){
    return("I$00$__aP_create_pFT");
  }
  public final String apCreateNft(){
    return("I$00$__aP_create_nFT");
  }
  public final String apLoadTrb(){
    return("I$00$__aP_load_tRB");
  }
  public final String trbLoaded(){
    return("I$00$___tRB_loaded");
  }
  public final String trbException(){
    return("I$00$___tRB_exception");
  }
  /**
   * Switches to the "I$01$" prefix. Here two underscores come before the word, one more than in
   * iFrm00Start.
   */
  public final String iFrm01Start(){
    return("I$01$__iFRM_01_Start");
  }
  public final String iFrm01Invoked(){
    return("I$01$___iFRM_01_invoked");
  }
  public final String apInitBtIcn(){
    return("I$01$___aP_init_btICN");
  }
  public final String setTtl(){
    return("I$01$___set_ttl");
  }
  /**
   * The "I$01$" literals from iFrm01Invoked to apCreateFwKy use three underscores, and iFrm01Done
   * and iFrm01Exception go back to two. The last one spells "Exception" with a capital, unlike
   * most literals here.
   */
  public final String apCreateFwKy(){
    return("I$01$___aP_create_fwKY");
  }
  public final String iFrm01Done(){
    return("I$01$__iFRM_01_Done");
  }
  public final String iFrm01Exception(){
    return("I$01$__iFRM_01_Exception");
  }
  /**
   * Returns to the "I$00$" prefix after the "I$01$" run, so the prefix alone does not follow the
   * method order.
   */
  public final String chkAprStStart(){
    return("I$00$__chkAPRST_Start");
  }
  /**
   * Adds a third numeric segment, giving "I$00$00$", which every method from checkStart through
   * checkException shares.
   */
  public final String checkStart(){
    return("I$00$00$_start");
  }
  /**
   * checkSetDirMdA and checkSetDirMdB differ only in their last letter, so they stay distinct
   * values.
   */
  public final String checkSetDirMdA(){
    return("I$00$00$__set_dir_mdA");
  }
  public final String checkSetDirMdB(){
    return("I$00$00$__set_dir_mdB");
  }
  public final String checkCreateAbc(){
    return("I$00$00$__create_abc");
  }
  public final String checkAbcCreated(){
    return("I$00$00$___abc_created");
  }
  public final String checkLoadAbc(){
    return("I$00$00$__load_abc");
  }
  public final String checkAbcLoaded(){
    return("I$00$00$___abc_loaded");
  }
  public final String checkSetAbc(){
    return("I$00$00$__set_abc");
  }
  public final String checkAbcDone(){
    return("I$00$00$___abc_done");
  }
  public final String checkAbcExpShow(){
    return("I$00$00$__abcEXP_show");
  }
  public final String checkAbcExpInvoked(){
    return("I$00$00$___abcEXP_invoked");
  }
  public final String checkAbcExpException(){
    return("I$00$00$___abcEXP_exception");
  }
  public final String checkJrFlShow(){
    return("I$00$00$__jrFL_show");
  }
  public final String checkJrFlInvoked(){
    return("I$00$00$___jrFL_invoked");
  }
  public final String checkJrFlException(){
    return("I$00$00$___jrFL_exception");
  }
  public final String checkAbcSvShow(){
    return("I$00$00$__abcSV_show");
  }
  public final String checkAbcSvInvoked(){
    return("I$00$00$___abcSV_invoked");
  }
  public final String checkAbcSvException(){
    return("I$00$00$___abcSV_exception");
  }
  public final String checkUsrDrShow(){
    return("I$00$00$__usrDR_show");
  }
  public final String checkUsrDrInvoked(){
    return("I$00$00$___usrDR_invoked");
  }
  public final String checkUsrDrException(){
    return("I$00$00$___usrDR_exception");
  }
  public final String checkAbcMsShow(){
    return("I$00$00$__abcMS_show");
  }
  public final String checkAbcMsInvoked(){
    return("I$00$00$___abcMS_invoked");
  }
  public final String checkAbcMsException(){
    return("I$00$00$___abcMS_exception");
  }
  public final String checkAbcCrpShow(){
    return("I$00$00$__abcCRP_show");
  }
  public final String checkAbcCrpInvoked(){
    return("I$00$00$___abcCRP_invoked");
  }
  public final String checkAbcCrpException(){
    return("I$00$00$___abcCRP_exception");
  }
  public final String checkAbcExcShow(){
    return("I$00$00$__abcEXC_show");
  }
  public final String checkAbcExcInvoked(){
    return("I$00$00$___abcEXC_invoked");
  }
  public final String checkJvVrShow(){
    return("I$00$00$__jvVR_show");
  }
  public final String checkJvVrInvoked(){
    return("I$00$00$___jvVR_invoked");
  }
  public final String checkJvVrException(){
    return("I$00$00$___jvVR_exception");
  }
  public final String checkAbcGrpShow(){
    return("I$00$00$__abcGRP_show");
  }
  public final String checkAbcGrpInvoked(){
    return("I$00$00$___abcGRP_invoked");
  }
  public final String checkAbcGrpException(){
    return("I$00$00$___abcGRP_exception");
  }
  public final String checkDone(){
    return("I$00$00$_done");
  }
  public final String checkException(){
    return("I$00$00$_exception");
  }
  /**
   * Back to the two-segment "I$00$" prefix.
   */
  public final String chkAprStDone(){
    return("I$00$__chkAPRST_Done");
  }
  public final String createSveClWdtLst(){
    return("I$00$__create_sveClWdtLst");
  }
  public final String apCreateCrTymp(){
    return("I$00$__ap_create_crTYMP");
  }
  public final String createGuObmg(){
    return("I$00$__create_guOBMG");
  }
  /**
   * appDtVrs, appDtVrsNotNull and appDtVrsIntoAp all repeat the appDTVRS word with three
   * underscores, as the appDTCNV pair after createAppDtCnv does.
   */
  public final String createAppDtVrs(){
    return("I$00$__create_appDTVRS");
  }
  public final String appDtVrs(){
    return("I$00$___appDTVRS");
  }
  public final String appDtVrsNotNull(){
    return("I$00$___appDTVRS_not_null");
  }
  public final String appDtVrsIntoAp(){
    return("I$00$___appDTVRS_into_aP");
  }
  public final String createAppDtCnv(){
    return("I$00$__create_appDTCNV");
  }
  public final String appDtCnvNotNull(){
    return("I$00$___appDTCNV_not_null");
  }
  public final String appDtCnvIntoAp(){
    return("I$00$___appDTCNV_into_aP");
  }
  /**
   * All four iP literals use two underscores, so in this subgroup the underscore count does not
   * separate the start from what follows it.
   */
  public final String ipStart(){
    return("I$00$__iP_Start");
  }
  public final String ipInvoked(){
    return("I$00$__iP_invoked");
  }
  public final String ipDone(){
    return("I$00$__iP_Done");
  }
  public final String ipException(){
    return("I$00$__iP_exception");
  }
  /**
   * createAppDtMg is followed by the load_dtMGCMP and nwFL steps before appDtMgIntoAp. Each of
   * those steps has its own pair of three-underscore literals.
   */
  public final String createAppDtMg(){
    return("I$00$__create_appDTMG");
  }
  public final String loadDtMgCmp(){
    return("I$00$__load_dtMGCMP");
  }
  public final String dtMgCmpLoaded(){
    return("I$00$___dtMGCMP_loaded");
  }
  public final String dtMgCmpException(){
    return("I$00$___dtMGCMP_exception");
  }
  public final String appDtMgNwFl(){
    return("I$00$__appDTMG_nwFL");
  }
  public final String nwFlDone(){
    return("I$00$___nwFL_done");
  }
  public final String nwFlException(){
    return("I$00$___nwFL_exception");
  }
  public final String appDtMgIntoAp(){
    return("I$00$__appDTMG_into_aP");
  }
  /**
   * iMnsStart carries the "I$00$" prefix, while every method from iMnsInvoked to iMnsException
   * carries "I$02$".
   */
  public final String iMnsStart(){
    return("I$00$__iMNS_Start");
  }
  public final String iMnsInvoked(){
    return("I$02$___iMNS_invoked");
  }
  public final String createMnAct(){
    return("I$02$___create_mnACT");
  }
  public final String createMnItm(){
    return("I$02$___create_mnITM");
  }
  public final String createFmMnStr(){
    return("I$02$___create_fmMNSTR");
  }
  public final String loadMnCmp(){
    return("I$02$___load_mnCMP");
  }
  /**
   * Four underscores here, one more than loadMnCmp, whose middle word it repeats.
   */
  public final String mnCmpLoaded(){
    return("I$02$____mnCMP_loaded");
  }
  public final String createMnStr(){
    return("I$02$___create_mnSTR");
  }
  public final String mnStrCreated(){
    return("I$02$____mnSTR_created");
  }
  public final String mnStrInit(){
    return("I$02$____mnSTR_init");
  }
  public final String createOnShpSp(){
    return("I$02$___create_onSHPSP");
  }
  public final String onShpSpVisible(){
    return("I$02$____onSHPSP_visible");
  }
  public final String mnStrHdByNwOp(){
    return("I$02$___mnSTR_hdBYNWOP");
  }
  public final String iMnsDone(){
    return("I$02$__iMNS_Done");
  }
  public final String iMnsException(){
    return("I$02$__iMNS_exception");
  }
  /**
   * iFrm00Exception and iFrm00Done come after the "I$02$" run, last among the "I$00$_iFRM_00"
   * literals in class order.
   */
  public final String iFrm00Exception(){
    return("I$00$_iFRM_00_exception");
  }
  public final String iFrm00Done(){
    return("I$00$_iFRM_00_Done");
  }
  /**
   * Opens the "B$01$sWD$" group, where the step word follows a third "$".
   */
  public final String sWdStart(){
    return("B$01$sWD$_Start");
  }
  /**
   * This literal and the one from sWdUsVb end with a space character, so they equal only strings
   * that keep that trailing space. Calling trim() on them gives a different value.
   */
  public final String sWdNwFlg(){
    return("B$01$sWD$__nwFLG ");
  }
  public final String sWdUsVb(){
    return("B$01$sWD$__usVB ");
  }
  public final String sWdFstTmUsr(){
    return("B$01$sWD$__fstTMUSR");
  }
  /**
   * sWdCreateWd, sWdCreateWdForUd and sWdCreateWdForAbcD return the identical literal. Neither
   * equals nor == can tell which of them produced a value, because literals are interned.
   */
  public final String sWdCreateWd(){
    return("B$01$sWD$__create_wD");
  }
  public final String sWdWdInvoked(){
    return("B$01$sWD$___wD_invoked");
  }
  public final String sWdWdCreated(){
    return("B$01$sWD$___wD_created");
  }
  public final String sWdWdCloseSpw(){
    return("B$01$sWD$___wD_close_spW");
  }
  public final String sWdWdShow(){
    return("B$01$sWD$___wD_show");
  }
  public final String sWdWdDone(){
    return("B$01$sWD$___wD_done");
  }
  public final String sWdWdException(){
    return("B$01$sWD$___wD_exception");
  }
  public final String sWdWdCancelled(){
    return("B$01$sWD$___wD_cancelled");
  }
  /**
   * The uD literals that follow repeat the seven wD words above: invoked, created, close_spW,
   * show, done, exception and cancelled.
   */
  public final String sWdNotFstTmUsr(){
    return("B$01$sWD$__notfstTMUSR");
  }
  public final String sWdCreateWdForUd(){
    return("B$01$sWD$__create_wD");
  }
  public final String sWdUdInvoked(){
    return("B$01$sWD$___uD_invoked");
  }
  public final String sWdUdCreated(){
    return("B$01$sWD$___uD_created");
  }
  public final String sWdUdCloseSpw(){
    return("B$01$sWD$___uD_close_spW");
  }
  public final String sWdUdShow(){
    return("B$01$sWD$___uD_show");
  }
  public final String sWdUdDone(){
    return("B$01$sWD$___uD_done");
  }
  public final String sWdUdException(){
    return("B$01$sWD$___uD_exception");
  }
  public final String sWdUdCancelled(){
    return("B$01$sWD$___uD_cancelled");
  }
  /**
   * The abcD literals repeat the same seven words once more.
   */
  public final String sWdNwAbc(){
    return("B$01$sWD$__nwABC");
  }
  public final String sWdCreateWdForAbcD(){
    return("B$01$sWD$__create_wD");
  }
  public final String sWdAbcDInvoked(){
    return("B$01$sWD$___abcD_invoked");
  }
  public final String sWdAbcDCreated(){
    return("B$01$sWD$___abcD_created");
  }
  public final String sWdAbcDCloseSpw(){
    return("B$01$sWD$___abcD_close_spW");
  }
  public final String sWdAbcDShow(){
    return("B$01$sWD$___abcD_show");
  }
  public final String sWdAbcDDone(){
    return("B$01$sWD$___abcD_done");
  }
  public final String sWdAbcDException(){
    return("B$01$sWD$___abcD_exception");
  }
  public final String sWdAbcDCancelled(){
    return("B$01$sWD$___abcD_cancelled");
  }
  /**
   * The group closes with a set_done literal and then "_Done", the same closing pair the sCC group
   * uses.
   */
  public final String sWdSetDone(){
    return("B$01$sWD$__sWD_set_done");
  }
  public final String sWdDone(){
    return("B$01$sWD$_Done");
  }
  /**
   * Opens "B$02$sCC$". The follow-ups of create_apPNL drop the panel word and keep only created,
   * init, into_AP and exception.
   */
  public final String sCcStart(){
    return("B$02$sCC$_Start");
  }
  public final String sCcLdCcStart(){
    return("B$02$sCC$_ldCC_Start");
  }
  public final String sCcLdCcInvoked(){
    return("B$02$sCC$__ldCC_invoked");
  }
  public final String sCcFCcStart(){
    return("B$02$sCC$__fCC_Start");
  }
  public final String sCcCreateApPnl(){
    return("B$02$sCC$___create_apPNL");
  }
  public final String sCcApPnlCreated(){
    return("B$02$sCC$____created");
  }
  public final String sCcApPnlInit(){
    return("B$02$sCC$____init");
  }
  public final String sCcApPnlIntoAp(){
    return("B$02$sCC$____into_AP");
  }
  public final String sCcApPnlException(){
    return("B$02$sCC$____exception");
  }
  public final String sCcCreateStPnl(){
    return("B$02$sCC$___create_stPNL");
  }
  public final String sCcCreateStAre(){
    return("B$02$sCC$___create_stARE");
  }
  public final String sCcCreateMnScr(){
    return("B$02$sCC$___create_mnSCR");
  }
  /**
   * sCcFlChsUsDr, sCcNewFlChs1, sCcNewFlChs2 and sCcFlChsNull share four underscores and differ
   * only in their last word. The two new_flCHS literals differ only by their final digit.
   */
  public final String sCcCreateFlChs(){
    return("B$02$sCC$___create_flCHS");
  }
  public final String sCcFlChsUsDr(){
    return("B$02$sCC$____usDR");
  }
  public final String sCcNewFlChs1(){
    return("B$02$sCC$____new_flCHS1");
  }
  public final String sCcNewFlChs2(){
    return("B$02$sCC$____new_flCHS2");
  }
  public final String sCcFlChsNull(){
    return("B$02$sCC$____flCHS_null");
  }
  public final String sCcFlChsDone(){
    return("B$02$sCC$___flCHS_Done");
  }
  public final String sCcFlChsException(){
    return("B$02$sCC$___flCHS_exception");
  }
  public final String sCcEnableFlChsAct(){
    return("B$02$sCC$___enable_flCHSACT");
  }
  public final String sCcClsWndLst(){
    return("B$02$sCC$___clsWNDLST");
  }
  public final String sCcMnsAppExp(){
    return("B$02$sCC$___mnsAPPEXP");
  }
  public final String sCcSetDsbActLst(){
    return("B$02$sCC$___setDSBACTLST");
  }
  public final String sCcInitFrm(){
    return("B$02$sCC$__initFRM");
  }
  public final String sCcLdCcDone(){
    return("B$02$sCC$_ldCC_Done");
  }
  public final String sCcLdCcException(){
    return("B$02$sCC$_ldCC_exception");
  }
  public final String sCcSetDone(){
    return("B$02$sCC$_sCC_set_done");
  }
  public final String sCcDone(){
    return("B$02$sCC$_Done");
  }
  /**
   * Opens "B$03$sJI$". sJiOpnDone returns "___done" without the opn word, so that literal alone
   * does not show which step it follows.
   */
  public final String sJiStart(){
    return("B$03$sJI$_Start");
  }
  public final String sJiChAppIntStart(){
    return("B$03$sJI$_chAPPINT_Start");
  }
  public final String sJiChJrInt(){
    return("B$03$sJI$__chJRINT");
  }
  public final String sJiOpn(){
    return("B$03$sJI$___opn");
  }
  public final String sJiOpnDone(){
    return("B$03$sJI$___done");
  }
  public final String sJiExc(){
    return("B$03$sJI$__sJI_exc");
  }
  public final String sJiExcUnknw(){
    return("B$03$sJI$__sJI_exc_unknw");
  }
  /**
   * sJiSetDoneA and sJiSetDoneB differ only in their last letter.
   */
  public final String sJiSetDoneA(){
    return("B$03$sJI$__sJI_set_doneA");
  }
  public final String sJiSetDoneB(){
    return("B$03$sJI$__sJI_set_doneB");
  }
  public final String sJiChAppIntDone(){
    return("B$03$sJI$_chAPPINT_Done");
  }
  public final String sJiDone(){
    return("B$03$sJI$_Done");
  }
  /**
   * These two use the longer "B$00$xx$04$" prefix, which has four "$"-split fields before the step
   * word.
   */
  public final String bStAppStart(){
    return("B$00$xx$04$_stAPP_Start");
  }
  public final String bStAppDone(){
    return("B$00$xx$04$_stAPP_Done");
  }
  /**
   * Opens the "A$00$" group, the last in the class.
   */
  public final String stApp00Start(){
    return("A$00$_stAPP_00_Start");
  }
  public final String stAppInvoked(){
    return("A$00$_stAPP_invoked");
  }
  public final String createAbDlg(){
    return("A$00$_create_abDLG");
  }
  public final String createTrlExp(){
    return("A$00$__create_trlEXP");
  }
  public final String trlExpShow(){
    return("A$00$__trlEXP_show");
  }
  public final String trlExpDone(){
    return("A$00$__trlEXP_done");
  }
  /**
   * pckFrm has separate follow-ups for mcOS and nonmcOS, and pckFrmMcOs2 later reuses the mcOS
   * word with one underscore.
   */
  public final String pckFrm(){
    return("A$00$_pckFRM");
  }
  public final String pckFrmMcOs(){
    return("A$00$__pckFRM_mcOS");
  }
  public final String pckFrmNonMcOs(){
    return("A$00$__pckFRM_nonmcOS");
  }
  /**
   * Most "_is_" literals are followed by create, show and done literals with two underscores.
   * notFtCase has none before ftUpdCase begins.
   */
  public final String noTrlCase(){
    return("A$00$_is_notrl");
  }
  public final String createNoTrlAct(){
    return("A$00$__create_notrlACT");
  }
  public final String noTrlActShow(){
    return("A$00$__notrlACT_show");
  }
  public final String noTrlActDone(){
    return("A$00$__notrlACT_done");
  }
  public final String trlCase(){
    return("A$00$_is_trl");
  }
  public final String createTrlAct(){
    return("A$00$__create_trlACT");
  }
  public final String trlActShow(){
    return("A$00$__trlACT_show");
  }
  public final String trlActDone(){
    return("A$00$__trlACT_done");
  }
  public final String ftUsrCase(){
    return("A$00$_is_ftUSR");
  }
  public final String createFtUsrTtr(){
    return("A$00$__create_ftUSRTTR");
  }
  public final String ftUsrTtrShow(){
    return("A$00$__ftUSRTTR_show");
  }
  public final String ftUsrTtrDone(){
    return("A$00$__ftUSRTTR_done");
  }
  public final String notFtCase(){
    return("A$00$_is_notFT");
  }
  public final String ftUpdCase(){
    return("A$00$_is_ftUPD");
  }
  public final String createFtUpMsg(){
    return("A$00$__create_ftUPMSG");
  }
  public final String ftUpMsgShow(){
    return("A$00$__ftUPMSG_show");
  }
  public final String ftUpMsgDone(){
    return("A$00$__ftUPMSG_done");
  }
  public final String tpOdyCase(){
    return("A$00$_is_tpODY");
  }
  public final String createTpOdy(){
    return("A$00$__create_tpODY");
  }
  public final String tpOdyShow(){
    return("A$00$__tpODY_show");
  }
  public final String tpOdyDone(){
    return("A$00$__tpODY_done");
  }
  public final String opnLstFlSt(){
    return("A$00$_opnLSTFLST");
  }
  public final String frmNonCrtCmp(){
    return("A$00$_frmNONCRTCMP");
  }
  public final String pckFrmMcOs2(){
    return("A$00$_pckFRM_mcOS2");
  }
  /**
   * stApp00Done and stApp00Exception close the group with the same "_Done" and "_exception"
   * endings as the iFrm00 literals.
   */
  public final String stApp00Done(){
    return("A$00$_stAPP_00_Done");
  }
  public final String stApp00Exception(){
    return("A$00$_stAPP_00_exception");
  }

}
