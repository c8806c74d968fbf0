package unnamed;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Table of the balance check report: one row per statement, with its balances and the
 * difference to the closing balance of the statement before.
 */
public class LoanReportView extends BaseTablePanel {

    private static String bundleName = "lnn.10";

    private static final String[] COLUMNS = { "col.start.date", "col.end.date", "col.opening.balance",
            "col.closing.balance", "col.difference", "col.status" };

    public LoanReportView(AppContext context, double tolerance, LoanReportPanel report) {
        super(context, tolerance);
    }

    public AccountTableModel createTableModel(Object rowData, JTable table) {
        return new AccountTableModel(rowData, table) {

            {
                String key = ColumnDefinition.buildWidthKey(context, bundleName);
                Vector columns = new Vector();
                for (int i = 0; i < COLUMNS.length; i++) {
                    columns.add(new ColumnDefinition(key + COLUMNS[i],
                            context.getIdMessage(bundleName, COLUMNS[i]),
                            i == 5 ? 200 : 100, i < 2 ? SwingConstants.CENTER : SwingConstants.RIGHT, false));
                }
                setColumns(columns);
            }

            public Object getValueAt(int rowIndex, int columnIndex) {
                if (rowIndex < 0 || rowIndex >= getRowCount()) {
                    return "";
                }
                AccountStatement row = (AccountStatement) rows.elementAt(rowIndex);
                switch (columnIndex) {
                case 0:
                    return AppContext.formatDateMillis(row.getStatement().getStartDateMs());
                case 1:
                    return AppContext.formatDateMillis(row.getStatement().getEndDateMs());
                case 2:
                    return AppContext.formatSigned(row.getStatement().getOpeningBalance());
                case 3:
                    return AppContext.formatSigned(row.getStatement().getClosingBalance());
                case 4:
                    return AppContext.formatSigned(row.getTotalDifference());
                case 5:
                    if (row.hasError())
                        return context.getIdMessage(bundleName, "status.error");
                    if (row.hasWarning())
                        return context.getIdMessage(bundleName, "status.warning");
                    return context.getIdMessage(bundleName, "status.ok");
                }
                return "";
            }
        };
    }

    /** Reloads the rows and shows the error count of the report. */
    public void refresh() {
        tableModel.fireTableDataChanged();
    }

    public String toString() {
        return "LoanReportView";
    }
}
