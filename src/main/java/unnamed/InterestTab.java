package unnamed;

import java.util.Vector;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Interest tab of the interest check report: one ledger row per day.
 */
public class InterestTab extends BaseTablePanel {

    private static String bundleName = "lnn.9";

    private final TabContext report;

    public InterestTab(AppContext context, double tolerance, TabContext report) {
        super(context, tolerance);
        this.report = report;
    }

    public AccountTableModel createTableModel(Object rowData, JTable table) {
        return new AccountTableModel(rowData, table) {

            {
                String key = ColumnDefinition.buildWidthKey(context, bundleName);
                Vector columns = new Vector();
                for (int i = 0; i < 10; i++) {
                    if (i == 8) {
                        continue;
                    }
                    // the day's interest after the offset shows in column 4, under label 8
                    int label = i == 4 ? 8 : i;
                    columns.add(new ColumnDefinition(key + "col.interest." + label,
                            context.getIdMessage(bundleName, "col.interest." + label),
                            100, i == 0 ? SwingConstants.CENTER : SwingConstants.RIGHT, true));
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
                    return AppContext.formatNumber(row.getBalance());
                case 2:
                    return AppContext.formatPercent(row.getYearlyRate());
                case 3:
                    return AppContext.formatPercentPrecise(row.getDailyRate());
                case 4:
                    return AppContext.formatSignedRate(row.getAllowableOffset());
                case 5:
                    return AppContext.formatNumber(row.getOffsetBalance());
                case 6:
                    return AppContext.formatPercent(row.getOffsetYearlyRate());
                case 7:
                    return AppContext.formatRate(row.getUsedInterest());
                case 8:
                    return AppContext.formatSignedRate(row.getTotalInterestAmount());
                }
                return "";
            }
        };
    }

    public ColumnComparator createComparator() {
        return new TableSortComparator(this);
    }

    public boolean isSortable() {
        return true;
    }

    // edit the transaction behind the double-clicked row
    public void handleMouseClick(MouseEvent e) {
        report.run2();
    }

    public String toString() {
        return "InterestTab";
    }
}
