package unnamed;

import java.util.Vector;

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
                    columns.add(new ColumnDefinition(key + "col.interest." + i,
                            context.getIdMessage(bundleName, "col.interest." + i),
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
                    return row.getColumn0Value();
                case 1:
                    return row.getColumn1Value();
                case 2:
                    return row.getColumn2Value();
                case 3:
                    return row.getColumn3Value();
                case 4:
                    return row.getColumn4Value();
                case 5:
                    return row.getColumn5Value();
                case 6:
                    return row.getColumn6Value();
                case 7:
                    return row.getColumn7Value();
                case 8:
                    return row.getColumn9Value();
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

    public String toString() {
        return "InterestTab";
    }
}
