package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The main panel of the bank edition: the accounts above, and below them either the
 * statements or the transactions of the selected account, one card at a time.
 */
public class AppPanel2 extends FrameworkPanel {

    public static final String CARD_STATEMENT_PANEL = "CARD_STATEMENT_PANEL";
    public static final String CARD_TRANSACTION_PANEL = "CARD_TRANSACTION_PANEL";

    private CardLayout cardLayout;
    private JPanel cardPanel;
    private String currentCard;

    public AppPanel2(AppContext context) {
        super(context);
    }

    /**
     * Creates the account, statement and transaction panels and registers them in the context.
     */
    public void initUi() {
        removeAll();
        setLayout(new BorderLayout());

        AccountPanel accountPanel = new AccountPanel(context);
        context.put("PROP_AP_AP", accountPanel);
        StatementPanel statementPanel = new StatementPanel(context);
        context.put("PROP_SP_SP", statementPanel);
        TransactionPanel transactionPanel = new TransactionPanel(context);
        context.put("PROP_TP_TP", transactionPanel);

        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.add(statementPanel, CARD_STATEMENT_PANEL);
        cardPanel.add(transactionPanel, CARD_TRANSACTION_PANEL);

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, accountPanel, cardPanel);
        splitPane.setOneTouchExpandable(true);
        add(splitPane, BorderLayout.CENTER);

        showCard(CARD_STATEMENT_PANEL);
    }

    /**
     * Shows the statement or the transaction card.
     *
     * @param card CARD_STATEMENT_PANEL or CARD_TRANSACTION_PANEL
     */
    public void showCard(String card) {
        if (cardPanel == null) {
            return;
        }
        cardLayout.show(cardPanel, card);
        currentCard = card;
    }

    /** Shows the workbook just created or opened from its statements (the frame's welcome message would replace the cards) */
    public void showMessage() {
        showCard(CARD_STATEMENT_PANEL);
        // the accounts of the other workbook are gone: show its first account
        AccountTablePanel accounts = AccountPanel.getTablePanel((AccountPanel) context.get("PROP_AP_AP"));
        accounts.selectRow(0);
        GuiObservable.getInstance(context).setValue(accounts.getSelectedObject());
    }

    /**
     * Switches between the statement and the transaction card.
     */
    public void handleAction() {
        showCard(CARD_STATEMENT_PANEL.equals(currentCard) ? CARD_TRANSACTION_PANEL : CARD_STATEMENT_PANEL);
    }
}
