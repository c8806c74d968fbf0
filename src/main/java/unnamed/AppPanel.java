package unnamed;

import java.awt.BorderLayout;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * AppPanel is the main panel of the loan edition: the loan account list on the left and the tabs of the
 * selected account on the right (summary, statements, transactions, interest rates).
 */
public class AppPanel extends FrameworkPanel {

    public static final int SUMMARY_TAB = 0;
    public static final int STATEMENT_TAB = 1;
    public static final int INTEREST_RATE_TAB = 3;

    private JTabbedPane tabs;

    public AppPanel(AppContext context) {
        super(context);
    }

    /** Creates the account list and the tabs, and registers the panels */
    public void initUi() {
        removeAll();
        setLayout(new BorderLayout());

        tabs = new JTabbedPane();

        final LoanSummaryPanel summaryPanel = new LoanSummaryPanel(context, tabs);
        LoanStatementPanel statementPanel = new LoanStatementPanel(context);
        context.put("PROP_LSP_LSP", statementPanel);
        LoanTransactionPanel transactionPanel = new LoanTransactionPanel(context);
        context.put("PROP_LTP_LTP", transactionPanel);
        LoanInterestRatePanel interestRatePanel = new LoanInterestRatePanel(context);
        context.put("PROP_LIRP_LIRP", interestRatePanel);

        tabs.addTab(AppContext.getIdMessage("lnn.18", "tab"), summaryPanel);
        tabs.addTab(AppContext.getIdMessage("lnn.2", "tab"), statementPanel);
        tabs.addTab(AppContext.getIdMessage("lnn.4", "tab"), transactionPanel);
        tabs.addTab(AppContext.getIdMessage("lnn.6", "tab"), interestRatePanel);
        // the summary skips refreshes while another tab shows, so it catches up when shown
        tabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (tabs.getSelectedIndex() == SUMMARY_TAB) {
                    summaryPanel.refresh();
                }
            }
        });

        // the account list publishes its selection to the tabs, so it comes last
        LoanAccountPanel accountPanel = new LoanAccountPanel(context);
        context.put("PROP_LAP_LAP", accountPanel);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, accountPanel, tabs);
        split.setOneTouchExpandable(true);
        add(split, BorderLayout.CENTER);
        revalidate();
    }

    /** Selects one of the tabs */
    public void showPanel(int index) {
        if (tabs != null && index >= 0 && index < tabs.getTabCount()) {
            tabs.setSelectedIndex(index);
        }
    }

    /** Shows the workbook just created or opened from its summary (the frame's welcome message would replace the tabs) */
    public void showMessage() {
        showPanel(SUMMARY_TAB);
        // the accounts of the other workbook are gone: show its first account
        ((LoanAccountPanel) context.get("PROP_LAP_LAP")).showFirstAccount();
    }

    /** Shows the interest rates of the selected account */
    public void handleAction() {
        showPanel(INTEREST_RATE_TAB);
    }
}
