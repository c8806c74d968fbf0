package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import lnn.data.account.LoanBalanceTransaction;
import lnn.data.account.LoanInterestTransaction;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

/**
 * TransactionTable lists the transactions of one loan statement.
 */
public class TransactionTable extends BasePanel {

    private Color interestColor;
    private Color balanceColor;

    /**
     * Creates <code>TransactionTable</code> object.
     * @param context <code>AppContext</code> object.
     * @param statement <code>Object</code> the displayed statement.
     * @param periodSelector <code>JComponent</code> the statement chooser.
     */
    public TransactionTable(AppContext context, Object statement, JComponent periodSelector) {
        super(context, statement, periodSelector);
        interestColor = UiUtils.parseColor(context.getUserProperty("user.int.tran.color"));
        balanceColor = UiUtils.parseColor(context.getUserProperty("user.bal.tran.color"));
    }

    public AccountTableModel createTableModel(Object statement, JTable table) {
        return new AccountTableModel(statement, table) {

            {
                String key = ColumnDefinition.buildWidthKey(context, "lnn.4");
                setColumns(new Vector(Arrays.asList(new ColumnDefinition[] {
                    new ColumnDefinition(key + "col.date",
                        AppContext.getIdMessage("lnn.4", "col.date"), 90, SwingConstants.CENTER, true),
                    new ColumnDefinition(key + "col.desc",
                        AppContext.getIdMessage("lnn.4", "col.desc"), 210, SwingConstants.LEFT, true),
                    new ColumnDefinition(key + "col.amount",
                        AppContext.getIdMessage("lnn.4", "col.amount"), 90, SwingConstants.RIGHT, true),
                    new ColumnDefinition(key + "col.catg",
                        AppContext.getIdMessage("lnn.4", "col.catg"), 190, SwingConstants.LEFT, true)
                })));
            }

            public String toString() {
                return "TransactionTableData (displaying " + getData() + ")";
            }

            public void setData(Object statement) {
                if (data instanceof LoanStatement) {
                    ((LoanStatement) data).getEventListMonitor().removeGlobalObserver(getListener());
                }
                data = statement;
                if (data instanceof LoanStatement) {
                    ((LoanStatement) data).getEventListMonitor().addGlobalObserver(getListener());
                }
            }

            public void reloadData() {
                if (data instanceof LoanStatement) {
                    Vector events = new Vector(((LoanStatement) data).getEventList());
                    Collections.sort(events);
                    setRows(events);
                }
                else {
                    setRows(new Vector());
                }
            }

            public Object getValueAt(int row, int col) {
                if (row < 0 || row >= getRowCount()) {
                    return "";
                }
                LoanTransaction t = (LoanTransaction) rows.elementAt(row);
                switch (col) {
                    case 0:
                        return AppContext.getDateFormat().format(new Date(t.getDate()));
                    case 1:
                        return t.getDesc();
                    case 2:
                        // the balance rows show the statement's opening or closing balance
                        return AppContext.getNumberFormat().format(t instanceof LoanBalanceTransaction ? t.getStatementBalance() : t.getAmount());
                    case 3:
                        return t.getCategory() == null ? "" : t.getCategory();
                    default:
                        return "";
                }
            }

            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
    }

    public ColumnComparator createComparator() {
        return new ColumnComparator(new int[] {0, 1, 2, 3}) {
            public int compare(Object o1, Object o2, int col) {
                if (!(o1 instanceof LoanTransaction) || !(o2 instanceof LoanTransaction)) {
                    return 0;
                }
                LoanTransaction t1 = (LoanTransaction) o1;
                LoanTransaction t2 = (LoanTransaction) o2;
                switch (col) {
                    case 0:
                        return t1.compareTo(t2);
                    case 1:
                        return compareValues(t1.getDesc(), t2.getDesc());
                    case 2:
                        return compareValues(t1.getAmount(), t2.getAmount());
                    case 3:
                        return compareValues(t1.getCategory(), t2.getCategory());
                    default:
                        return 0;
                }
            }
        };
    }

    /**
     * Interest transactions and balance transactions are shown in their user colors.
     */
    public TableCellRenderer getCellRenderer(int col) {
        return new BorderedTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                Object t = getRowObject(row);
                if (!isSelected) {
                    if (t instanceof LoanInterestTransaction && interestColor != null) {
                        setForeground(interestColor);
                    }
                    else if (t instanceof LoanBalanceTransaction && balanceColor != null) {
                        setForeground(balanceColor);
                    }
                }
                return this;
            }
        };
    }

    public Dimension getPreferredSize() {
        return new Dimension(preferredWidth, 500);
    }

    public String toString() {
        return "TransactionTable";
    }

    /**
     * A double click edits the transaction.
     */
    public void handleMouseClick(MouseEvent e) {
        WorkbookBaseModel frame = (WorkbookBaseModel) context.get("PROP_FRM_AF");
        if (frame.isBusy()) {
            return;
        }
        LoanTransactionPanel panel = (LoanTransactionPanel) context.get("PROP_LTP_LTP");
        if (panel != null) {
            panel.editSelected();
        }
    }
}
