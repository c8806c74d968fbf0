/*
 * Builds a scrollable summary tab for one loan account: a header with a toolbar, then four stacked
 * sections in a GridBagLayout grid. The sections are a name row with an edit button, a
 * LoanAccountSection, a payout-plan input row, and a grid of report action links with a warning.
 * The host drives the panel through AccountAware: accountSwitched hands the account to every
 * section through setAccount, and refresh is called by the observer from createObserver once
 * attachAccount registers it, and by any GoNameOptions change. The three sections defined here
 * skip refresh while another tab of the shared JTabbedPane is selected. PlanInputPanel writes an
 * edited target term or frequency back into the account and notifies the account's monitor rather
 * than redrawing itself.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import lnn.data.account.LoanAccount;

public class LoanSummaryPanel extends JPanel implements AccountAware {
    /**
     * Filled once by the static initializer at the end of the class from
     * UiUtils.getDefaultHtmlHeader.
     */
    public static final String title;
    private AppContext context;
    /**
     * Read from the context in the constructor; the action section's warning label consults its
     * isRunning state.
     */
    private WorkbookBaseModel frame;
    private JTabbedPane tabs;
    private JLabel headerLabel;
    private ActionRegistry actions;
    private JPanel gridPanel;
    public JToolBar toolBar;
    /**
     * Padding in pixels around each section in the grid. Set before buildSections reads them. The
     * last section gets vgap + 10 on top, which is 13 with the default of 3.
     */
    public int vgap;
    public int hgap;
    public RowFactory rowFactory;
    public ActionButtonFactory buttonFactory;
    /**
     * Holds exactly four sections once buildSections has run and is null before that, which is why
     * setAccount and refresh check it.
     */
    public LoanFormPanel[] sections;
    private Color offsetColor;
    private Color defaultColor;
    /**
     * These four labels are assigned by the fourth section's initializer during buildSections and
     * are then passed, in the Lite edition only, to PlanningToolsPanel.
     */
    public JLabel planLabel;
    public JLabel increaseRepaymentLabel;
    public JLabel payoutLabel;
    public JLabel interestRateLabel;
    private ViewModel controller;
    /**
     * Created by createObserver. attachAccount and detachAccount add and remove this same
     * instance, so createObserver has to run before attachAccount.
     */
    private Observer observer;

    /**
     * Every field that a section constructor reads (gaps, actions, colours, rowFactory,
     * buttonFactory) is set before buildHeader, because buildHeader builds all the sections.
     * ViewModel is started only once the whole component tree exists.
     */
    public LoanSummaryPanel(AppContext context, JTabbedPane tabs) {
        this.vgap = 3;
        this.hgap = 5;
        this.context = context;
        this.tabs = tabs;
        this.frame = (WorkbookBaseModel) context.get("PROP_FRM_AF");
        this.actions = ((MenuBarBuilder) context.getOrFail("LASmmP.cnstr", "PROP_MS_AMS")).getActions();
        // Offset accounts draw their name in this user-configured colour; all other accounts use
        // defaultColor, fixed to blue below.
        this.offsetColor = UiUtils.parseColor(context.getUserProperty("user.offset.account.color"));
        this.rowFactory = (RowFactory) context.getOrFail("LSP.plRFIn constr", "PROP_PLNNGRPTFCD");
        this.buttonFactory = (ActionButtonFactory) context.getOrFail("LSP.chRFIn constr", "PROP_CHRTFCD");
        this.defaultColor = Color.blue;
        this.buildHeader();
        this.controller = new ViewModel(context, this);
        this.controller.start();
        this.observeSettings();
    }

    /**
     * Forwards the account to each section in grid order. Before buildSections has run there are
     * no sections and this does nothing. The sections defined here cast the argument to
     * LoanAccount.
     */
    public void setAccount(StatementPeriods statements) {
        if (this.sections != null) {
            for (int i = 0; i < this.sections.length; ++i) {
                this.sections[i].setAccount(statements);
            }
        }
    }

    /**
     * Fans out to every section; each section decides for itself whether to redraw, based on its
     * visibility and the selected tab.
     */
    public void refresh() {
        if (this.sections != null) {
            for (int i = 0; i < this.sections.length; ++i) {
                this.sections[i].refresh();
            }
        }
    }

    /**
     * getSelectedIndex returns -1 when no tab is selected, which also counts as not first, so
     * sections skip their update then too.
     */
    public boolean isFirstTabSelected() {
        return this.tabs.getSelectedIndex() == 0;
    }

    private void buildHeader() {
        this.headerLabel = new JLabel();
        final Font titleFont = this.headerLabel.getFont();
        this.headerLabel.setIcon(this.context.getLargeIcon("ViewLoanSummary24.gif"));
        // Style 1 is Font.BOLD. The size is the label's default size times the user's title
        // factor, truncated to int: 12 points with a factor of 1.5 gives 18, and with 1.3 gives
        // 15.
        this.headerLabel.setFont(new Font(titleFont
                .getName(), 1, (int) (titleFont
                .getSize() * this.context.getUserDouble("user.title.size"))));
        this.headerLabel.setText(AppContext.getIdMessage("lnn.18", "header"));
        // toolBar must be assigned before buildSections, which appends a separator and a
        // PlanningToolsPanel to it.
        this.toolBar = ((ServiceLocator) this.context
                .get("PROP_MSCA_LAMS")).getToolBar();
        final MouseHandler mouseHandler = ((ServiceLocator) this.context
                .get("PROP_MSCA_LAMS")).getMouseHandler();
        final FormPanel3 headerPanel = new FormPanel3(this.headerLabel,
                this.toolBar);
        // The grid sits in the West slot and an empty label fills Center. Extra width therefore
        // goes to the blank label, and the sections keep their preferred width at the left.
        final JPanel container = new JPanel(new BorderLayout());
        container.addMouseListener(mouseHandler);
        container.setBorder(BorderFactory.createEmptyBorder());
        container.setBackground(Color.white);
        this.gridPanel = new JPanel(new GridBagLayout());
        this.gridPanel.setBackground(Color.white);
        // This one constraints object is reused by buildSections and by the first and fourth
        // sections' initializers, which overwrite its fields. That is why each step resets gridy,
        // anchor and fill before it adds anything.
        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.NONE;
        this.buildSections(constraints);
        this.setLayout(new BorderLayout());
        this.add(headerPanel, "North");
        container.add(this.gridPanel, "West");
        container.add(new JLabel(""), "Center");
        this.add(new JScrollPane(container), "Center");
    }

    private void buildSections(final GridBagConstraints constraints) {
        int rowIndex = 0;
        int sectionIndex = 0;
        this.sections = new LoanFormPanel[4];
        constraints.insets = new Insets(this.vgap, this.hgap, this.vgap,
                this.hgap);
        constraints.gridy = rowIndex;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // Name row: the account's display name plus an Edit Account button bound to the registry's
        // LAMS_LAEA action.
        this.sections[sectionIndex] = new LoanFormPanel(this) {
            private JLabel nameLabel;
            private Font boldFont;
            private Font italicFont;
            private final LoanSummaryPanel outerPanel;

            {
                this.outerPanel = LoanSummaryPanel.this;
                this.nameLabel = new JLabel("") {
                    private final LoanSummaryPanel summaryPanel;

                    {
                        summaryPanel = outerPanel;
                        // Alignment 2 is SwingConstants.LEFT. The font is bold and 1.2 times
                        // larger, rounded: a 12-point font becomes 14 (14.4 rounded).
                        this.setHorizontalAlignment(2);
                        final Font f = this.getFont();
                        this.setFont(new Font(f.getName(), 1,
                                (int) Math.round(f.getSize() * 1.2)));
                    }
                };
                final Font font = this.nameLabel.getFont();
                // Style 1 is BOLD and style 3 is BOLD|ITALIC. Both keep the enlarged size of the
                // name label.
                this.boldFont = font.deriveFont(1);
                this.italicFont = font.deriveFont(3);
                this.setBorder(new EmptyBorder(0, 10, 2, 5));
                constraints.gridx = 0;
                constraints.gridy = 0;
                this.add(this.nameLabel, constraints);
                final JButton editButton = new JButton(
                        LoanSummaryPanel.getActions(this.outerPanel).getAction("LAMS_LAEA"));
                editButton.setText("Edit Account");
                editButton.setBackground(Color.white);
                constraints.gridx = 1;
                constraints.gridy = 0;
                constraints.insets = new Insets(0, 0, 0, 0);
                // A gridwidth of 0 is GridBagConstraints.REMAINDER, which makes the button the
                // last cell of its row.
                constraints.gridwidth = 0;
                constraints.anchor = GridBagConstraints.NORTHEAST;
                this.add(editButton, constraints);
            }

            private void updateDisplay() {
                final String name = (this.account == null) ? "" : this.account.getDisplayName();
                // Offset accounts get italic text in the offset colour. Others, including the case
                // with no account, get bold text in the default colour.
                if (this.account != null && this.account.isOffsetAccount()) {
                    // A single space instead of empty text keeps the label's line height when
                    // there is no name.
                    this.nameLabel.setText((name == "") ? " " : name);
                    this.nameLabel.setForeground(LoanSummaryPanel.getOffsetColor(this.outerPanel));
                    this.nameLabel.setFont(this.italicFont);
                } else {
                    this.nameLabel.setText((name == "") ? " " : name);
                    this.nameLabel.setForeground(LoanSummaryPanel.getDefaultColor(this.outerPanel));
                    this.nameLabel.setFont(this.boldFont);
                }
            }

            @Override
            public void setAccount(final StatementPeriods statements) {
                this.account = (LoanAccount) statements;
                this.updateDisplay();
            }

            @Override
            public void refresh() {
                // Skipped while the section is hidden or another tab is selected; setAccount
                // redraws unconditionally.
                if (!this.isVisible() || !this.outerPanel.isFirstTabSelected()) {
                    return;
                }
                this.updateDisplay();
            }
        };
        // gridPanel.add receives the constraints as the section's initializer left them, which
        // includes its gridx, insets, gridwidth and anchor changes, not only the values set just
        // before construction.
        this.gridPanel.add(this.sections[sectionIndex], constraints);
        ++rowIndex;
        ++sectionIndex;
        constraints.gridy = rowIndex;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.sections[sectionIndex] = new LoanAccountSection(this);
        this.gridPanel.add(this.sections[sectionIndex], constraints);
        ++rowIndex;
        ++sectionIndex;
        constraints.gridy = rowIndex;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.sections[sectionIndex] = new PlanInputPanel();
        this.gridPanel.add(this.sections[sectionIndex], constraints);
        // Kept so that either edition's PlanningToolsPanel below can be given the plan section.
        final LoanFormPanel planComponent = this.sections[sectionIndex];
        // For the final section the top gap grows by 10 and the bottom gap is 0: with the defaults
        // the insets are 13, 5, 0, 5.
        constraints.insets = new Insets(this.vgap + 10, this.hgap, 0, this.hgap);
        ++rowIndex;
        ++sectionIndex;
        constraints.gridy = rowIndex;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // Report links in three titled columns, with a warning label below them that appears when
        // the account has no statements.
        this.sections[sectionIndex] = new LoanFormPanel(this) {
            public JLabel warningLabel;
            private final LoanSummaryPanel outerPanel;

            {
                this.outerPanel = LoanSummaryPanel.this;
                this.setTitle("");
                constraints.gridwidth = 1;
                constraints.gridwidth = 1;
                constraints.insets = new Insets(0, 0, 0, this.mediumGap);
                constraints.fill = GridBagConstraints.NONE;
                constraints.anchor = GridBagConstraints.WEST;
                // ny shifts every row down by 2, and nx moves one column per group. The first
                // group fills rows 2 to 6 of column 0, and the other two fill rows 2 to 5 of
                // columns 1 and 2.
                int ny = 2;
                int nx = 0;
                constraints.gridy = 0 + ny;
                constraints.gridx = nx;
                this.addLabel(this, constraints, "Check For Errors");
                constraints.gridy = 1 + ny;
                constraints.gridx = nx;
                this.addActionLabel(this, constraints, "APA_BALCHKA");
                constraints.gridy = 2 + ny;
                constraints.gridx = nx;
                this.addActionLabel(this, constraints, "APA_INTCHKA");
                constraints.gridy = 3 + ny;
                constraints.gridx = nx;
                this.addActionLabel(this, constraints, "APA_RFNDCLACTA");
                constraints.gridy = 4 + ny;
                constraints.gridx = nx;
                this.addActionLabel(this, constraints, "APA_DLYINTRSTA");
                ++nx;
                constraints.gridy = 0 + ny;
                constraints.gridx = nx;
                this.addLabel(this, constraints, "Review Your Costs");
                constraints.gridy = 1 + ny;
                constraints.gridx = nx;
                this.addActionLabel(this, constraints, "APA_RYTDA");
                constraints.gridy = 2 + ny;
                constraints.gridx = nx;
                this.addActionLabel(this, constraints, "APA_RYCA");
                constraints.gridy = 3 + ny;
                constraints.gridx = nx;
                this.addActionLabel(this, constraints, "APA_RPRDCA");
                ++nx;
                constraints.gridy = 0 + ny;
                constraints.gridx = nx;
                // The third column's heading and links are stored on the outer panel so that the
                // Lite branch of buildSections can use them after this initializer returns.
                LoanSummaryPanel.this.planLabel = this.addLabel(this, constraints, "Plan For The Future");
                constraints.gridy = 1 + ny;
                constraints.gridx = nx;
                LoanSummaryPanel.this.increaseRepaymentLabel = this
                        .addActionLabel(this, constraints, "APA_INCRRPYTRPTA");
                constraints.gridy = 2 + ny;
                constraints.gridx = nx;
                LoanSummaryPanel.this.payoutLabel = this.addActionLabel(this, constraints, "APA_PYTPLNA");
                constraints.gridy = 3 + ny;
                constraints.gridx = nx;
                LoanSummaryPanel.this.interestRateLabel = this.addActionLabel(this, constraints, "APA_INTRTERSEA");
                this.warningLabel = new JLabel(
                        "To enable the reports for this Account, please add a Statement",
                        LoanSummaryPanel.getContext(LoanSummaryPanel.this).getIcon("TipOfTheDay16.gif"), 2);
                this.warningLabel.setForeground(LoanSummaryPanel.getContext(LoanSummaryPanel.this).getRedColor());
                constraints.gridwidth = 0;
                constraints.weightx = 0.0;
                constraints.weighty = 0.0;
                constraints.insets = new Insets(15, 5, 0, 0);
                constraints.fill = GridBagConstraints.NONE;
                constraints.anchor = GridBagConstraints.WEST;
                // Row ny + 1 + 4 is 7, the first row below the tallest column, which ends at row
                // 6. REMAINDER width lets the warning extend to the end of that row.
                constraints.gridy = ny + 1 + 4;
                constraints.gridx = 0;
                this.add(this.warningLabel, constraints);
                // Sets the warning's visibility before any account has been given to this section.
                this.updateVisibility();
            }

            @Override
            public void setAccount(final StatementPeriods statements) {
                this.account = (LoanAccount) statements;
                this.updateVisibility();
            }

            @Override
            public void refresh() {
                if (!this.outerPanel.isFirstTabSelected()) {
                    return;
                }
                this.updateVisibility();
            }

            private void updateVisibility() {
                // The warning shows only when the frame reports isRunning, an account is set, and
                // that account has zero statements. A null account or any statement hides it.
                if (LoanSummaryPanel.getFrame(this.outerPanel).isRunning() && this.account != null
                        && this.account.getNumOfStatements() == 0) {
                    this.warningLabel.setVisible(true);
                } else {
                    this.warningLabel.setVisible(false);
                }
            }
        };
        this.gridPanel.add(this.sections[sectionIndex], constraints);
        // A last empty label with both weights at 1.0 takes all spare space in the grid, which
        // keeps the sections pinned to the top-left.
        constraints.insets = new Insets(0, 0, 0, 0);
        ++rowIndex;
        constraints.gridy = rowIndex;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.NONE;
        this.gridPanel.add(new JLabel(), constraints);
        // The Lite edition hands the plan section and the four planning labels to
        // PlanningToolsPanel. Other editions pass only the plan section, under a different key and
        // title.
        if ("Lite".equals(this.context.getEditionName())) {
            final JComponent[] plansAvailable = {planComponent, this.planLabel, this.increaseRepaymentLabel,
                    this.payoutLabel, this.interestRateLabel};
            final PlanningToolsPanel planningTools = new PlanningToolsPanel(this.context, plansAvailable,
                    "payout.plan.lite", "Planning Tools");
            this.toolBar.addSeparator();
            this.toolBar.add(planningTools);
        } else {
            final PlanningToolsPanel planningTools2 = new PlanningToolsPanel(this.context, planComponent,
                    "payout.plan", "Payout Plan");
            this.toolBar.addSeparator();
            this.toolBar.add(planningTools2);
        }
    }

    @Override
    public String toString() {
        return "LoanSummaryPanel";
    }

    @Override
    public void createObserver() {
        // The observer ignores its arguments and simply refreshes the whole panel.
        this.observer = new Observer() {
            private final LoanSummaryPanel outerPanel;

            {
                this.outerPanel = LoanSummaryPanel.this;
            }

            @Override
            public void update(final Observable o, final Object arg) {
                this.outerPanel.refresh();
            }
        };
    }

    /**
     * Casts to LoanAccount and subscribes the observer made by createObserver to the account's
     * monitor. detachAccount must be given the same account to unsubscribe it.
     */
    @Override
    public void attachAccount(final StatementPeriods statements) {
        ((LoanAccount) statements).getMonitor().addListObserver(this.observer);
    }

    @Override
    public void detachAccount(final StatementPeriods statements) {
        ((LoanAccount) statements).getMonitor().removeListObserver(this.observer);
    }

    @Override
    public void accountSwitched(final StatementPeriods statements) {
        this.setAccount(statements);
    }

    private void observeSettings() {
        // Any change to the GoNameOptions instance refreshes the whole panel, through the same
        // path as account changes.
        GoNameOptions.getInstance(this.context).addObserver(new Observer() {
            private final LoanSummaryPanel outerPanel;

            {
                this.outerPanel = LoanSummaryPanel.this;
            }

            @Override
            public void update(final Observable observable, final Object object) {
                this.outerPanel.refresh();
            }
        });
    }

    /**
     * Static accessors over private fields, used by the anonymous and inner classes in this file.
     */
    public static AppContext getContext(final LoanSummaryPanel panel) {
        return panel.context;
    }

    public static ActionRegistry getActions(final LoanSummaryPanel panel) {
        return panel.actions;
    }

    public static Color getOffsetColor(final LoanSummaryPanel panel) {
        return panel.offsetColor;
    }

    public static Color getDefaultColor(final LoanSummaryPanel panel) {
        return panel.defaultColor;
    }

    public static WorkbookBaseModel getFrame(final LoanSummaryPanel panel) {
        return panel.frame;
    }

    static {
        title = UiUtils.getDefaultHtmlHeader();
    }

    /**
     * Plan section: shows a read-only loan term, an editable target term and a payment frequency,
     * and renders the plan summary from rowFactory as HTML. As a HelpTopic and AppContext2 it also
     * supplies a chart instance through getData, and the row data through getSettings and
     * getLabels.
     */
    private final class PlanInputPanel extends LoanFormPanel implements HelpTopic, AppContext2 {
        private boolean enabled;
        private JEditorPane summaryPane;
        private BoundedTextField targetField;
        private final JTextField termField;
        private JComboBox frequencyBox;
        /**
         * Hold the last target text and frequency that were seen or loaded. The change handlers
         * compare against them, so a focus loss or combo event with an unchanged value does
         * nothing.
         */
        private String lastTarget;
        private String lastFrequency;
        private JLabel targetLabel;
        private JLabel termLabel;
        private JLabel frequencyLabel;
        private JButton extraButton;
        private JButton actionButton;
        private final LoanSummaryPanel owner;

        public PlanInputPanel() {
            super(LoanSummaryPanel.this);
            this.owner = LoanSummaryPanel.this;
            this.enabled = true;
            // Starts with two non-breaking-space lines so the pane has height before any plan is
            // rendered.
            this.summaryPane = new JEditorPane("text/html", "<HTML>&nbsp;<BR>&nbsp;");
            this.targetField = new BoundedTextField(6, 10);
            this.termField = new JTextField(6);
            this.frequencyBox = new JComboBox(ReportItem.getFrequencies());
            this.lastTarget = "";
            this.lastFrequency = "";
            this.setTitle("Be Debt Free Sooner");
            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.gridwidth = 0;
            constraints.fill = GridBagConstraints.BOTH;
            this.summaryPane.setEditable(false);
            this.summaryPane.setBackground(Color.white);
            this.summaryPane.setBorder(new EmptyBorder(this.columnCount, 0, this.columnCount * 3, 0));
            this.add(this.summaryPane, constraints);
            constraints.insets = new Insets(this.columnCount * 2, 0, this.columnCount, 0);
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.NONE;
            constraints.gridwidth = 1;
            constraints.gridx = 0;
            constraints.gridy = 2;
            this.termLabel = new JLabel("Loan Term ");
            this.add(this.termLabel, constraints);
            constraints.gridx = 1;
            // The loan term cannot be typed in. Pressing the mouse on it opens a prompt instead.
            this.termField.setEditable(false);
            this.add(this.termField, constraints);
            this.termField.addMouseListener(new MouseAdapter() {
                private final PlanInputPanel planPanel;

                {
                    this.planPanel = PlanInputPanel.this;
                }

                @Override
                public void mousePressed(final MouseEvent e) {
                    // Presses are ignored while refreshPlan has disabled the field.
                    if (!LoanSummaryPanel.getTermField(this.planPanel).isEnabled()) {
                        return;
                    }
                    final String idMsg = "lnn.18";
                    final String[] ids = {"original.loan.term.", "prompt.intro.txt"};
                    final String message = AppContext.getIdMessage(idMsg,
                            new StringBuffer()
                                    .append(ids[0])
                                    .append(ids[1])
                                    .toString()
                    );
                    final PromptDialog dlg = new PromptDialog(
                            LoanSummaryPanel.getContext(LoanSummaryPanel.getOwner(this.planPanel)),
                            idMsg,
                            ids[0], message, true);
                    dlg.show();
                    // If the prompt is confirmed, the same LAMS_LAEA action used by the name row's
                    // Edit Account button runs.
                    if (!dlg.isCancelled()) {
                        LoanSummaryPanel.getActions(LoanSummaryPanel.getOwner(this.planPanel)).getAction("LAMS_LAEA")
                                .actionPerformed(new ActionEvent(this, this.hashCode(), ""));
                    }
                }
            });
            constraints.gridx = 2;
            (this.targetLabel = new JLabel("Target Loan Term ")).setBorder(new EmptyBorder(0, 5 + indent, 0, 0));
            this.add(this.targetLabel, constraints);
            constraints.gridx = 3;
            this.add(this.targetField, constraints);
            this.lastTarget = this.targetField.getText();
            constraints.gridx = 4;
            (this.frequencyLabel = new JLabel("Frequency ")).setBorder(new EmptyBorder(0, 5 + indent, 0, 0));
            this.add(this.frequencyLabel, constraints);
            constraints.gridx = 5;
            this.add(this.frequencyBox, constraints);
            this.lastFrequency = (String) this.frequencyBox.getSelectedItem();
            int x = 6;
            // The factory may return null. Without a button the separator and help button take
            // columns 6 and 7; with it the columns run separator 6, button 7, separator 8, help 9.
            this.extraButton = LoanSummaryPanel.this.buttonFactory
                    .createIconButton(LoanSummaryPanel.getContext(LoanSummaryPanel.this), this);
            if (this.extraButton != null) {
                LoanSummaryPanel.this.buttonFactory.setButtonEnabled(this.extraButton, false);
                this.extraButton.setBackground(Color.white);
                constraints.gridx = x++;
                final JLabel sep = new JLabel(" ");
                sep.setBorder(new EmptyBorder(0, indent, 0, 0));
                this.add(sep, constraints);
                constraints.gridx = x++;
                this.add(this.extraButton, constraints);
            }
            constraints.gridx = x++;
            final JLabel sep = new JLabel(" ");
            sep.setBorder(new EmptyBorder(0, indent, 0, 0));
            this.add(sep, constraints);
            constraints.gridx = x++;
            (this.actionButton = LoanSummaryPanel.getContext(LoanSummaryPanel.this).createHelpButtonOpt(this, false))
                    .setBackground(Color.white);
            this.add(this.actionButton, constraints);
            // A target-term edit is applied only when the field loses focus. A second focus
            // listener from AbstractDialog is attached alongside it.
            final FocusAdapter targetListener = new FocusAdapter() {
                private final PlanInputPanel planPanel;

                {
                    this.planPanel = PlanInputPanel.this;
                }

                @Override
                public void focusLost(final FocusEvent e) {
                    LoanSummaryPanel.handleFocusLost(this.planPanel);
                }
            };
            this.targetField.addFocusListener(targetListener);
            this.targetField.addFocusListener(AbstractDialog.createRateFocusListener());
            // A frequency change is applied on every action event from the combo box, including
            // ones fired by setSelectedItem.
            this.frequencyBox.addActionListener(new ActionListener() {
                private final PlanInputPanel planPanel;

                {
                    this.planPanel = PlanInputPanel.this;
                }

                @Override
                public void actionPerformed(final ActionEvent e) {
                    LoanSummaryPanel.handleFrequencyChanged(this.planPanel);
                }
            });
        }

        @Override
        public String getTopicId() {
            return LoanSummaryPanel.getContext(this.owner).getContextHelp("lnn.18");
        }

        @Override
        public boolean hasData() {
            return LoanSummaryPanel.getContext(this.owner).hasContextHelp("lnn.18");
        }

        @Override
        public Boolean isContextEnabled() {
            return HelpDialog.TRUE_VALUE;
        }

        @Override
        public boolean isReadOnly() {
            return true;
        }

        @Override
        public int getMode() {
            return 22;
        }

        @Override
        public Frame getOwnerFrame() {
            return (AppFrame) LoanSummaryPanel.getContext(this.owner).get("PROP_FRM_AF");
        }

        /**
         * Each call reflectively creates a new instance of the named class. Any failure, such as a
         * missing class or constructor, is rethrown through AppException2.wrap.
         */
        @Override
        public Object getData() {
            try {
                return Class.forName("unnamed.LoanBalanceChart").newInstance();
            } catch (Exception e) {
                throw AppException2.wrap("LSP gCM", e);
            }
        }

        @Override
        public ExtensionMarker getSettings() {
            // Builds the same row as getLabels from the current account and inputs, passing the
            // selected frequency both as text and parsed. Unlike refreshPlan, it also passes a
            // true flag.
            final Object[] row = this.owner.rowFactory.createRowWithFlag("lnn.18",
                    LoanSummaryPanel.getContext(this.owner), this.account, this.readTargetTerm(),
                    (String) this.frequencyBox.getSelectedItem(), this.readFrequency(), true
            );
            return this.owner.rowFactory.getDetail(row);
        }

        @Override
        public String getTitle2() {
            return "Your Payout Plan";
        }

        @Override
        public String[] getLabels() {
            final Object[] row = this.owner.rowFactory.createRowWithFlag("lnn.18",
                    LoanSummaryPanel.getContext(this.owner), this.account, this.readTargetTerm(),
                    (String) this.frequencyBox.getSelectedItem(), this.readFrequency(), true
            );
            return this.owner.rowFactory.getTexts(row);
        }

        @Override
        public String getVersion() {
            return "Summary Payout Plan";
        }

        // Values outside (0, 99] or unparsable text count as no target term.
        private double readTargetTerm() {
            double value;
            try {
                value = AppContext.parseNumber(this.targetField.getText());
                // For example, "30" stays 30.0, while "0" or "99.5" become 0.0.
                if (value <= 0.0 || value > 99.0) {
                    value = 0.0;
                }
            } catch (ParseException ex) {
                value = 0.0;
            }
            return value;
        }

        /**
         * Any value that ReportItem.parseFrequency returns at or below zero is reported as 0.
         */
        private int readFrequency() {
            int value = ReportItem.parseFrequency((String) this.frequencyBox.getSelectedItem());
            if (value <= 0) {
                value = 0;
            }
            return value;
        }

        /**
         * Runs on focus loss. Unchanged text returns at once, and a value equal to the account's
         * target only re-renders the plan. Otherwise the account is updated and its monitor
         * notified, with no redraw here. Needs an account to be set.
         */
        private void onTargetChanged() {
            if (this.lastTarget.equals(this.targetField.getText())) {
                return;
            }
            this.lastTarget = this.targetField.getText();
            final double value = this.readTargetTerm();
            // The comparison uses the clamped value: typing "150" while the account's target is 0
            // only re-renders the plan.
            if (value == this.account.getTargetLoanTerm()) {
                this.refreshPlan();
                return;
            }
            this.account.setTargetLoanTerm(value);
            this.account.getMonitor().notifyAllKeys();
        }

        /**
         * Follows the same steps as onTargetChanged, but for the payment frequency, against
         * getPaymentPeriodsPerYear.
         */
        private void onFrequencyChanged() {
            if (this.lastFrequency.equals(this.frequencyBox.getSelectedItem())) {
                return;
            }
            this.lastFrequency = (String) this.frequencyBox.getSelectedItem();
            final int value = this.readFrequency();
            if (value == this.account.getPaymentPeriodsPerYear()) {
                this.refreshPlan();
                return;
            }
            this.account.setPaymentPeriodsPerYear(value);
            this.account.getMonitor().notifyAllKeys();
        }

        /**
         * Shows the row's label text, then enables or disables the summary and all inputs together
         * according to rowFactory.isVisible. The extra button follows isEditable instead.
         */
        private void refreshPlan() {
            final double target = this.readTargetTerm();
            final int frequency = this.readFrequency();
            final Object[] row = this.owner.rowFactory.createRow("lnn.18",
                    LoanSummaryPanel.getContext(this.owner), this.account, target,
                    (String) this.frequencyBox.getSelectedItem(), frequency
            );
            this.summaryPane.setText(this.owner.rowFactory.getLabelText(row));
            this.enabled = this.owner.rowFactory.isVisible(row);
            this.summaryPane.setEnabled(this.enabled);
            this.termField.setEnabled(this.enabled);
            this.termLabel.setEnabled(this.enabled);
            this.targetField.setEnabled(this.enabled);
            this.targetLabel.setEnabled(this.enabled);
            this.frequencyBox.setEnabled(this.enabled);
            this.frequencyLabel.setEnabled(this.enabled);
            LoanSummaryPanel.this.buttonFactory.setButtonEnabled(this.extraButton, this.owner.rowFactory
                    .isEditable(row));
        }

        private void loadFromAccount() {
            String termText = "";
            String targetText = "";
            String frequencyText = null;
            // A loan term or target term that is zero or negative shows as blank text.
            if (this.account != null && this.account.getLoanTerm() > 0.0) {
                termText = AppContext.formatNumber(this.account.getLoanTerm());
            }
            if (this.account != null && this.account.getTargetLoanTerm() > 0.0) {
                targetText = AppContext.formatNumber(this.account.getTargetLoanTerm());
            }
            if (this.account != null) {
                frequencyText = ReportItem.formatFrequency(this.account.getPaymentPeriodsPerYear());
            }
            // With no account, or when formatFrequency returns null, the default frequency is
            // selected.
            if (frequencyText == null) {
                frequencyText = ReportItem.getDefaultFrequency();
            }
            // The last-seen values are updated before the widgets change. That way the action
            // event fired by setSelectedItem finds no change and does not write back to the
            // account.
            this.lastTarget = targetText;
            this.lastFrequency = frequencyText;
            this.termField.setText(termText);
            this.targetField.setValue(targetText);
            this.frequencyBox.setSelectedItem(frequencyText);
            this.refreshPlan();
        }

        @Override
        public void setAccount(final StatementPeriods statements) {
            this.account = (LoanAccount) statements;
            this.loadFromAccount();
        }

        /**
         * Reloads only while the section is visible and the first tab is selected; setAccount
         * reloads every time.
         */
        @Override
        public void refresh() {
            if (!this.isVisible() || !this.owner.isFirstTabSelected()) {
                return;
            }
            this.loadFromAccount();
        }
    }

    /**
     * Accessors used by the anonymous listeners in PlanInputPanel.
     */
    public static JTextField getTermField(final PlanInputPanel panel) {
        return panel.termField;
    }

    public static LoanSummaryPanel getOwner(final PlanInputPanel panel) {
        return panel.owner;
    }

    /**
     * Delegates the target field's focus loss to onTargetChanged.
     */
    public static void handleFocusLost(final PlanInputPanel panel) {
        panel.onTargetChanged();
    }

    /**
     * Delegates the combo box's action event to onFrequencyChanged.
     */
    public static void handleFrequencyChanged(final PlanInputPanel panel) {
        panel.onFrequencyChanged();
    }
}
