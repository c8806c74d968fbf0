package unnamed;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Table of the refund calculator report: one row per statement with the total difference,
 * the interest difference and the refund due.
 */
public class DetailedLoanView extends BaseTablePanel {

    private static String bundleName = "lnn.14";

    private static final String[] COLUMNS = { "col.start.date", "col.end.date", "col.total.diff",
            "col.int.diff", "col.refund" };

    public DetailedLoanView(AppContext context, double tolerance, SummaryPanel report) {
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
                            100, i < 2 ? SwingConstants.CENTER : SwingConstants.RIGHT, false));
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
                    return AppContext.formatNumber(row.getTotalDifference());
                case 3:
                    return AppContext.formatNumber(row.getInterestDifference());
                case 4:
                    return AppContext.formatNumber(row.getRefund());
                }
                return "";
            }
        };
    }

    public String toString() {
        return "DetailedLoanView";
    }
}
