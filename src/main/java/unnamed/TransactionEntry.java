/*
 * Import panel that defines four input columns and turns each row of cells into a Transaction. The
 * columns are a required amount, an optional second amount, a date and a description. setCellValue
 * parses one cell into the row fields, createRow builds the Transaction from them, and clearRow
 * resets them between rows. Column settings are loaded from the account that the started ViewModel
 * reports as current, and refreshView saves them back to it. The account lifecycle and observer
 * hooks are empty.
 */
package unnamed;

import bank.account.Account;
import bank.account.Transaction;

import java.util.List;

import javax.swing.JComponent;

public class TransactionEntry extends TransactionPanelBase implements AccountAware {
    private double amount1;
    private double amount2;
    private long date;
    private String description;
    private ViewModel accountPanel;

    /**
     * 构造方法，创建并启动账户视图模型，然后初始化列配置。
     */
    public TransactionEntry(AppContext context, String title, String bundleName) {
        super(context, title, bundleName);

        // The view model must exist and be started before initColumns, which reads the current
        // account through getAccount; a failure becomes a RuntimeException carrying only the
        // original message.
        try {
            accountPanel = new ViewModel(context, this);
            accountPanel.start();
        } catch (Exception e) {
            throw new RuntimeException(new StringBuffer().append("ITP.cnstr aGO ").append(e.getMessage()).toString());
        }

        initColumns();
    }

    /**
     * 初始化列名、标签和过滤器。
     */
    public void initColumns() {
        title = "Transactions";
        // All these arrays are parallel and indexed by column 0 to 3; requiredCount 3 matches the
        // three columns not marked optional.
        columnNames = new String[] {"Amount", "Amount 2", "Date", "Description"};
        labels = new String[] {"Transaction Amount", "Second Transaction Amount (Optional)", "Transaction Date",
                "Transaction Description"};
        displayKeys = new String[] {"amount.instr", "amount2.instr", "date.instr", "desc.instr"};
        resolveDisplayNames();
        optional = new boolean[] {false, true, false, false};
        requiredCount = 3;
        filterTypes = new int[] {0, 0, 1, 2};
        signs = new int[] {1, 1, 0, 0};
        currencies = new String[] {"", "", "", ""};
        dateFilters = new DateFormatter[] {null, null, new DateFormatter("DMY", "/"), null};
        // Every column starts with position -1.
        positions = new int[] {-1, -1, -1, -1};
        loadSettings((UserPropertiesProvider) getAccount());
    }

    public void refreshView() {
        saveSettings((UserPropertiesProvider) getAccount());
    }

    public void loadFromComponent(JComponent source, Object target, List listeners) throws StringListValue {
    }

    public void clearRow() {
        amount1 = 0.0D;
        amount2 = 0.0D;
        date = 0L;
        description = "";
    }

    public void setCellValue(int column, String value) throws StringListValue {
        switch (column) {
            case 0:
                try {
                    // The parsed amount is multiplied by the column's sign, which is 1 for both
                    // amount columns, so a parsed 12.5 is stored as 12.5; any parse failure
                    // becomes a StringListValue with the amount tooltip and details.
                    amount1 = parseAmount(currencies[column], value) * signs[column];
                } catch (Exception exception) {
                    throw new StringListValue(new String[] {
                            AppContext.getIdMessage(bundleName, "error.cell.amount.tooltip"),
                            AppContext.getIdMessage(bundleName, "error.cell.amount.details")
                    });
                }
                break;
            case 1:
                try {
                    amount2 = parseAmount(currencies[column], value) * signs[column];
                } catch (Exception exception) {
                    throw new StringListValue(new String[] {
                            AppContext.getIdMessage(bundleName, "error.cell.amount.tooltip"),
                            AppContext.getIdMessage(bundleName, "error.cell.amount.details")
                    });
                }
                break;
            case 2:
                try {
                    // The parsed value's getTime result is stored; on failure, the details message
                    // shows the formatter's pattern in upper case.
                    date = dateFilters[column].parse(value).getTime();
                } catch (Exception exception) {
                    throw new StringListValue(new String[] {
                            AppContext.getIdMessage(bundleName, "error.cell.date.tooltip"),
                            bundle.formatIdMessage(bundleName, "error.cell.date.details",
                                    new String[] {dateFilters[column].getPattern().toUpperCase()})
                    });
                }
                break;
            case 3:
                // The text is kept as given; column numbers outside 0 to 3 change nothing.
                description = value;
                break;
        }
    }

    public Object createRow() {
        double amount = amount1;
        // The second amount is used only when the first is zero, column 1 has a position other
        // than -1 and the second is non-zero. So amount1 0, amount2 12.5 and positions[1] 4 give
        // 12.5, but with positions[1] still -1 the amount stays 0.
        if (AppContext.isZero(amount1) && (positions[1] != -1) && !AppContext.isZero(amount2)) {
            amount = amount2;
        }
        return new Transaction(date, amount, description);
    }

    /**
     * 获取当前账户。
     */
    public Account getAccount() {
        // Returns null while accountPanel has not been assigned.
        return accountPanel == null ? null : (Account) accountPanel.getCurrent();
    }

    public void createObserver() {
    }

    public void attachAccount(StatementPeriods period) {
    }

    public void detachAccount(StatementPeriods period) {
    }

    public void accountSwitched(StatementPeriods period) {
    }
}
