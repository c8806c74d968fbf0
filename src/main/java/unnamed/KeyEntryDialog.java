/*
 * Swing dialog where the user pastes licence key text, or reads a licence status page instead of
 * the entry form. The constructor fetches the licence, menu and shop helpers from the context and
 * builds every component once in buildLayout. Each show() runs updateView, which picks the title,
 * HTML description and visible components from the Labeled object, the licence flags and
 * stateCode. stateCode is set by updateButtons and cleared by dispose. The activate button leads
 * to activateFromInput, checkKeyInText or tryActivate, which parse the text area as Properties or
 * search it for a key pattern.
 */
package unnamed;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The anonymous listeners keep their own reference to the dialog and reach its private state only
 * through the static accessors at the end of the class.
 */
public class KeyEntryDialog extends BaseDialog
{
    /**
     * Read for its action registry in the constructor, and asked to refresh help when a
     * time-limited licence has run out.
     */
    private MenuBarBuilder settings;
    private ActionRegistry state;
    private LicenseInfo license;
    private BuyNowButtonHelper shop;
    /**
     * Placeholder text put in the key area. The document listener compares against it to decide
     * whether the user has typed anything, so updateView changes it whenever it changes the
     * placeholder.
     */
    private String keyText;
    private JEditorPane descriptionPane;
    private JTextArea keyArea;
    private JScrollPane keyScroll;
    private FormPanel mainPanel = new FormPanel ();
    private JButton buyButton;
    private JButton activateButton;
    private JLabel titleLabel;
    private JButton shopButton;
    /**
     * Visibility of the shop button at build time. updateView hides the button in most branches
     * and restores this value only in its default key-entry branch.
     */
    private boolean shopVisible;
    private JButton helpButton;
    private JLabel spacerLabel;
    private JButton okButton;
    private JButton retryButton;
    private JButton linkButton;
    private JButton closeButton;
    /**
     * Set by updateButtons and read by updateView and the activate listener. It is reset to empty
     * on dispose, so a stale state does not carry into the next show.
     */
    private String stateCode = "";
    /**
     * Prepended to every text given to the HTML description pane, the title label and the message
     * boxes.
     */
    public static final String htmlPrefix = UiUtils.getDefaultHtmlHeader();
    /**
     * Set to true only by checkKeyInText when the key classifies as 0. The activate listener
     * clears it before checking and closes the dialog only if it is set.
     */
    private boolean activated;
    private boolean finished;
    private boolean ready;

    /**
     * Same id as the "app.20" prefix used by every message lookup in this class.
     */
    public final String getDialogId()
    {
        return "app.20"; //$NON-NLS-1$
    }


    /**
     * The collaborators must be fetched before buildLayout, which already calls shop.createButton
     * and license.hasKey.
     */
    public KeyEntryDialog(AppContext context, Frame owner)
    {
        super(context, owner, AppContext.getIdMessage("app.20", "t")); //$NON-NLS-1$ //$NON-NLS-2$
        // Created here, before buildLayout adds it, as an HTML pane so that the htmlPrefix markup
        // renders.
        this.descriptionPane = new JEditorPane("text/html", "");
        this.settings = (MenuBarBuilder) context.getOrFail("RED.cnstr", (Object) "PROP_MS_AMS"); //$NON-NLS-1$ //$NON-NLS-2$
        this.state = settings.getActions();
        this.license = (LicenseInfo) context.getOrFail("RED.cnstr", (Object) "PROP_LK_LK"); //$NON-NLS-1$ //$NON-NLS-2$
        this.shop = (BuyNowButtonHelper) context.getOrFail("RED.cnstr", (Object) "PROP_ONLNSHP"); //$NON-NLS-1$ //$NON-NLS-2$
        buildLayout();
    }

    /**
     * Lays out one column of rows (title, description, shop button, key area) by reusing one
     * GridBagConstraints. gridx, weightx and any unchanged fill or anchor carry over from row to
     * row, so each row resets only what differs. The buttons go into southPanel.
     */
    private void buildLayout()
    {
        int vgap = mainPanel.getTopGap();
        int hgap = mainPanel.getSideGap();

        mainPanel.setBorder(BorderFactory.createEtchedBorder());
        mainPanel.setBackground(Color.white);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;

        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0, hgap, 0, hgap);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        titleLabel = new JLabel(htmlPrefix + "<h3>" + context.getAppProperty("ap5.1") + "</h3>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        titleLabel.setBackground(Color.white);
        mainPanel.add(titleLabel, gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.insets = new Insets(0, hgap, vgap, hgap);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        descriptionPane.setEditable(false);
        descriptionPane.setBackground(Color.white);
        mainPanel.add(descriptionPane, gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(vgap, hgap, vgap, hgap);
        gridBagConstraints.anchor = GridBagConstraints.CENTER;

        // The button's initial visibility is captured before updateView can hide it.
        shopButton = shop.createButton();
        shopButton.setBackground(Color.white);
        shopVisible = shopButton.isVisible();
        mainPanel.add(shopButton, gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.insets = new Insets(vgap, hgap, vgap, hgap);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        // The placeholder wording depends on whether a key is already installed.
        if (license.hasKey())
        {
            keyText = context.getIdMessage("app.20", "e3"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else
        {
            keyText = context.getIdMessage("app.20", "e3.2"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Six rows by thirty columns. The gray foreground and the label font make the placeholder
        // read like a hint.
        keyArea = new JTextArea(keyText, 6, 30);
        keyArea.setBackground(Color.white);
        keyArea.setForeground(Color.gray);
        keyArea.setFont(new JLabel().getFont());
        keyScroll = new JScrollPane(keyArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        mainPanel.add(keyScroll, gridBagConstraints);

        setContentPane(mainPanel);

        // Selecting all on focus means the first paste or keystroke replaces the placeholder
        // rather than appending to it.
        keyArea.addFocusListener(new FocusListener()
        {
            private final KeyEntryDialog dialog;

            {
                dialog = KeyEntryDialog.this;
            }

            public void focusGained(FocusEvent event)
            {
                KeyEntryDialog.getKeyArea(dialog).selectAll();
            }

            public void focusLost(FocusEvent event)
            {
            }
        });
        // All three document events go to handleChange, so the activate button tracks every edit.
        keyArea.getDocument().addDocumentListener(new DocumentListener()
        {
            private final KeyEntryDialog dialog;

            {
                dialog = KeyEntryDialog.this;
            }

            public void insertUpdate(DocumentEvent event)
            {
                handleChange(event);
            }

            public void removeUpdate(DocumentEvent event)
            {
                handleChange(event);
            }

            public void changedUpdate(DocumentEvent event)
            {
                handleChange(event);
            }

            private void handleChange(DocumentEvent event)
            {
                int length = event.getDocument().getLength();
                // Activate is enabled only for non-empty text that differs from the current
                // placeholder. An unchanged placeholder or a cleared area both leave it disabled.
                if ((event.getDocument().getLength() > 0) && !KeyEntryDialog.getKeyArea(dialog).getText().equals(KeyEntryDialog.getKeyText(dialog)))
                {
                    KeyEntryDialog.getActivateButton(dialog).setEnabled(true);
                }
                else
                {
                    KeyEntryDialog.getActivateButton(dialog).setEnabled(false);
                }
            }
        });

        // OK, retry and link all just close through cancelAction. Retry and link start hidden, and
        // updateButtons decides which one appears.
        okButton = context.createButton(4);
        okButton.addActionListener(cancelAction);
        retryButton = context.createButton(5);
        retryButton.addActionListener(cancelAction);
        retryButton.setVisible(false);

        linkButton = context.createButton(10);
        linkButton.addActionListener(cancelAction);
        linkButton.setVisible(false);

        // spacer between the button groups
        spacerLabel = new JLabel("     "); //$NON-NLS-1$

        activateButton = new JButton(context.getIdMessage("app.20", "r"), context.getIcon("rk16.gif")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buyButton = new JButton(context.getIdMessage("app.20", "an"), context.getIcon("rk16.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        // Despite the name, its action pastes the clipboard into the key area.
        helpButton = context.createButton(17);

        // Kept disabled until the document listener sees real input.
        activateButton.setEnabled(false);
        activateButton.addActionListener(new ActionListener()
        {
            private final KeyEntryDialog dialog;

            {
                dialog = KeyEntryDialog.this;
            }

            // In state "aA" the text is loaded as licence properties. Otherwise, for a
            // time-limited licence that has a key, the text is first scanned for marked key text.
            // The dialog closes only if that check set activated, so a true result from classify
            // cases 1 or 3 leaves it open. If the check is skipped or returns false,
            // tryActivate(0) runs with key extraction allowed, and on success the activation
            // dialog opens.
            public void actionPerformed(ActionEvent event)
            {
                if ((KeyEntryDialog.getState(dialog) != null) && "aA".equals(KeyEntryDialog.getState(dialog)))
                {
                    if (KeyEntryDialog.activateFromInput(dialog))
                    {
                        dialog.dispose();
                    }
                }
                else
                {
                    KeyEntryDialog.setActivated(dialog, false);

                    if (KeyEntryDialog.getLicense(dialog).isTimeLimited() && KeyEntryDialog.getLicense(dialog).hasKey() && KeyEntryDialog.checkKeyFromText(dialog))
                    {
                        if (KeyEntryDialog.isActivated(dialog))
                        {
                            dialog.dispose();
                        }
                    }
                    else
                    {
                        if (KeyEntryDialog.tryActivateWith(dialog, 0))
                        {
                            dialog.dispose();
                            ActivationDialog.showDialog(KeyEntryDialog.getContext(dialog));
                        }
                    }
                }
            }
        });
        buyButton.addActionListener(new ActionListener()
        {
            private final KeyEntryDialog dialog;

            {
                dialog = KeyEntryDialog.this;
            }

            // Closes this dialog and opens the activation dialog in its place.
            public void actionPerformed(ActionEvent event)
            {
                dialog.dispose();
                ActivationDialog.showDialog(dialog.context);
            }
        });
        helpButton.addActionListener(new ActionListener()
        {
            private final KeyEntryDialog dialog;

            {
                dialog = KeyEntryDialog.this;
            }

            // Null or empty clipboard content leaves the text unchanged. setText fires the
            // document listener, which updates the activate button.
            public void actionPerformed(ActionEvent event)
            {
                String pastedCode = new ClipboardHelper().pasteFromClipboard();

                if ((pastedCode != null) && !"".equals(pastedCode))
                {
                    KeyEntryDialog.getKeyArea(dialog).setText(pastedCode);
                }
            }
        });

        // Order in the south panel: buy, paste, activate and the spacer, then OK, retry and link,
        // then the button returned by addHelpButton. updateView hides that last button in its
        // status-only views.
        southPanel.add(buyButton);
        southPanel.add(helpButton);
        southPanel.add(activateButton);
        southPanel.add(spacerLabel);

        southPanel.add(okButton);
        southPanel.add(retryButton);
        southPanel.add(linkButton);
        closeButton = context.addHelpButton(this, southPanel);
    }

    /**
     * Only records the state and sets button visibility; the description is not redrawn until the
     * next show(). "aE" shows retry alone, and every other value, including null, shows OK. Link
     * and buy are always hidden here, though updateView may show buy again.
     */
    public void updateButtons(String state)
    {
        boolean okVis = false;
        boolean retryVis = false;
        boolean linkVis = false;
        stateCode = state;

        if ("aE".equals(state))
        {
            retryVis = true;
        }
        else if ("aS".equals(state))
        {
            okVis = true;
        }
        else
        {
            okVis = true;
        }

        retryButton.setVisible(retryVis);
        linkButton.setVisible(linkVis);
        okButton.setVisible(okVis);
        buyButton.setVisible(false);
    }

    /**
     * Rebuilding the view before each display makes a reopened dialog reflect the current licence
     * and stateCode.
     */
    public void show()
    {
        updateView();
        super.show();
    }

    /**
     * Before closing, shows a notice when the context is paid, the licence is not expired and no
     * key is installed. Cancel proceeds in every case.
     */
    public void onCancel()
    {
        if ((context.isPaid() && !license.isExpired()) && !license.hasKey())
        {
            String text;
            text = UiUtils.getDefaultHtmlHeader() + context.getIdMessage("app.20", "e4.2.1"); //$NON-NLS-1$ //$NON-NLS-2$
            JOptionPane.showMessageDialog(this, text, context.getIdMessage("app.20", "e4.2.2"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
        }
        super.onCancel();
    }

    /**
     * Clearing stateCode first means a later show() falls through to the default branches unless
     * updateButtons is called again.
     */
    public void dispose()
    {
        stateCode = "";
        super.dispose();
    }

    /**
     * Top-level cases: locked shows a single message with everything else hidden; enabled shows
     * either a licence status page or the entry form; if neither flag is set, nothing is changed.
     * A missing Labeled in the context is an error.
     */
    private void updateView()
    {
        Labeled labeled = ((Labeled) context.get("PROP_AOMDEFCD")); //$NON-NLS-1$

        if (labeled == null)
        {
            throw new RuntimeException("red.aMF null"); //$NON-NLS-1$
        }

        if (labeled.isLocked())
        { // block
            setTitle(context.getIdMessage("app.20", "l")); //$NON-NLS-1$ //$NON-NLS-2$
            descriptionPane.setText(htmlPrefix + context.formatIdMessage("app.20", "a", new String[] {(String) context.get("PROP_FRM_LKL")})); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            finished = true;
            ready = true;
            keyScroll.setVisible(false);
            shopButton.setVisible(false);
            titleLabel.setVisible(false);
            activateButton.setVisible(false);
            helpButton.setVisible(false);
            spacerLabel.setVisible(false);
            closeButton.setVisible(false);
        }
        else if (labeled.isEnabled())
        {
            setTitle(context.getIdMessage("app.20", "t"));
            keyArea.setText(keyText);

            // The status page is used for an expired or pending licence, unless stateCode is "aU",
            // which forces the entry form.
            if (((license.isExpired() || license.isPending()) && !"aU".equals(stateCode)))
            {
                if ((stateCode != null) && "aA".equals(stateCode))
                {
                    // keyText is reassigned along with the area, so the document listener compares
                    // against this new placeholder.
                    keyArea.setText(keyText = context.getIdMessage("app.20", "e3.1")); //$NON-NLS-1$ //$NON-NLS-2$
                    setTitle(context.getIdMessage("app.20", "t2")); //$NON-NLS-1$ //$NON-NLS-2$
                    descriptionPane.setText(htmlPrefix + context.getIdMessage("app.20", "ia")); //$NON-NLS-1$ //$NON-NLS-2$
                    finished = true;
                    ready = true;
                    keyScroll.setVisible(true);
                    shopButton.setVisible(false);
                    titleLabel.setVisible(false);
                    activateButton.setVisible(true);
                    helpButton.setVisible(true);
                    spacerLabel.setVisible(false);
                    closeButton.setVisible(false);
                }
                else
                {
                    String licenseText;

                    // A pending, unexpired licence is described by user and product name; any
                    // other case here uses customer, edition and product.
                    if (license.isPending() && !license.isExpired())
                    {
                        licenseText = context.formatIdMessage("app.20", "ib",
                                new String[] {license.getUserName(), license.getProductName()}); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    else
                    {
                        licenseText = context.formatIdMessage("app.20", "i",
                                new String[] {license.getCustomerName(), license.getEdition(), license.getProductName()}); //$NON-NLS-1$ //$NON-NLS-2$
                    }

                    String info;

                    // The first matching flag chooses the message. Activated hides buy. Pending
                    // shows buy. Otherwise buy shows and the remaining days decide: 5 gives "i2"
                    // with "5" plus the word chosen by StringUtils.ifEqualOne, 0 still takes "i2",
                    // and -1 takes "i3".
                    if (license.isActivated())
                    {
                        buyButton.setVisible(false);
                        info = context.formatIdMessage("app.20", "i1", new String[] {licenseText});
                    }
                    else if (license.isPending())
                    {
                        buyButton.setVisible(true);
                        info = context.formatIdMessage("app.20", "i4", new String[] {licenseText});
                    }
                    else
                    {
                        buyButton.setVisible(true);
                        int days = license.getDaysRemaining();

                        if (days >= 0)
                        {
                            String dayText = days + " " + StringUtils.ifEqualOne("day", "days", days);
                            info = context.formatIdMessage("app.20", "i2", new String[] {licenseText, dayText});
                        }
                        else
                        {
                            info = context.formatIdMessage("app.20", "i3", new String[] {licenseText});
                            ((AppFrame) context.get("PROP_FRM_AF")).setShouldOpen(true);

                            settings.refreshHelp();
                        }
                    }

                    descriptionPane.setText(htmlPrefix + info);

                    finished = true;
                    ready = true;
                    keyScroll.setVisible(false);
                    shopButton.setVisible(false);
                    titleLabel.setVisible(false);
                    activateButton.setVisible(false);
                    helpButton.setVisible(false);
                    spacerLabel.setVisible(false);
                    closeButton.setVisible(false);
                }
            }
            else
            {
                // Entry form. The description comes from the first match among: "aW" with a key,
                // "aU", a blocked licence, no key, or the default. The shop button and title
                // appear only in the default, and only if the shop button was visible at build
                // time.
                finished = false;
                ready = true;
                keyScroll.setVisible(true);
                activateButton.setVisible(true);
                helpButton.setVisible(true);
                spacerLabel.setVisible(true);
                closeButton.setVisible(true);

                if ("aW".equals(stateCode) && license.hasKey())
                {
                    descriptionPane.setText(htmlPrefix + context.getIdMessage("app.20", "e4")); //$NON-NLS-1$ //$NON-NLS-2$
                    shopButton.setVisible(false);
                    titleLabel.setVisible(false);
                }
                else if ("aU".equals(stateCode))
                {
                    descriptionPane.setText(htmlPrefix + context.getIdMessage("app.20", "e4.1")); //$NON-NLS-1$ //$NON-NLS-2$
                    shopButton.setVisible(false);
                    titleLabel.setVisible(false);
                }
                else if (license.isBlocked())
                {
                    descriptionPane.setText(htmlPrefix + context.getIdMessage("app.20", "e6")); //$NON-NLS-1$ //$NON-NLS-2$
                    shopButton.setVisible(false);
                    titleLabel.setVisible(false);
                }
                else if (!license.hasKey())
                {
                    descriptionPane.setText(htmlPrefix + context.getIdMessage("app.20", "e4.2")); //$NON-NLS-1$ //$NON-NLS-2$
                    shopButton.setVisible(false);
                    titleLabel.setVisible(false);
                }
                else
                {
                    shopButton.setVisible(shopVisible);
                    titleLabel.setVisible(shopVisible);

                    // The default description assumes the licence has a last error. Reaching it
                    // without one fails the whole view.
                    if (license.getLastError() == null)
                    {
                        throw new RuntimeException("exD = null"); //$NON-NLS-1$
                    }

                    int dl = license.getDaysLeft();
                    String lbl = "";
                    String fName = "";
                    String dl$ = "";

                    if (dl == 0)
                    {
                        dl$ = context.getIdMessage("app.20", "0"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    else if (dl == 1)
                    {
                        dl$ = context.getIdMessage("app.20", "2"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    else if (dl > 1)
                    {
                        dl$ = context.formatIdMessage("app.20", "3", new String[] {String.valueOf(dl)});
                    }
                    else
                    {
                        dl$ = context.getIdMessage("app.20", "1"); //$NON-NLS-1$ //$NON-NLS-2$
                    }

                    // A non-negative day count picks "e1" and "ap10.4", a negative one "e2" and
                    // "ap10.5". These two values reach the text only through the "e5" message
                    // below.
                    if (dl >= 0)
                    {
                        lbl = context.getIdMessage("app.20", "e1"); //$NON-NLS-1$ //$NON-NLS-2$
                        fName = context.getAppProperty("ap10.4"); //$NON-NLS-1$
                    }
                    else
                    {
                        lbl = context.getIdMessage("app.20", "e2"); //$NON-NLS-1$ //$NON-NLS-2$
                        fName = context.getAppProperty("ap10.5"); //$NON-NLS-1$
                    }

                    // "aE" fills "e5" with three app properties plus the label and file name
                    // chosen above. Any other state shows the plain "e" message.
                    if ("aE".equals(stateCode))
                    {
                        String url = context.getAppProperty("ap10.1"); //$NON-NLS-1$
                        String suffix = context.getAppProperty("ap10.2"); //$NON-NLS-1$
                        String noty = context.getAppProperty("ap10.0"); //$NON-NLS-1$
                        String text = context.formatIdMessage("app.20", "e5", new String[] {url, suffix, fName, lbl, noty});
                        descriptionPane.setText(htmlPrefix + text);
                    }
                    else
                    {
                        descriptionPane.setText(htmlPrefix + context.getIdMessage("app.20", "e"));
                    }
                }
            }
        }
    }

    /**
     * For a pending licence, tryActivate(1) runs first (key extraction off), and failure returns
     * false at once. The text is then parsed as Properties and handed to license.loadProperties.
     * Known exceptions show a message; any other is wrapped and rethrown. The result is the
     * licence's activated flag after all this.
     */
    private boolean activateFromInput()
    {
        boolean commit = false;

        try
        {
            if (license.isPending())
            {
                if (!tryActivate(1))
                {
                    commit = true;
                    return false;
                }
            }

            Properties temp = new Properties();
            // The whole text area is treated as a properties file, so lines such as "name=value"
            // become entries.
            InputStream keyInput = new ByteArrayInputStream(keyArea.getText().getBytes());

            try
            {
                temp.load(keyInput);
            }
            catch (Exception exI)
            {
                // Parse errors are turned into NamedException so that the outer handlers report
                // them like other load failures.
                throw new NamedException("pA err -> " + exI.getMessage()); //$NON-NLS-1$
            }

            license.loadProperties(temp);
        }
        catch (NamedDefaultItem exN)
        {
            commit = true;

            String msg = htmlPrefix + context.formatIdMessage("app.20", "ac", new String[] {exN.getMessage()});
            JOptionPane.showMessageDialog(this, msg, context.getIdMessage("app.20", "aa"), JOptionPane.INFORMATION_MESSAGE);
        }
        catch (NamedException exN)
        {
            commit = true;

            String msg = htmlPrefix + context.getIdMessage("app.20", "ab");
            JOptionPane.showMessageDialog(this, msg, context.getIdMessage("app.20", "aa"), JOptionPane.INFORMATION_MESSAGE);
        }
        catch (Exception ex)
        {
            commit = true;
            throw AppException2.wrap("pA.eX", ex);
        }
        finally
        {
            // commit is set only on failure paths, including the early return. A pending licence
            // then gets rollbackKey followed by commitKey, even while the wrapped exception is
            // propagating.
            if (commit)
            {
                if (license.isPending())
                {
                    license.rollbackKey();
                    license.commitKey();
                }
            }
        }

        return license.isActivated();
    }


    /**
     * Scans the trimmed, upper-cased text for the licence's start marker and the first end marker
     * after it, then classifies that span including both markers. Because the text is upper-cased,
     * markers with lowercase letters never match. With markers BEGIN and END, "xx begin abc end"
     * gives the span "BEGIN ABC END". An empty marker returns false.
     */
    private final boolean checkKeyInText()
    {
        activated = false;

        String text = keyArea.getText().trim().toUpperCase();

        String startMark = license.getStartMarker();
        String endMark = license.getEndMarker();

        if (("".equals(startMark)) || ("".equals(endMark)))
        {
            return false;
        }

        if ((text != null) && (text.indexOf(startMark) != -1))
        {
            int indStart = text.indexOf(startMark);

            if (indStart == -1)
            {
                return false;
            }

            int indEnd = text.indexOf(endMark, indStart);

            if (indEnd == -1)
            {
                return false;
            }

            indEnd += endMark.length();

            String keyCode = text.substring(indStart, indEnd);

            // 0 marks the dialog activated and reports success. 1 and 3 show their own messages
            // and return true without setting activated. 2 and any unlisted value return false, so
            // the caller goes on to tryActivate.
            switch (license.classifyKey(keyCode))
            {
                case 0:
				{ //-- success
					activated = true;
					JOptionPane.showMessageDialog(this,
						htmlPrefix + context.getIdMessage("app.20", "x2"), context.getIdMessage("app.20", "x1"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
					return true;
				}

                case 1:
                {
                    JOptionPane.showMessageDialog(this,
                            htmlPrefix + context.getIdMessage("app.20", "x3"), context.getIdMessage("app.20", "x1"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
                    return true;
                }

                case 2:
                {
                    return false;
                }

                case 3:
                {
                    JOptionPane.showMessageDialog(this,
                            htmlPrefix + context.getIdMessage("app.20", "x4"), context.getIdMessage("app.20", "x1"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Finds the first match of prefix, six groups of 1, 6, 6, 6, 6 and 3 alphabet characters with
     * optional hyphens between them, and suffix. The prefix and suffix are inserted as regex text.
     * Returns null when nothing matches.
     */
    private String extractKey()
    {
        String text = keyArea.getText().trim().toUpperCase();

        String rValue = null;
        String alphabet = license.getKeyAlphabet();
        // The alphabet string is placed inside square brackets, so it is read as regex
        // character-class content.
        String keyBase = "([" + alphabet + "]{1})-?([" + alphabet + "]{6})-?([" + alphabet
                + "]{6})-?([" + alphabet + "]{6})-?([" + alphabet + "]{6})-?([" + alphabet
                + "]{3})";
        String pattern = license.getKeyPrefix() + keyBase + license.getKeySuffix();

        Pattern pat = Pattern.compile(pattern);
        Matcher mac = pat.matcher(text.toUpperCase());
        boolean success = mac.find();

        if (success)
        {
            String foundKey = mac.group();
            StringBuffer buf = new StringBuffer(foundKey);

            // A match shorter than 41 characters gets any missing hyphens inserted. Each check
            // looks at the single character after a six-character stretch. Offsets 6, 13, 20, 27
            // and 34 each include the hyphen inserted or found at the previous step, and all are
            // offsets into the whole match, prefix included.
            if (buf.length() < 41)
            {
                if (!"-".equals(buf.substring(6, 7)))
                {
                    buf.insert(6, '-');
                }

                if (!"-".equals(buf.substring(6 + 6 + 1, 6 + 6 + 2)))
                {
                    buf.insert(6 + 6 + 1, '-');
                }

                if (!"-".equals(buf.substring(13 + 6 + 1, 13 + 6 + 2)))
                {
                    buf.insert(13 + 6 + 1, '-');
                }

                if (!"-".equals(buf.substring(20 + 6 + 1, 20 + 6 + 2)))
                {
                    buf.insert(20 + 6 + 1, '-');
                }

                if (!"-".equals(buf.substring(27 + 6 + 1, 27 + 6 + 2)))
                {
                    buf.insert(27 + 6 + 1, '-');
                }
            }

            rValue = buf.toString();
        }

        return rValue;
    }

    /**
     * Parses the text as Properties, reads the two app-defined property names, and passes their
     * trimmed values and the decoded properties to license.activateKey. With click 0 a
     * pattern-extracted key is also prepared. Any handled failure then installs that key with
     * restoreKey and counts as success instead of showing the error. Returns whether either path
     * succeeded.
     */
    private boolean tryActivate(int click)
    {
        boolean success = false;
        Properties istg = new Properties();

        try
        {
            istg.load(new ByteArrayInputStream(keyArea.getText().getBytes()));
        }
        catch (Exception exI)
        {
            throw new RuntimeException("pR err -> " + exI.getMessage()); //$NON-NLS-1$
        }

        boolean keyInclude = click == 0;
        boolean keyExtracted = false;
        String newKey = null;

        if (keyInclude)
        {
            newKey = extractKey();

            if (newKey != null)
            {
                keyExtracted = true;
            }
        }

        boolean keyDetected = false;
        // Raw text of the area; this local shadows the placeholder field.
        String keyText = keyArea.getText();
        String nameOne = context.getAppProperty("af1");
        String nameTwo = context.getAppProperty("af2");

        // keyDetected records whether either property name appears followed by "=". It
        // distinguishes pasted properties that are incomplete from text with no properties at all.
        if ((keyText.indexOf(nameOne + "=") == -1) && (keyText.indexOf(nameTwo + "=") == -1))
        {
            keyDetected = false;
        }
        else
        {
            keyDetected = true;
        }

        String propOne = istg.getProperty(nameOne);
        String propTwo = istg.getProperty(nameTwo);

        Properties uProp;

        // If decoding fails, activation still runs, with null decoded properties.
        try
        {
            uProp = PropertyTextCodec.decodeProperties(istg);
        }
        catch (Exception ex)
        {
            uProp = null;
        }

        try
        {
            try
            {
                // A missing property is routed into the same fallback handler as an activation
                // failure.
                if ((propOne == null) || (propTwo == null))
                {
                    throw new DefaultNamedItem();
                }

                license.activateKey(propOne.trim(), propTwo.trim(), uProp, click);
                success = true;
            }
            catch (DefaultNamedItem ex)
            {
                // Incomplete input falls back in order: extracted key, then an error for text with
                // no property names, then a message for names present but values missing.
                if (keyExtracted)
                {
                    license.restoreKey(newKey);
                    success = true;
                }
                else if (!keyDetected)
                {
                    // keyExtracted is false on this path, so whichever outer handler catches this
                    // shows its message rather than restoring a key.
                    throw new TextValue();
                }
                else
                {
                    String msg = htmlPrefix + context.getIdMessage("app.20", "7");
                    JOptionPane.showMessageDialog(this, msg, context.getIdMessage("app.20", "6"), JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
        catch (TextValueSubclass ex)
        {
            if (keyExtracted)
            {
                license.restoreKey(newKey);
                success = true;
            }
            else
            {
                String msg = htmlPrefix + context.formatIdMessage("app.20", "10", new String[] {context.getAppProperty("ap5.1")});
                JOptionPane.showMessageDialog(this, msg, context.getIdMessage("app.20", "6"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch (MessageException ex)
        {
            if (keyExtracted)
            {
                license.restoreKey(newKey);
                success = true;
            }
            else
            {
                String msg = htmlPrefix + context.formatIdMessage("app.20", "8", new String[] {context.getAppProperty("ap5.1")});
                JOptionPane.showMessageDialog(this, msg, context.getIdMessage("app.20", "6"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch (ApplicationException ex)
        {
            if (keyExtracted)
            {
                license.restoreKey(newKey);
                success = true;
            }
            else
            {
                String msg = htmlPrefix + context.formatIdMessage("app.20", "11", new String[] {context.getAppProperty("ap5.1")});
                JOptionPane.showMessageDialog(this, msg, context.getIdMessage("app.20", "6"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch (TextValue ex)
        {
            if (keyExtracted)
            {
                license.restoreKey(newKey);
                success = true;
            }
            else
            {
                String msg = htmlPrefix + context.getIdMessage("app.20", "9");
                JOptionPane.showMessageDialog(this, msg, context.getIdMessage("app.20", "6"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch (ActivationException ex)
        {
            if (keyExtracted)
            {
                license.restoreKey(newKey);
                success = true;
            }
            else
            {
                // Without an extracted key, this failure is not reported in a message box but
                // escapes as an unchecked exception.
                throw new RuntimeException("pR -> fe"); //$NON-NLS-1$
            }
        }

        return success;
    }

    /**
     * Returns the dialog's key text area.
     */
    public static JTextArea getKeyArea(KeyEntryDialog dialog)
    {
        return dialog.keyArea;
    }

    public static String getKeyText(KeyEntryDialog dialog)
    {
        return dialog.keyText;
    }

    public static JButton getActivateButton(KeyEntryDialog dialog)
    {
        return dialog.activateButton;
    }

    public static String getState(KeyEntryDialog dialog)
    {
        return dialog.stateCode;
    }

    public static boolean activateFromInput(KeyEntryDialog dialog)
    {
        return dialog.activateFromInput();
    }

    /**
     * Returns the value passed in, not the previous one.
     */
    public static boolean setActivated(KeyEntryDialog dialog, boolean activated)
    {
        dialog.activated = activated;
        return activated;
    }

    public static LicenseInfo getLicense(KeyEntryDialog dialog)
    {
        return dialog.license;
    }

    /**
     * Calls checkKeyInText on the given dialog and returns its result.
     */
    public static boolean checkKeyFromText(KeyEntryDialog dialog)
    {
        return dialog.checkKeyInText();
    }

    public static boolean isActivated(KeyEntryDialog dialog)
    {
        return dialog.activated;
    }

    /**
     * Calls tryActivate with the given click and returns its result.
     */
    public static boolean tryActivateWith(KeyEntryDialog dialog, int click)
    {
        return dialog.tryActivate(click);
    }

    public static AppContext getContext(KeyEntryDialog dialog)
    {
        return dialog.context;
    }

    /**
     * Returns the same context as getContext.
     */
    public static AppContext getAppContext(KeyEntryDialog dialog)
    {
        return dialog.context;
    }

}
