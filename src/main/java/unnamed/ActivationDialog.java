package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

/**
 * Two-page wizard. Page one is a choice panel, and page two shows paste instructions for the
 * manual request key. Navigation, back and finish are hidden, so goNext() decides every page
 * change and when the window closes.
 */
public class ActivationDialog extends WizardDialog {

    //Form definition
    private static final String FORM_ID = "app.24";

    //Configuration
    private Labeled defaults;   //Activation parameters
    /**
     * Not checked for null here, but initPages() calls it straight away, so "PROP_LK_LK" must
     * already be in the context.
     */
    private LicenseManager account;     //What we are configuring
    private int mode;                   //Choice panel page (3 or 4) that shows the remaining days
    /**
     * Set to -1 when no registration option exists, which can never equal 3 or 4 in goNext().
     */
    private int choice;                 //Choice panel page (3) that runs registration, or -1

    //State
    private ChoicePanel choicePanel;
    private HtmlPanel statusPanel;
    /**
     * Starts empty, so abort() copies an empty string unless the manual request-key path ran
     * first.
     */
    private String pendingText = "";

    //Constructor
    private ActivationDialog( AppContext gc, Frame owner ) {

        //call superclass constructor
        super( gc, owner );

        //set first step index
        this.firstStepIndex = 2;

        //get defaults model
        this.defaults = (Labeled)gc.get( "PROP_AOMDEFCD" );
        // A missing defaults model stops construction before any layout is built.
        if( this.defaults == null ) throw new RuntimeException( "wd.cnstr aMF null" );

        //get activation model
        this.account = (LicenseManager)gc.get( "PROP_LK_LK" );

        //apply required wizard configuration
        this.showHeader = true;
        // These flags are set before buildLayout() is called below, so the layout is built with a
        // header only and no step or navigation controls.
        this.showStepCount=false;
        this.showSteps=false;
        this.hasFinishStep=false;
        this.showNavigation=false;
        this.showBackButtons=false;
        this.showFinishButton=false;

        //apply default styles
        //form color must be set before building layout
        this.setBackground(Color.white);

        //build screen layout
        this.buildLayout();

    }

    public final String getDialogId() { return FORM_ID; }

    //Displays the dialog
    public static final void showDialog( AppContext gc ) {
        // The owner stored under "PROP_FRM_AF" is cast to AppFrame, so it must be one.
        new ActivationDialog( gc, (AppFrame)gc.get( "PROP_FRM_AF" ) ).show();
    }

    //Page data of the report shells (BasePanel2): copies of their properties
    public static final java.util.Properties readState( java.util.Properties settings ) {
        // Hashtable.clone gives a shallow copy. Keys and values are shared, but later puts on
        // either table do not reach the other.
        return (java.util.Properties)settings.clone();
    }

    public static final void writeState( java.util.Properties dialog, java.util.Properties state ) {
        // A null dialog leaves state unchanged. Matching keys are overwritten, and only entries
        // held directly are copied, not those reached through a defaults table.
        if ( dialog != null ) state.putAll( dialog );
    }

    public static final java.util.Properties loadData( AppContext gc ) {
        // The user properties become the defaults of a new table. Reads fall back to them, but
        // writes land only in the new table.
        return new java.util.Properties( gc.getUserProperties() );
    }

    public static final void bindData( java.util.Properties data, Object component ) {
        // Anything that is not a JComponent is ignored without error.
        if ( component instanceof javax.swing.JComponent ) ((javax.swing.JComponent)component).putClientProperty( "data", data );
    }

    //Applies styles to form
    public void buildLayout() {

        //Let superclass establish base layout
        super.buildLayout();

        //area
        this.bottomPanel.setBackground(Color.white);

        //button bar
        this.buttonBar.setBackground(Color.white);

        //set border and background for card panel
        this.cardPanel.setBorder( new EmptyBorder(0,0,0,0) );
        this.cardPanel.setBackground( Color.white );

        //set button font and colors
        this.applyButtonColors();

    }

    //Configures toolbar
    public void buildToolbar() {

        //Let superclass create toolbar
        super.buildToolbar();

        //Set content of buttons
        this.finishButton.setText( this.context.getButtonText( 16 ));
        this.finishButton.setIcon( this.context.getButtonIcon( 16 ));
        this.cancelButton.setText( this.context.getButtonText( 4 ));
        this.cancelButton.setIcon( this.context.getButtonIcon( 4 ));

        //turn off buttons we are not using; they won't show
        this.cancelButton.setVisible(false);
        // Hidden while on the choice page; goNext() makes cancel and finish visible again on step
        // 2.
        this.finishButton.setVisible(false);
        this.backButton.setVisible(false);

    }

    //Adds pages
    public void initPages() {

        //Set message display
        this.title = this.context.formatIdMessage( FORM_ID, "title", new String[]{ this.context.getAppProperty("ap5")} );

        //level one page
        this.stepPanel.setBackground(Color.white);
        this.stepPanel.setLayout( new BorderLayout() );
        this.stepPanel.setBorder( new EmptyBorder(5,0,0,0) );
        // With registration offered there are four options: registration ("ad") third and days
        // remaining ("ae") fourth. Without it there are three, with days remaining third. mode and
        // choice record those positions for goNext().
        if( this.account.allowsOnlineRegistration() ) {
            
            //Registration option is offered
            this.mode = 4;
            this.choice = 3;
            this.choicePanel = new ChoicePanel(
                context, this, true, 180,
                this.context.getIdMessage(FORM_ID, "ab"),
                this.context.getIcon("Blank16.gif"),
                this.context.getIdMessage(FORM_ID, "ac"),
                this.context.getIcon("Blank16.gif"),
                this.context.getIdMessage(FORM_ID, "ad"),
                this.context.getIcon("Blank16.gif"),
                this.context.getIdMessage(FORM_ID, "ae"),
                this.context.getIcon("Blank16.gif")
                    ); }
        else {
            
            //Registration option is not offered
            this.mode = 3;
            this.choice = -1;
            this.choicePanel = new ChoicePanel(
                context, this, true, 180,
                this.context.getIdMessage(FORM_ID, "ab"),
                this.context.getIcon("Blank16.gif"),
                this.context.getIdMessage(FORM_ID, "ac"),
                this.context.getIcon("Blank16.gif"),
                this.context.getIdMessage(FORM_ID, "ae"),
                this.context.getIcon("Blank16.gif"),
                null, null); }

        //Show text
        this.choicePanel.setText(
            UiUtils.getDefaultHtmlHeader()
            + this.context.getIdMessage(FORM_ID, "bc") );

        //Add it to the cards
        this.steps[0] = this.choicePanel;

        //let's create a level two step--it will be in phase two
        this.statusPanel = new HtmlPanel( this.context, this, true );

        //Add it to the cards
        this.steps[1] = this.statusPanel;

    }

    public void askCancel() {
        // Cancel closes the window at once, without confirmation.
        closeWindow();
    }

    //Close window
    public void closeWindow() {
        this.setCanClose( false );
        super.closeWindow();
    }

    //Are there any more steps?
    public boolean hasNextStep( int currentStep ) {
        // Next is allowed as soon as any option is selected; currentStep is not consulted.
        return this.choicePanel.isFirstOptionSelected()
            || this.choicePanel.isSecondOptionSelected()
            || this.choicePanel.isThirdOptionSelected()
            || this.choicePanel.isFourthOptionSelected();
    }

    //Displays a modal message indicating that the dialog was successful
    private void showSummaryDialog() {

        //get message
        String s =
            UiUtils.getDefaultHtmlHeader() +
            this.context.formatIdMessage(
            FORM_ID, "5",
            new String[]{ this.account.getCustomerName(), this.account.getUserId(), this.account.getLicenseName() } );

        //show it
        JOptionPane.showMessageDialog( this, s,
            this.context.getIdMessage( FORM_ID, "4"),
            JOptionPane.INFORMATION_MESSAGE );

    }

    //Move to next page
    public void goNext() {

        //perform action depending on where we are
        if( this.currentStep == 1 ) {

            //process choice panel page

            if( this.choicePanel.isFirstOptionSelected() ) {

                //////////////////////////////////////////////////
                //generate a License Request Key for processing //
                //////////////////////////////////////////////////

                //Generate {RQ} to send
                String lrk = "";
                // If the request key cannot be created, nothing is posted and the failure is
                // raised as an AppException2 tagged "aW.aRq".
                try {
                    lrk = this.account.createRequestKey();
                }
                catch( Exception ex ) { throw AppException2.wrap( "aW.aRq", ex ); }

                //construct URL and arguments
                String urls =
                    this.context.getAppProperty("ap26.1");
                // Body is prefix ap26.2, then the license key if one exists or else the user id,
                // then ap26.3, then the request key. getBytes() uses the platform default charset.
                String args =
                    this.context.getAppProperty("ap26.2")
                    +( this.account.hasLicenseKey() ? this.account.getLicenseKey() : this.account.getUserId() )
                    +this.context.getAppProperty("ap26.3")
                    +TextCodec.encode(lrk.getBytes());

                //get title
                String prgmt = this.context.getIdMessage( FORM_ID, "ht" );

                //show posting dialog
                HttpPostDialog postDialog =
                    new HttpPostDialog( this.context, this, prgmt, urls, args );
                postDialog.show();

                // A failed post shows nothing here; only the isActivated() check further down
                // still runs.
                if( postDialog.isSucceeded() ) {
                    // Codes 1-3 warn, and code 1 with an existing license key gets its own
                    // message. Codes 4 and 5 show a message and close, and 0 applies the reply.
                    // Any other code shows nothing.
                    int FRSN = postDialog.getStatusCode();
                    if( FRSN == 1 || FRSN == 2 || FRSN == 3 ) {

                        //errors
                        if( this.account.hasLicenseKey() && FRSN == 1 ) {

                            JOptionPane.showMessageDialog( this,
                                UiUtils.getDefaultHtmlHeader() +
                                this.context.getIdMessage( FORM_ID, "fca" ),
                                this.context.getIdMessage( FORM_ID, "fcb" ),
                                JOptionPane.WARNING_MESSAGE ); }
                        else {

                            JOptionPane.showMessageDialog( this,
                                UiUtils.getDefaultHtmlHeader() +
                                this.context.getIdMessage( FORM_ID, "fa" ),
                                this.context.getIdMessage( FORM_ID, "fb" ),
                                JOptionPane.WARNING_MESSAGE );
                        } }

                    else if( FRSN == 4 ) {

                        JOptionPane.showMessageDialog( this,
                            UiUtils.getDefaultHtmlHeader() +
                            this.context.getIdMessage( FORM_ID, "fc" ),
                            this.context.getIdMessage( FORM_ID, "fd" ),
                            JOptionPane.WARNING_MESSAGE );
                        // Execution continues after closing, so the isActivated() check below
                        // still runs.
                        this.closeWindow(); }

                    else if( FRSN == 5 ) {

                        JOptionPane.showMessageDialog( this,
                            UiUtils.getDefaultHtmlHeader() +
                            this.context.getIdMessage( FORM_ID, "fe" ),
                            this.context.getIdMessage( FORM_ID, "ff" ),
                            JOptionPane.INFORMATION_MESSAGE );
                        this.closeWindow(); }

                    else if( FRSN == 0 ) {

                        //success--apply the activation returned by the server

                        Properties reply = postDialog.getResponseProperties();
                        try {

                            // With a license key, the fields named by af1 and af2 are required; if
                            // either is absent, the catch below rolls back. Without a key, only
                            // storeActivation() runs.
                            if( this.account.hasLicenseKey() ) {

                                //Lookup required fields
                                String RQ = reply.getProperty( this.context.getAppProperty("af1") );
                                String FT = reply.getProperty( this.context.getAppProperty("af2") );
                                if( RQ == null || FT == null ) throw new MissingFieldException();

                                //Lookup secondary fields--we won't throw if we cannot find them
                                Properties stdPnt = null;
                                // A reply that cannot be decoded leaves stdPnt null, and
                                // activation goes ahead without it.
                                try { stdPnt = PropertyTextCodec.decodeProperties( reply ); }
                                catch( Exception ex ) { }

                                this.account.activateKey(RQ.trim(), FT.trim(), stdPnt, 1) ;
                            }

                            // Runs after activateKey(), so a throw from activateKey() skips
                            // storing the reply.
                            this.account.storeActivation(reply); }


                        catch( Exception ex ) {

                            //Cancel any actions we have taken
                            if( this.account.hasLicenseKey() ) {
                                // Only accounts with a license key are rolled back; without a key,
                                // nothing is undone before the message.
                                this.account.rollbackKey();
                                this.account.resetState(); }

                            //Show error message
                            JOptionPane.showMessageDialog( this,
                                UiUtils.getDefaultHtmlHeader() +
                                this.context.getIdMessage( FORM_ID, "fg" ),
                                this.context.getIdMessage( FORM_ID, "fh" ),
                                JOptionPane.INFORMATION_MESSAGE );
                        } } }

                //Check if we need to show the summary page
                if( this.account.isActivated() ) {

                    // Reached whatever the post outcome, so an account that is already activated
                    // also gets the summary and the window closes.
                    this.showSummaryDialog();
                    this.closeWindow();
                }
            }

            else if( this.choicePanel.isSecondOptionSelected() ) {

                //generate a License Request Key for processing

                //Generate {RQ}
                String outg = TextCodec.encode(this.account.createRequestKey().getBytes());
                // The manual path uses "ap26", not the "ap26.1" URL used for the online post. Its
                // createRequestKey() is not wrapped, so exceptions propagate unchanged.
                String urls = this.context.getAppProperty("ap26");

                //Compose message
                this.pendingText = this.context.formatIdMessage( FORM_ID, "eg",
                        new String[]{urls,outg} );

                //show paste instructions
                this.statusPanel.setHtml( UiUtils.getDefaultHtmlHeader() +
                    this.context.formatIdMessage(FORM_ID, "ef",
                    new String[]{ this.pendingText} ));

                //advance to next page
                super.goNext();

            }

            else if( (this.choicePanel.isThirdOptionSelected() && this.mode==3)
            	|| (this.choicePanel.isFourthOptionSelected() && this.mode==4) ) {

                //show days remaining
                this.showDaysRemaining();

                //close window
                this.closeWindow();
            }

            else if( (this.choicePanel.isThirdOptionSelected() && this.choice==3) || (this.choicePanel.isFourthOptionSelected() && this.choice==4) ) {

                // Closed before the registration action runs. The action is looked up from
                // "PROP_MS_AMS" under "MA_HLRGSDTLS", so both must exist.
                this.closeWindow();

                //run registration
                MenuBarBuilder menuRgd = (MenuBarBuilder)this.context.get( "PROP_MS_AMS" );
                // The event id is this dialog's hashCode, and the command is "aA".
                ActionEvent u = new ActionEvent( this, this.hashCode(), "aA" );
                menuRgd.getActions().getAction( "MA_HLRGSDTLS" ).actionPerformed(u);

                //show summary if activated, otherwise the remaining days
                if( this.account.isActivated() ) this.showSummaryDialog();

                else this.showDaysRemaining();

            }
        }

        //set up appropriate buttons
        if( this.currentStep == 1 ) {

            //disable cancel and ok while they are on the first page
            this.cancelButton.setVisible(false);
            // Evaluated after any super.goNext() above, so it reflects the page just reached.
            this.finishButton.setVisible(false);

            //enable skip button
            this.skipButton.setVisible(true);

        } else if( this.currentStep == 2 ) {

            //enable cancel and ok
            this.cancelButton.setVisible(true);
            this.finishButton.setVisible(true);

            //disable skip button
            this.skipButton.setVisible(false);

        }

    }

    /**
     * Accounts with a license key get a fixed message. Otherwise a count of zero or more shows the
     * days left, and a negative count shows message "ec".
     */
    private void showDaysRemaining() {

        //get activation state
        if( this.account.hasLicenseKey() ) JOptionPane.showMessageDialog( this,
            UiUtils.getDefaultHtmlHeader() +
            this.context.getIdMessage( FORM_ID, "ea1"),
            this.context.getIdMessage( FORM_ID, "eb1" ),
            JOptionPane.INFORMATION_MESSAGE );

        else {

            //get days remaining
            int advance = this.account.getDaysRemaining();
            // Zero still counts as remaining, giving "0 " plus the word StringUtils.ifEqualOne
            // picks. Only negative counts take the other message.
            if( advance >= 0 ) {

                String msg ="";
                msg = msg + advance;
                msg += " ";
                msg = msg + StringUtils.ifEqualOne("day", "days", advance);

                JOptionPane.showMessageDialog( this,
                    UiUtils.getDefaultHtmlHeader() +
                    this.context.formatIdMessage(FORM_ID, "ea",
                    new String[]{msg} ),
                    this.context.getIdMessage( FORM_ID, "eb" ),
                    JOptionPane.INFORMATION_MESSAGE ); }

            else {

                JOptionPane.showMessageDialog( this,
                    UiUtils.getDefaultHtmlHeader() +
                    this.context.getIdMessage( FORM_ID, "ec" ),
                    this.context.getIdMessage( FORM_ID, "ed" ),
                    JOptionPane.INFORMATION_MESSAGE );
            }
        }
    }

    //Copy pending text to clipboard
    public void abort() {
        //Copy
        ClipboardHelper rpy = new ClipboardHelper();
        // Copies whatever the manual path last composed, or an empty string if it never ran.
        // Unlike the other messages, this one has no HTML header.
        rpy.copyToClipboard(this.pendingText);

        //Show message explaining that we copied
        JOptionPane.showMessageDialog( this,
            this.context.getIdMessage( FORM_ID, "cb"),
            this.context.getIdMessage( FORM_ID, "ct"),
            JOptionPane.INFORMATION_MESSAGE );

    }
}
