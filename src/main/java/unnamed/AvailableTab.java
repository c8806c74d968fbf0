package unnamed;

import java.util.Vector;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Available interest tab of the interest check report: the interest each entry makes
 * available and the part of it that was used.
 */
public class AvailableTab extends BaseTablePanel {

    private static String bundleName = "lnn.9";

    private static final String[] COLUMNS = { "col.entry.date", "col.desc", "col.amount",
            "col.internal.amount", "col.percent", "col.yearly.amount", "col.available.interest",
            "col.used.interest", "col.remaining.interest" };

    private final TabContext report;

    public AvailableTab(AppContext context, double tolerance, TabContext report) {
        super(context, tolerance);
        this.report = report;
    }

    public AccountTableModel createTableModel(Object rowData, JTable table) {
        return new AccountTableModel(rowData, table) {

            {
                String key = ColumnDefinition.buildWidthKey(context, bundleName);
                Vector columns = new Vector();
                for (int i = 0; i < COLUMNS.length; i++) {
                    columns.add(new ColumnDefinition(key + COLUMNS[i],
                            context.getIdMessage(bundleName, COLUMNS[i]),
                            i == 1 ? 200 : 100, i == 1 ? SwingConstants.LEFT : SwingConstants.RIGHT, true));
                }
                setColumns(columns);
            }

            public Object getValueAt(int rowIndex, int columnIndex) {
                if (rowIndex < 0 || rowIndex >= getRowCount()) {
                    return "";
                }
                LedgerRow row = (LedgerRow) rows.elementAt(rowIndex);
                switch (columnIndex) {
                case 0:
                    return AppContext.formatDate(row.getDate());
                case 1:
                    return row.getDescription();
                case 2:
                    return AppContext.formatNumber(row.getAmount());
                case 3:
                    return AppContext.formatNumber(row.getInternalAmount());
                case 4:
                    return AppContext.formatPercent(row.getPercent());
                case 5:
                    return AppContext.formatNumber(row.getYearlyAmount());
                case 6:
                    return AppContext.formatRate(row.getAvailableInterest());
                case 7:
                    return AppContext.formatRate(row.getUsedInterest());
                case 8:
                    return AppContext.formatRate(row.getAvailableInterest() - row.getUsedInterest());
                }
                return "";
            }
        };
    }

    public ColumnComparator createComparator() {
        return new AvailableSorter(this);
    }

    public boolean isSortable() {
        return true;
    }

    // edit the transaction behind the double-clicked row
    public void handleMouseClick(MouseEvent e) {
        report.run2();
    }

    public String toString() {
        return "AvailableTab";
    }
}
