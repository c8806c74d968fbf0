package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

/**
 * The Html Browser 
 */
public class HtmlBrowserPanel extends JPanel {

    /**
     * application context
     */
    private AppContext context;

    /**
     * default history flag used when loading pages.
     */
    private boolean suppressHistory = false;

    /**
     * history flag used when moving back and forward
     */
    private boolean trackHistory = true;

    /**
     * are we loading the first page
     */
    private boolean firstLoad = true;

    /**
     * the undo history manager
     */
    private UndoManager undoHistory = new UndoManager();

    /**
     * address 
     */
    private JTextField addressField = new JTextField();

    // other GUI elements
    private JButton backButton, forwardButton;

    /**
     * our display renders an HTML page
     */
    private JEditorPane htmlPane;

    /**
     * our scroll pane scrolls the panel contents
     */
    private JScrollPane scrollPane;

    /**
     * our hyperlink listener responds to hyperlink events when needed
     */
    private HelpDialog linkListener;

    /**
     * class loader for class resources
     */
    private ClassLoader resourceLoader = getClass().getClassLoader();

    /**
     * web page name as extracted from the URL
     */
    private String pageName;

        
    /**
     * build a GUI for browsing HTML pages
     */
    public HtmlBrowserPanel(AppContext context, HelpDialog linkListener) {

        // settings
        this.context = context;
        // The panel never navigates on a link click itself; this listener receives the clicks and
        // decides what to load.
        this.linkListener = linkListener;

        // listen for history
        addressField.getDocument().addUndoableEditListener(
            new UndoableEditListener() {
                public void undoableEditHappened(UndoableEditEvent e) {
                    // Every edit of the field's document is recorded, including those made by
                    // setText in loadPage.
                    undoHistory.addEdit( e.getEdit() );
                    updateButtons();
                }
            });

        // buttons
        this.backButton = context.createButton( 6 );
        this.forwardButton = context.createButton( 8 );
        backButton.addActionListener(new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    goBack();
                }
            });
        forwardButton.addActionListener(new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    goForward();
                }
            });

        // html display
        htmlPane = new JEditorPane();
        // JEditorPane only fires hyperlink events for HTML while it is not editable.
        htmlPane.setEditable( false );
        htmlPane.addHyperlinkListener( linkListener );
        htmlPane.setBorder(new EmptyBorder( 10,10,10,10) );

        // layout
        setLayout( new BorderLayout() );

        // scroll pane
        this.scrollPane = new JScrollPane( htmlPane );
        add(scrollPane, BorderLayout.CENTER);
    }


    /**
     * @return the html pane document for links
     */
    public Document getDocument() {

        // return document
        return htmlPane.getDocument();
    }

    /**
     * @return the back button
     */
    public JButton getBackButton() {
        return backButton;
    }

 
    /**
     * @return the forward button
     */
    public JButton getForwardButton() {
        return forwardButton;
    }
 
 
    /**
     * update buttons.
     */
    private void updateButtons() {
 
        // Update the button's state
        forwardButton.setEnabled( undoHistory.canRedo() );
        backButton.setEnabled( undoHistory.canUndo() );
    }

    /**
     * go forward in history
     */
    public void goForward() {
 
        if ( undoHistory.canRedo() ) {
 
            undoHistory.redo();
            updateButtons();
 
            // The undo stack of the address field is the browsing history. setText replaces text
            // as a removal followed by an insertion, so there is an empty-address step between
            // pages. That step is skipped by stepping again, and the recursion stops once canRedo
            // is false.
            if ("".equals(addressField.getText())) {
                goForward();
            }
            else {
                try {
                    URL url = new URL(addressField.getText());
                    // trackHistory is true and is passed as suppressHistory, so this load leaves
                    // the address field and the undo stack untouched. A new edit here would drop
                    // the remaining redo steps. An address that does not parse as a URL is also
                    // skipped by stepping forward again.
                    loadPage(url, trackHistory );
                }
                catch(Exception nu) {

                    // gone too far
                    goForward();        
                }
            }
        }
    }
 

    /**
     * go back in history
     */
    public void goBack() {
 
        if ( undoHistory.canUndo() ) {
 
            undoHistory.undo();
            updateButtons();

            // Mirrors goForward: step back past empty addresses, and past addresses that do not
            // parse, and reload without touching history.
            if ("".equals(addressField.getText())) {
                goBack();
            }
            else {
                try {
                    URL url = new URL(addressField.getText());
                    loadPage(url, trackHistory );
                }
                catch(Exception cause) {
                    goBack();        
                }
            }
        }
    }
 

    /**
     * build a resource URL from the configured html
     * location and a relative resource name.
     */
    public URL resourceUrl( String resName ) {

        // The name is resolved through the class loader, prefixed by the "ap16" property.
        return resourceLoader.getResource(
                       AppContext.getAppProperty("ap16") + resName);
    }


    /**
     * show a resource that is meant to be in the Html
     * format. uses standard property for location of Html
     * package/folder to displaying the "name.html" web page.
     */
    public void loadResource( String resName ) {
          // The suppressHistory field is false, so plain loads record history.
          loadResource( resName, suppressHistory );
    }

    /**
     * show a resource that is meant to be in the Html
     * format. uses standard property for location of Html
     * package/folder to displaying the "name.html" web page.
     */
    public void loadResource( String resName, boolean suppressHistory ) {

        // place this resource on the addressBar and in view
        URL pageUrl = resourceLoader.getResource(
                   AppContext.getAppProperty("ap16") + resName );
        // loadPage needs a non-null URL, because url.getPath() runs before its try block;
        // getResource returns null when nothing matches the name.
        loadPage( pageUrl , suppressHistory );
    }

 
 
    /**
     * show the URL in the HtmlBrowserPanel display and keep the current page
     * in view
     */
    public void loadPage(URL url) {
        loadPage(url , suppressHistory);
    }

 
    /**
     * show the URL in the HtmlBrowserPanel display and keep the current page
     * in view
     */
    public void loadPage(URL url, boolean suppressHistory) {
 
        // page name
        String currentPageName = pageName;

        // receive page
        String file = url.getPath();
        try {
            // pageName is the last path segment: "/docs/intro.html" gives "intro.html". A path
            // with no '/' gives lastIndexOf -1, so the whole path is kept.
            this.pageName = file.substring(file.lastIndexOf( '/' ) + 1);

            // load document
            htmlPane.setPage( url );

            // are we scrolling this page to a position?
            if (url.getRef() != null) {
                // The reference is the part of the URL after '#'.
                htmlPane.scrollToReference( url.getRef() );
            }
        }
        catch(Exception cause) {

            // show an error dialog
            ErrorReporter.showErrorDialog( this, context,
                          context.formatIdMessage( 
                              "app.1",
                              "error.reading.file",
                              new String [] { url.toString() } ),
                          cause,
                          context.getIdMessage("app.1","error.title"),
                          false );

            // switch back to last page
            pageName = currentPageName;
        }

        // track edits
        String addressString = url.toExternalForm();
        // This runs even when loading failed, so a failed address is still recorded. Skipping the
        // step when the text already matches keeps a reload of the same page from adding history
        // steps.
        if ((!suppressHistory ) &&
            (!addressField.getText().equals( addressString )) &&
             (addressString != null)) {

            // Through the undoable edit listener this adds history steps and updates the buttons.
            addressField.setText( addressString );

            // the first page starts a fresh history
            if (firstLoad) { 
                // The first recorded load goes from an empty field to the first address.
                // Discarding that edit leaves Back disabled on the first page. firstLoad is only
                // cleared here, so loads with suppressed history before it do not count.
                undoHistory.discardAllEdits();
                updateButtons();
                firstLoad = false;
            }
        }
    }

}
