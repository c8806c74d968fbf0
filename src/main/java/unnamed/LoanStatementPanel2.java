/*
 * Abstract header panel for loan statement views: it shows the selected account's number and
 * lender, and optionally its days in year, and takes start, end and effective dates and a
 * tolerance as input. loadAccount resets the inputs to their defaults, parses them, builds a
 * StatementSet for the account and passes its statement list to the main component that a subclass
 * supplies. After that, field edits enable the refresh button, which validates the inputs and
 * refreshes the table only when a parsed value changed. The inputs exist in three forms: the live
 * field texts, the cached* texts from the last build, and the parsed last* values; updateButtons
 * and the refresh action compare against these. Subclasses switch optional rows on through the
 * shows* and has* hooks, and the same hooks size and fill the header layout that getColumns
 * returns.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanBalanceTransaction;
import lnn.data.account.LoanInterestTransaction;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

public abstract class LoanStatementPanel2 extends HeaderLabelPanel implements ReportTableSource, CommandAction
{

    /**
     * Computes the start of the current day, as DateUtils.toDayStart gives it, at every call.
     * applyDefaults and updateButtons both use it, so once the day changes, an effective date left
     * at the old default no longer counts as the default and reset becomes enabled.
     */
    public static final String todayString()
    {
        return AppContext.formatDateMillis(
                DateUtils.toDayStart(System.currentTimeMillis()));
    }

    /**
     * Default value for start date text field to load
     */
    public String defaultStartDate = "";

    /**
     * Default value for end date text field to load
     */
    public String defaultEndDate = "";

    /**
     * The statement set of the current account, null when no account is loaded
     */
    public StatementSet statementSet;

    /**
     * Kept as fields because getColumns reads their text and width; toleranceLabel and
     * effectiveDateLabel stay null unless showsTolerance and showsEffectiveDate return true during
     * construction.
     */
    private JLabel startDateLabel;
    private JLabel endDateLabel;
    private JLabel toleranceLabel;
    private JLabel effectiveDateLabel;

    private JLabel accountNumberLabel;
    private JLabel lenderNameLabel;
    private JLabel daysInYearLabel;
    /**
     * Text shown after the days in year value
     */
    private String daysInYearSuffix = "";

    /**
     * Filled by loadAccount from the selected account, or set to a single space when there is no
     * account or it has no days-in-year value.
     */
    private JLabel accountNumberValue = new JLabel("");
    private JLabel lenderNameValue = new JLabel("");
    private JLabel daysInYearValue = new JLabel("");

    /**
     * Read as raw text: an empty or unparsable date parses to 0, and so does an empty or
     * unparsable tolerance. Document and focus listeners on all four fields, including
     * effectiveDateField, call updateButtons.
     */
    public BoundedTextField startDateField = new BoundedTextField(10, 10);
    public BoundedTextField endDateField = new BoundedTextField(10, 10);
    public BoundedTextField toleranceField = new BoundedTextField(5);

    /**
     * Created only when showsDayCount returns true; getColumns reads it under the same condition.
     */
    private JLabel dayCountLabel;
    public JLabel dayCountValue = new JLabel("");
    public JLabel errorCountValue = new JLabel("");

    public BoundedTextField effectiveDateField = new BoundedTextField(10, 10);

    /**
     * Raw field texts captured by cacheInputs after each build or reset. updateButtons compares
     * them with the live texts to enable refresh, and getColumns prints them, with - for an empty
     * one.
     */
    public String cachedStartDate = "";
    public String cachedEndDate = "";
    public String cachedTolerance = "";
    public String cachedEffectiveDate = "";

    public JButton resetButton;
    public JButton refreshButton;

    /**
     * Shared by the refresh button's listener, the F5 key binding and the reset button, which
     * calls it directly after restoring the defaults.
     */
    public AbstractAction refreshAction;

    /**
     * Parsed values of the current field texts, with 0 for an empty or unparsable date or
     * tolerance; set by loadAccount and by the refresh action.
     */
    public long startDateMs, endDateMs;
    public double tolerance;
    public long effectiveDateMs;

    /**
     * Parsed values used by the last build. The refresh action rebuilds only when a newly parsed
     * value differs from these. Example: changing the tolerance text from 0.005 to 0.01 gives
     * tolerance 0.01 against lastTolerance 0.005, so the tolerance is pushed and the table
     * refreshed.
     */
    public long lastStartDateMs, lastEndDateMs, lastEffectiveDateMs;
    public double lastTolerance;

    /**
     * buildLayout runs inside this constructor, so subclass overrides of the shows* and has*
     * hooks, createMainComponent and createExtraPanel are called before the subclass's own field
     * initializers have run.
     */
    public LoanStatementPanel2(AppContext context, String title)
    {
        super(context, title);
        buildLayout();
    }

    private void buildLayout()
    {
        exportable = false;
        viewOnly = true;
        printable = true;

        // Both buttons must exist before createActions, which registers listeners and the F5
        // binding on them.
        refreshButton = new JButton(properties.getIdMessage("lnn.8", "hdr.refresh.txt"));
        properties.setMnemonic("lnn.8", "hdr.refresh", refreshButton);
        refreshButton.setIcon(properties.getIcon("Refresh16.gif"));
        resetButton = new JButton(properties.getIdMessage("lnn.8", "hdr.reset.txt"));
        properties.setMnemonic("lnn.8", "hdr.reset", resetButton);
        resetButton.setIcon(properties.getIcon("Remove16.gif"));

        // Starting tolerance, matching the 0.005 text that applyDefaults writes and that
        // updateButtons treats as the default.
        tolerance = 0.005;
        lastTolerance = tolerance;

        // create actions and listeners
        createActions();

        // create layout
        FormPanel3 form = new FormPanel3(titleLabel);

        accountNumberLabel = new JLabel(properties.getIdMessage("lnn.8", "hdr.account.number.txt"));
        lenderNameLabel = new JLabel(properties.getIdMessage("lnn.8", "hdr.lender.name.txt"));
        daysInYearLabel = new JLabel(properties.getIdMessage("lnn.8", "hdr.days.in.year.txt"));
        daysInYearSuffix = properties.getIdMessage("lnn.8", "hdr.days.in.year.suffix.txt");

        accountNumberValue.setHorizontalAlignment(JLabel.LEFT);
        lenderNameValue.setHorizontalAlignment(JLabel.LEFT);
        daysInYearValue.setHorizontalAlignment(JLabel.LEFT);
        UiUtils.setPlainFont(accountNumberValue);
        UiUtils.setPlainFont(lenderNameValue);
        UiUtils.setPlainFont(daysInYearValue);

        // First header row: account number, lender name and, when showsDaysInYear is true, days in
        // year. Each value label gets an empty border of 10 on the left and 35 on the right.
        JPanel innerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        innerPanel.add(accountNumberLabel);
        accountNumberValue.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));
        innerPanel.add(accountNumberValue);
        innerPanel.add(lenderNameLabel);
        lenderNameValue.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));
        innerPanel.add(lenderNameValue);
        if (showsDaysInYear())
        {
            innerPanel.add(daysInYearLabel);
            daysInYearValue.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));
            innerPanel.add(daysInYearValue);
        }
        form.addCenteredRow(innerPanel, 6, 6);
        form.nextRow();
        // Optional rows between the summary and the date inputs: first the subclass's extra panel,
        // then the error count line.
        if (hasExtraPanel())
        {
            form.addCenteredRow(createExtraPanel(), 3, 6);
            form.nextRow();
        }

        if (showsErrorCount())
        {
            JLabel errorCountLabel = new JLabel(properties.getIdMessage("lnn.8", "error.count.txt"));
            errorCountValue.setHorizontalAlignment(JLabel.LEFT);
            UiUtils.setPlainFont(errorCountValue);
            JPanel errorCountPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
            errorCountPanel.add(errorCountLabel);
            errorCountValue.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));
            errorCountPanel.add(errorCountValue);
            form.addCenteredRow(errorCountPanel, 3, 6);
            form.nextRow();
        }

        // The start and end date rows are always shown; the day count row is added only when
        // showsDayCount is true.
        startDateLabel = properties.createLabel("lnn.8", "hdr.start.date", startDateField);
        endDateLabel = properties.createLabel("lnn.8", "hdr.end.date", endDateField);
        form.addLabeledRow(startDateLabel, startDateField);
        form.addLabeledRow(endDateLabel, endDateField);
        if (showsDayCount())
        {
            dayCountLabel = new JLabel(properties.getIdMessage("lnn.8", "hdr.day.count.txt"));
            dayCountValue.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));
            dayCountValue.setHorizontalAlignment(JLabel.LEFT);
            UiUtils.setPlainFont(dayCountValue);
            form.addLabeledRow(dayCountLabel, dayCountValue);
        }

        // effectiveDateLabel uses the panel's own propertyKey bundle, as validateInput does for
        // the field name, while the other labels here use the lnn.8 bundle.
        if (showsEffectiveDate()) {
            effectiveDateField.setVisible(showsEffectiveDate());
            effectiveDateLabel = properties.createLabel(propertyKey, "hdr.effective.date", effectiveDateField);
            form.addLabeledRow(effectiveDateLabel, effectiveDateField);
        }

        // When showsTolerance is false, the field is never added to the form, yet it is still
        // filled, validated and parsed like the other fields.
        if (showsTolerance()) {
            toleranceField.setVisible(showsTolerance());
            toleranceLabel = properties.createLabel("lnn.8", "hdr.tolerance", toleranceField);
            form.addLabeledRow(toleranceLabel, toleranceField);
        }

        // create toolbar
        JToolBar toolBar = MenuBarBuilder.createToolBar();

        toolBar.add(refreshButton);
        toolBar.add(resetButton);

        // add help button
        properties.addHelpButtonToBar(this, toolBar);

        // add last row for buttons
        form.addLabeledRow(new JLabel(""), toolBar);

        contentPanel = form;

        // attachContextMenu must follow this assignment because it inspects mainComponent.
        mainComponent = createMainComponent();

        attachContextMenu();
    }

    /**
     * Whether the days in year label and value are shown; hidden by default
     */
    public boolean showsDaysInYear()
    {
        // An override is read in the constructor and again by getColumns, so it must return a
        // constant: the header rows and the report column count both depend on it. The same holds
        // for the other shows* and has* hooks.
        return false;
    }

    /**
     * Whether the day count label and value are shown; hidden by default
     */
    public boolean showsDayCount()
    {
        return false;
    }

    /**
     * Invisible by default
     */
    public boolean showsErrorCount()
    {
        return false;
    }

    /**
     * Shows the error count in the header, in the "no errors" color when there are none and in red otherwise
     */
    public void setErrorCount(final int errorCount)
    {
        if (errorCount == 0)
        {
            errorCountValue.setText(properties.getIdMessage("lnn.8", "error.count.no.errors"));
            errorCountValue.setForeground(properties.getGreenColor());
        }
        else
        {
            // The plural text is formatted with the count even when errorCount is 1.
            // StringUtils.ifEqualOne receives both texts and the count, and its result is inserted
            // into the error.count.errors message.
            String errors = StringUtils.ifEqualOne(
                    properties.getIdMessage("lnn.8", "error.count.single"),
                    properties.formatIdMessage("lnn.8", "error.count.plural", new String[]{String.valueOf(errorCount)}),
                    errorCount);
            errorCountValue.setText(properties.formatIdMessage("lnn.8", "error.count.errors", new String[]{errors}));
            errorCountValue.setForeground(Color.red);
        }
    }

    /**
     * Visible by default
     */
    public boolean showsTolerance()
    {
        return true;
    }

    /**
     * Visible by default
     */
    public boolean showsEffectiveDate()
    {
        // When this returns false, validateInput skips every effective-date check, and
        // effectiveDateMs is still parsed from the hidden field, which applyDefaults fills with
        // today's date.
        return true;
    }

    /**
     * Creates the main component shown below the header
     */
    public abstract JComponent createMainComponent();

    /**
     * Return the statement list of the statement set
     */
    public abstract Collection getStatementList();

    /**
     * Attach the context menu handler, if there is one, to the table of the main component
     */
    public void attachContextMenu()
    {
        // The handler comes from the ServiceLocator held in properties. It is attached only when
        // mainComponent is a BasePanel; a tabbed main component gets no handler here.
        MouseHandler contextMenuHandler = ((ServiceLocator)properties.get("PROP_MSCA_FRMEMNSTCTR")).getMouseHandler();
        if (contextMenuHandler != null)
        {
            if (mainComponent instanceof BasePanel)
                ((BasePanel)mainComponent).getTable().addMouseListener(contextMenuHandler);
        }
    }

    /**
     * Refresh table body when there is table, e.g. statement panel.
     */
    public void refreshTable()
    {
        // Both branches can run. A BasePanel main component gets a fresh Vector copy of the
        // statement list, and if hasTable is true the list also goes to setStatements. A null
        // statementSet empties the model and passes null to setStatements. The existing
        // statementSet is reused; only rebuildStatements creates a new one.
        if (mainComponent instanceof BasePanel)
        {
            if (statementSet == null)
                ((BasePanel)mainComponent).refreshModel(new Vector());
            else
                ((BasePanel)mainComponent).refreshModel(new Vector(getStatementList()));
        }
        if (hasTable())
        {
            if (statementSet == null)
                setStatements((Collection)null);
            else
                setStatements(getStatementList());
        }
    }

    /**
     * Cache all user inputs, for validation
     */
    private void cacheInputs()
    {
        // Runs after each build or reset. Once the cached texts match the fields, updateButtons
        // disables refresh until a field changes. This method also pushes the current parsed
        // tolerance to the main component.
        cachedStartDate = startDateField.getText();
        cachedEndDate = endDateField.getText();
        cachedTolerance = toleranceField.getText();
        cachedEffectiveDate = effectiveDateField.getText();
        pushTolerance();
        updateButtons();
    }

    public int[] getColumnWidths(int[] defaultWidths)
    {
        // Ignores defaultWidths and returns the same two widths on every call.
        return new int[] { 100, 60000 };
    }

    public void loadAccount()
    {
        // captureDefaults runs before the inherited load and applyDefaults after it. The fields
        // are therefore reset to the ledger-row dates, or empty strings, plus today's effective
        // date and 0.005, and only then parsed.
        captureDefaults();

        super.loadAccount();

        // The values parsed from these reset texts also become the last* values that a later
        // refresh compares against, so pressing refresh with the same inputs rebuilds nothing.
        applyDefaults();

        // read inputs
        startDateMs = parseDate(startDateField);
        endDateMs = parseDate(endDateField);
        tolerance = parseTolerance(toleranceField);
        effectiveDateMs = parseDate(effectiveDateField);

        // cache for refresh button
        lastStartDateMs = startDateMs;
        lastEndDateMs = endDateMs;
        lastTolerance = tolerance;
        lastEffectiveDateMs = effectiveDateMs;

        // summary info at the top
        LoanAccount account = (LoanAccount)getSelected();
        // Without a selected account the summary shows blanks, and rebuildStatements below leaves
        // statementSet null.
        if (account == null)
        {
            accountNumberValue.setText(" ");
            lenderNameValue.setText(" ");
            daysInYearValue.setText(" ");
        }
        else
        {
            accountNumberValue.setText(account.getAccountNumber());
            lenderNameValue.setText(account.getLenderName());
            // The value text joins getDaysInYearText, a space and the suffix; for example, 365 and
            // days give "365 days".
            if (account.getDaysInYear() == null)
                daysInYearValue.setText(" ");
            else
                daysInYearValue.setText(new StringBuffer().
                        append(account.getDaysInYear().getDaysInYearText()).
                        append(" ").
                        append(daysInYearSuffix).toString());
        }

        // rebuild all statements and the table
        rebuildStatements();

        // cache inputs after building statements
        cacheInputs();

        // callback for subclasses
        onLoaded();
    }

    /**
     * Take the default start and end dates from the located ledger row, if any.
     */
    public void captureDefaults()
    {
        // Defaults are cleared first, so a load without a matching ledger row leaves the start and
        // end fields empty. The strings set here feed applyDefaults and the reset check in
        // updateButtons.
        defaultStartDate = "";
        defaultEndDate = "";

        if ("DTE".equals(getText()) && getValue() instanceof LedgerRow)
        {
            LedgerRow row = (LedgerRow)getValue();
            defaultStartDate = AppContext.formatDate(row.getStartDate());
            defaultEndDate = AppContext.formatDate(row.getEndDate());
        }
    }

    /**
     * Callback after loading the account; does nothing by default.
     */
    public void onLoaded()
    {
    }

    /**
     * Rebuild the statement set for the current account and refresh the table
     */
    public void rebuildStatements()
    {
        // Every call builds a new StatementSet from properties, propertyKey and the selected
        // account; with no selection, statementSet stays null and refreshTable empties the table.
        // This method does not call cacheInputs, so the button states stay as they were.
        LoanAccount account = (LoanAccount)getSelected();

        statementSet = null;
        if (account != null)
            statementSet = new StatementSet(properties, propertyKey, account);

        refreshTable();
    }

    /**
     * Whether the panel has a statement table. By default there is no table
     */
    public boolean hasTable()
    {
        return false;
    }

    /**
     * A user interface placeholder for additional components between the header and inputs. By default there is no
     * additional panel
     */
    public boolean hasExtraPanel()
    {
        return false;
    }

    /**
     * Return the additional panel. Returns null by default
     */
    public JComponent createExtraPanel()
    {
        // buildLayout calls this only when hasExtraPanel is true, so the two must be overridden
        // together.
        return null;
    }

    /**
     * If there is a table, use this method to set the statements. Does nothing by default.
     */
    public void setStatements(Collection statements)
    {
    }

    /**
     * Number of report columns taken by the {@link #createExtraPanel} component. Returns {@code 0} by default
     */
    public int extraRowCount()
    {
        // getColumns adds this to its array size only when hasExtraPanel is true, so it must equal
        // the number of columns that addExtraRows fills.
        return 0;
    }

    /**
     * Add the report columns of the extra panel and return the index of the last column added
     */
    public int addExtraRows(
            ColumnSpec[] columns,
            int anchor,
            int x,
            int padding,
            int textHeight)
    {
        // getColumns passes the index of the last filled column as anchor, colWidth 10 as x,
        // rowGap 8 as padding and colHeight 10 as textHeight. The default fills nothing and
        // returns anchor unchanged.
        return anchor;
    }

    /**
     * Run command, by default show the transaction of the currently selected row
     */
    public void run2()
    {
        // For a tabbed main component, only a selected tab that is a BasePanel is used; any other
        // component does nothing.
        if (mainComponent instanceof BasePanel) {
            showTransaction(((BasePanel)mainComponent).getSelectedObject());
        } else if (mainComponent instanceof JTabbedPane) {
            Component c = ((JTabbedPane)mainComponent).getSelectedComponent();
            if (c instanceof BasePanel) {
                showTransaction(((BasePanel)c).getSelectedObject());
            }
        }
    }

    /**
     * Edit the transaction of the given ledger row. Interest and balance transactions are skipped.
     */
    public void showTransaction(Object obj)
    {
        if (obj == null || !(obj instanceof LedgerRow))
        {
            return;
        }
        LedgerRow row = (LedgerRow)obj;
        LoanTransaction trxn = row.getTransaction();
        if (trxn == null)
        {
            return;
        }

        if (trxn instanceof LoanInterestTransaction)
        {
            return;
        }
        else if (trxn instanceof LoanBalanceTransaction)
        {
            return;
        }

        // Only other transaction types get this far. The statements are rebuilt only when
        // editTransaction returns true.
        LoanAccount account = (LoanAccount)getSelected();
        LoanStatement statement = row.getStatement();

        if (LoanTransactionUtil.editTransaction(properties, account, statement, trxn))
        {
            rebuildStatements();
        }
    }

    private void applyDefaults()
    {
        // These texts are exactly what updateButtons treats as the reset state, so a change here
        // needs the same change there.
        toleranceField.setValue("0.005");
        effectiveDateField.setValue(todayString());

        // reset to default
        startDateField.setValue(defaultStartDate);
        endDateField.setValue(defaultEndDate);
    }

    private void createActions()
    {
        // create listeners
        refreshAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // An invalid field shows a warning, takes focus and ends the refresh before any
                // field value is parsed or stored.
                if (!validateInput())
                {
                    return;
                }

                // After validation every non-empty text parses, so a 0 date here means an empty
                // start or end field.
                startDateMs = parseDate(startDateField);
                endDateMs = parseDate(endDateField);
                tolerance = parseTolerance(toleranceField);
                effectiveDateMs = parseDate(effectiveDateField);

                // The refresh proceeds only when a parsed value differs from the last build.
                // Example: changing the tolerance text from 0.005 to 0.0050 changes the text but
                // parses to the same double, so nothing is refreshed and the cached texts are left
                // as they were.
                if (lastStartDateMs != startDateMs
                        || lastEndDateMs != endDateMs
                        || lastEffectiveDateMs != effectiveDateMs
                        || lastTolerance != tolerance)
                {
                    // Pushed before refreshTable; cacheInputs below pushes the same value again.
                    if (lastTolerance != tolerance)
                    {
                        pushTolerance();
                    }

                    lastStartDateMs = startDateMs;
                    lastEndDateMs = endDateMs;
                    lastEffectiveDateMs = effectiveDateMs;
                    lastTolerance = tolerance;

                    refreshTable();

                    // cache inputs after rebuilding
                    cacheInputs();
                }

                // Reached on every path after validation, including when no parsed value changed.
                updateButtons();
            }
        };
        refreshButton.addActionListener(refreshAction);

        // register key accelerator for F5
        refreshButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "refresh");
        // The F5 key stroke is registered WHEN_IN_FOCUSED_WINDOW and maps to this action name, so
        // F5 triggers refreshAction while focus is anywhere in the window that holds the button.
        refreshButton.getActionMap().put("refresh", refreshAction);

        resetButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // reset inputs to defaults, then refresh
                applyDefaults();

                // Called directly rather than through the button, so the refresh runs even when
                // the refresh button is disabled. Validation and the change comparison apply as
                // usual.
                refreshAction.actionPerformed(new ActionEvent(resetButton, 0, "reset"));
            }
        });

        FocusAdapter focusAdapter = new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                updateButtons();
            }
        };

        // Every insert, removal or attribute change in any of the four fields re-evaluates both
        // buttons, so refresh becomes enabled on the first keystroke that makes a text differ from
        // its cached value.
        DocumentListener documentListener = new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                onDocumentChange(e);
            }

            public void removeUpdate(DocumentEvent e)
            {
                onDocumentChange(e);
            }

            public void changedUpdate(DocumentEvent e)
            {
                onDocumentChange(e);
            }

            private void onDocumentChange(DocumentEvent e)
            {
                updateButtons();
            }
        };

        startDateField.addFocusListener(focusAdapter);
        endDateField.addFocusListener(focusAdapter);
        toleranceField.addFocusListener(focusAdapter);
        effectiveDateField.addFocusListener(focusAdapter);

        // The tolerance field does not get this listener; only the three date fields do.
        startDateField.addFocusListener(AbstractDialog.createAmountFocusListener());
        endDateField.addFocusListener(AbstractDialog.createAmountFocusListener());
        effectiveDateField.addFocusListener(AbstractDialog.createAmountFocusListener());

        startDateField.getDocument().addDocumentListener(documentListener);
        endDateField.getDocument().addDocumentListener(documentListener);
        toleranceField.getDocument().addDocumentListener(documentListener);
        effectiveDateField.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Push the tolerance to the main component. Does nothing if the component isn't a BaseTablePanel.
     */
    public void pushTolerance()
    {
        if (mainComponent instanceof BaseTablePanel)
        {
            ((BaseTablePanel)mainComponent).setTolerance(tolerance);
        }
    }

    /**
     * Update button status according to whether the user input has changed
     */
    public void updateButtons()
    {
        // when the ucrrent inputs are all equals to the last input, disable refresh
        if (cachedStartDate.equals(startDateField.getText())
                && cachedEndDate.equals(endDateField.getText())
                && cachedTolerance.equals(toleranceField.getText())
                && cachedEffectiveDate.equals(effectiveDateField.getText()))
        {
            // Example: after a load with an empty cached start date, typing one character into the
            // start field makes the texts differ and enables refresh; deleting it disables refresh
            // again.
            refreshButton.setEnabled(false);
        }
        else
            refreshButton.setEnabled(true);

        // when the current inputs are all equals to the original input, disable reset
        if (defaultStartDate.equals(startDateField.getText())
                && defaultEndDate.equals(endDateField.getText())
                && "0.005".equals(toleranceField.getText())
                && todayString().equals(effectiveDateField.getText()))
        {
            // Reset stays disabled only while all four texts equal the defaults, with today's date
            // recomputed on each call.
            resetButton.setEnabled(false);
        }
        else
            resetButton.setEnabled(true);
    }

    /**
     * Parse user input text field for date, reutrn ms, or 0 if parse failed. Note we don't validate input, use modal
     * dialog only when doing refresh
     */
    private long parseDate(JTextField dateField)
    {
        if (dateField.getText().equals(""))
            return 0;

        try
        {
            // AppContext.parseDate decides which formats are accepted; getTime gives milliseconds
            // since the epoch.
            return AppContext.parseDate(dateField.getText()).getTime();
        }
        catch (ParseException e)
        {
            return 0;
        }
    }

    /**
     * Parse user input text field for tolerance, or 0 if parse failed
     */
    private double parseTolerance(JTextField toleranceField)
    {
        if (toleranceField.getText().equals(""))
            return 0;

        try
        {
            // Double.parseDouble also accepts forms such as 5e-3, so a text that differs from
            // 0.005 can still parse to the same value.
            return Double.parseDouble(toleranceField.getText());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    private boolean validateInput()
    {
        // The checks run in a fixed order and stop at the first failure, which shows a warning
        // dialog over frame and focuses the offending field. The order is: start format, end
        // format, end not before start, then, when shown, effective date present, well formed and
        // not before end, and finally tolerance present and numeric.
        Date startDate = null;
        Date endDate = null;
        Date effectiveDate = null;

        // validate date against date format
        if (!startDateField.getText().equals(""))
        {
            try
            {
                startDate = AppContext.parseDate(startDateField.getText());
            }
            catch (ParseException e)
            {
                // The date format hint is shown in parentheses, or left out when
                // AppContext.getDateFormatHint returns null.
                JOptionPane.showMessageDialog(
                        frame,
                        properties.formatIdMessage(
                                "lnn.8", "hdr.dlg.invalid.start.date",
                                new String[]{(AppContext.getDateFormatHint() == null ? "" : ("(" + AppContext.getDateFormatHint() + ")"))}),
                        properties.getIdMessage("lnn.8", "hdr.dlg.invalid.start.date.title"),
                        JOptionPane.WARNING_MESSAGE);
                startDateField.requestFocusInWindow();
                return false;   // can't continue the validation
            }
        }

        if (!endDateField.getText().equals(""))
        {
            try
            {
                endDate = AppContext.parseDate(endDateField.getText());
            }
            catch (ParseException e)
            {
                JOptionPane.showMessageDialog(frame,
                        properties.formatIdMessage(
                                "lnn.8", "hdr.dlg.invalid.end.date",
                                new String[]{(AppContext.getDateFormatHint() == null ? "" : ("(" + AppContext.getDateFormatHint() + ")"))}),
                        properties.getIdMessage("lnn.8", "hdr.dlg.invalid.end.date.title"),
                        JOptionPane.WARNING_MESSAGE);
                endDateField.requestFocusInWindow();
                return false;   // can't continue the validation
            }

            // end date must not be before start date
            if (!startDateField.getText().equals(""))
            {
                // This check is reached only when both texts are non-empty and parsed, so neither
                // date is null; equal start and end dates pass.
                if (endDate.before(startDate))
                {
                    JOptionPane.showMessageDialog(
                            frame,
                            properties.getIdMessage(
                                    "lnn.8", "hdr.dlg.greater.end.date"),
                            properties.getIdMessage("lnn.8", "hdr.dlg.greater.end.date.title"),
                            JOptionPane.WARNING_MESSAGE);
                    endDateField.requestFocusInWindow();
                    return false;
                }
            }
        }

        // The effective date is mandatory only when showsEffectiveDate is true; its display name
        // comes from the panel's own bundle.
        if (showsEffectiveDate())
        {
            String effectiveDateName = properties.getIdMessage(propertyKey, "hdr.effective.date.txt");
            if (effectiveDateField.getText().equals(""))
            {
                JOptionPane.showMessageDialog(
                        frame,
                        properties.formatIdMessage(
                                "lnn.8", "hdr.dlg.missing.effective.date",
                                new String[]{effectiveDateName}),
                        properties.formatIdMessage(
                                "lnn.8", "hdr.dlg.missing.effective.date.title",
                                new String[]{effectiveDateName}),
                        JOptionPane.WARNING_MESSAGE);
                effectiveDateField.requestFocusInWindow();
                return false;
            }
            else
            {
                try
                {
                    effectiveDate = AppContext.parseDate(effectiveDateField.getText());
                }
                catch (ParseException e)
                {
                    JOptionPane.showMessageDialog(frame,
                            properties.formatIdMessage(
                                    "lnn.8", "hdr.dlg.invalid.effective.date",
                                    new String[]{
                                        effectiveDateName,
                                        (AppContext.getDateFormatHint() == null ? "" : ("(" + AppContext.getDateFormatHint() + ")"))}),
                            properties.formatIdMessage(
                                    "lnn.8", "hdr.dlg.invalid.effective.date.title",
                                    new String[]{effectiveDateName}),
                            JOptionPane.WARNING_MESSAGE);
                    effectiveDateField.requestFocusInWindow();
                    return false;   // can't continue the validation
                }
                // endDate is non-null here because a non-empty end text was parsed above; an
                // effective date equal to the end date passes.
                if (!endDateField.getText().equals(""))
                {
                    // Effective date must be equal to or later than end date
                    if (endDate.after(effectiveDate))
                    {
                        JOptionPane.showMessageDialog(
                                frame,
                                properties.formatIdMessage(
                                        "lnn.8", "hdr.dlg.greater.effective.date",
                                        new String[]{effectiveDateName}),
                                properties.formatIdMessage(
                                        "lnn.8", "hdr.dlg.greater.effective.date.title",
                                        new String[]{effectiveDateName}),
                                JOptionPane.WARNING_MESSAGE);
                        effectiveDateField.requestFocusInWindow();
                        return false;
                    }
                }
            }
        }

        // The tolerance is required even when showsTolerance is false; after a load, the hidden
        // field holds the 0.005 text written by applyDefaults.
        if (toleranceField.getText().equals(""))
        {
            JOptionPane.showMessageDialog(
                    frame,
                    properties.getIdMessage("lnn.8", "hdr.dlg.missing.tolerance"),
                    properties.getIdMessage("lnn.8", "hdr.dlg.missing.tolerance.title"),
                    JOptionPane.WARNING_MESSAGE);
            toleranceField.requestFocusInWindow();
            return false;   // can't continue validation
        }
        else
        {
            try
            {
                // Parsed here only to check the format; the value itself is read later by
                // parseTolerance.
                Double.parseDouble(toleranceField.getText());
            }
            catch (NumberFormatException e)
            {
                JOptionPane.showMessageDialog(frame,
                        properties.getIdMessage("lnn.8", "hdr.dlg.invalid.tolerance"),
                        properties.getIdMessage("lnn.8", "hdr.dlg.invalid.tolerance.title"),
                        JOptionPane.WARNING_MESSAGE);
                toleranceField.requestFocusInWindow();
                return false;   // can't continue validation
            }
        }

        return true;
    }

    public void close()
    {
        // Closing empties the panel but leaves the field texts as they are.
        resetAndReload();
    }

    public void resetAndReload()
    {
        // With statementSet null, refreshTable empties the table model and passes null to
        // setStatements. cacheInputs then makes the current texts the new reference for the
        // refresh button.
        statementSet = null;
        refreshTable();

        cacheInputs();
    }

    /**
     * Return the message for the given id from the panel's bundle, no string substitution
     */
    public String getLocalizedText(String id)
    {
        return properties.getIdMessage(propertyKey, id);
    }

    public Object getRawValue()
    {
        try {
            // Creates a new unnamed.ReportBuilder by reflection on every call. Any failure, such
            // as ClassNotFoundException or an instantiation error, is rethrown as the exception
            // that AppException2.wrap returns.
            return Class.forName("unnamed.ReportBuilder").newInstance();
        } catch (Exception e) {
            throw AppException2.wrap("ATRM gPPM", e);
        }
    }

    public boolean isEditable()
    {
        return true;
    }

    public int getRowCount()
    {
        return 0;
    }

    public Object getSelectedValue()
    {
        // Returns the inherited window field, not a selected row.
        return window;
    }

    public ColumnSpec[] getColumns()
    {
        // Eight label-and-value pairs exist in all, and each hidden optional pair removes two
        // columns. Example: with the default hooks, days in year and day count are hidden, so
        // specDelta is 4 and columnCount is 16 - 4 = 12. Indices 0-3 then hold account and lender,
        // 4-7 the dates, 8-9 the effective date and 10-11 the tolerance.
        int specDelta = 0;
        if (!showsEffectiveDate())
        {
            specDelta += 2;
        }
        if (!showsTolerance())
        {
            specDelta += 2;
        }

        if (!showsDaysInYear())
        {
            specDelta += 2;
        }
        if (!showsDayCount())
        {
            specDelta += 2;
        }

        int columnCount = 2 * 8 - specDelta /* adjust by X for the optional rows */;
        // The array is sized from extraRowCount, so it must match the number of columns that
        // addExtraRows fills.
        if (hasExtraPanel())
        {
            columnCount += extraRowCount();
        }
        ColumnSpec[] columns = new ColumnSpec[columnCount];

        final int colWidth  = 10;
        final int rowGap = 8;
        final int colHeight = 10;

        // idc holds the index of the last filled column. Each entry after the first takes its x
        // from the previous entry's getMinWidth plus getPadding, with 10 more added when a value
        // follows its label.
        int idc = 0;       // column index
        int sColumnX = colWidth;
        int sColumnY = 0;

        // Widths come from getWidth, the laid-out size of each Swing label, which is 0 until the
        // header has been laid out; 2 is added to each.
        columns[idc] = new ColumnSpec(accountNumberLabel.getText(), true, sColumnX, sColumnY, accountNumberLabel.getWidth() + 2, colHeight, 2);
        idc++;
        columns[idc] = new ColumnSpec(accountNumberValue.getText(), false, columns[idc - 1].getMinWidth() + columns[idc - 1].getPadding() + 10, sColumnY, accountNumberValue.getWidth() + 2, colHeight, 2);
        idc++;
        columns[idc] = new ColumnSpec(lenderNameLabel.getText(), true, columns[idc - 1].getMinWidth() + columns[idc - 1].getPadding(), sColumnY, lenderNameLabel.getWidth() + 2, colHeight, 4);
        idc++;
        columns[idc] = new ColumnSpec(lenderNameValue.getText(), false, columns[idc - 1].getMinWidth() + columns[idc - 1].getPadding() + 10, sColumnY, lenderNameValue.getWidth() + 2, colHeight, 2);
        if (showsDaysInYear())
        {
            idc++;
            columns[idc] = new ColumnSpec(daysInYearLabel.getText(), true, columns[idc - 1].getMinWidth() + columns[idc - 1].getPadding(), sColumnY, daysInYearLabel.getWidth() + 2, colHeight, 4);
            idc++;
            columns[idc] = new ColumnSpec(daysInYearValue.getText(), false, columns[idc - 1].getMinWidth() + columns[idc - 1].getPadding() + 10, sColumnY, daysInYearValue.getWidth() + 2, colHeight, 2);
        }
        if (hasExtraPanel())
        {
            idc = addExtraRows(columns, idc, colWidth, rowGap, colHeight);
        }

        // The second row starts again at x = colWidth. Its y is the getMaxWidth plus getAlignment
        // of the entry before the last filled one, plus rowGap.
        sColumnX = colWidth;
        sColumnY = columns[idc - 1].getMaxWidth() + columns[idc - 1].getAlignment() + rowGap;

        idc++;
        columns[idc] = new ColumnSpec(startDateLabel.getText(), true, sColumnX, sColumnY, startDateLabel.getWidth() + 2, colHeight, 2);
        idc++;
        // The date and tolerance values print the cached texts of the last build rather than the
        // live fields, with - when empty, at a fixed width of 80.
        columns[idc] = new ColumnSpec("".equals(cachedStartDate) ? "-" : cachedStartDate, false, columns[idc - 1].getMinWidth() + columns[idc - 1].getPadding() + 10, sColumnY, 80, colHeight, 2);
        idc++;
        columns[idc] = new ColumnSpec(endDateLabel.getText(), true, columns[idc - 1].getMinWidth() + columns[idc - 1].getPadding(), sColumnY, endDateLabel.getWidth() + 2, colHeight, 4);
        idc++;
        columns[idc] = new ColumnSpec("".equals(cachedEndDate) ? "-" : cachedEndDate, false, columns[idc - 1].getMinWidth() + columns[idc - 1].getPadding() + 10, sColumnY, 80, colHeight, 2);

        if (showsDayCount())
        {
            idc++;
            columns[idc] = new ColumnSpec(dayCountLabel.getText(), true, columns[idc - 1].getMinWidth() + columns[idc - 1].getPadding(), sColumnY, dayCountLabel.getWidth() + 2, colHeight, 4);
            idc++;
            columns[idc] = new ColumnSpec(dayCountValue.getText(), false, columns[idc - 1].getMinWidth() + columns[idc - 1].getPadding() + 10, sColumnY, dayCountValue.getWidth() + 2, colHeight, 2);
        }

        if (showsEffectiveDate())
        {
            idc++;
            columns[idc] = new ColumnSpec(effectiveDateLabel.getText(), true, columns[idc - 1].getMinWidth() + columns[idc - 1].getPadding(), sColumnY, effectiveDateLabel.getWidth() + 2, colHeight, 4);
            idc++;
            columns[idc] = new ColumnSpec("".equals(cachedEffectiveDate) ? "-" : cachedEffectiveDate, false, columns[idc - 1].getMinWidth() + columns[idc - 1].getPadding() + 10, sColumnY, 80, colHeight, 2);
        }
        if (showsTolerance())
        {
            idc++;
            columns[idc] = new ColumnSpec(toleranceLabel.getText(), true, columns[idc - 1].getMinWidth() + columns[idc - 1].getPadding(), sColumnY, toleranceLabel.getWidth() + 2, colHeight, 4);
            idc++;
            columns[idc] = new ColumnSpec("".equals(cachedTolerance) ? "-" : cachedTolerance, false, columns[idc - 1].getMinWidth() + columns[idc - 1].getPadding() + 10, sColumnY, 80, colHeight, 2);
        }

        return columns;

    }

    public TableModel getTableModel()
    {
        if (mainComponent instanceof BasePanel)
        {
            return ((BasePanel)mainComponent).getTable().getModel();
        }
        else if (mainComponent instanceof JTabbedPane)
        {
            Component c = ((JTabbedPane)mainComponent).getSelectedComponent();
            if (c instanceof BasePanel)
            {
                return ((BasePanel)c).getTable().getModel();
            }
        }
        // Any other main component, including a tabbed pane whose selected tab is not a BasePanel,
        // ends in this exception.
        throw new RuntimeException("ATRM.gTM dP Unkonwn Type");
    }

    public String getTitle3()
    {
        return titleLabel.getText();
    }

    public String getDescription()
    {
        // Uses the title message from the panel's own bundle, while getTitle3 returns the title
        // label's text.
        return getLocalizedText("title");
    }
}
