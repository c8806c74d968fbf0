/*
 * Shows read-only daily interest rows as a sortable table. Each row is a LedgerRow, and its values
 * become formatted text across ten fixed columns. An inner table model defines those columns and
 * turns the row vector into cell strings. A custom renderer shows the interest columns in bold and
 * colours the rate columns. Sorting is handed to DailyInterestSorter, whose column indexes must
 * stay in step with the model's.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class DailyInterestTablePanel extends BaseTablePanel {

    /**
     * Message bundle id used for the column titles and the stored width keys.
     */
    private static String bundleName = "lnn.12";

    private final Icon redIcon;
    /**
     * Both colours come from user properties when the panel is built, so a later change to those
     * properties does not reach an existing panel.
     */
    private final Color offsetAccountColor;
    private final Color transactionColor;

    public DailyInterestTablePanel(AppContext newContext, double a) {
        super(newContext, a);

        String rs = "RedInfo16.gif";
        redIcon = newContext.getIcon(rs);

        // The colour may be null if parsing yields nothing; the renderer then keeps its default
        // foreground.
        String as = newContext.getUserProperty("user.int.tran.color");
        transactionColor = UiUtils.parseColor(as);

        String bs = newContext.getUserProperty("user.offset.account.color");
        offsetAccountColor = UiUtils.parseColor(bs);
    }

    /**
     * Every column is read-only, whatever the index.
     */
    public boolean isCellEditable(int col) {
        return false;
    }

    /**
     * Every row uses the same black colour, so row colouring never varies.
     */
    public Color getRowColor(int rowIndex) {
        return Color.black;
    }

    /**
     * Builds the model on first use. The instance initializer below runs when the model is created
     * and fixes its column list.
     */
    public AccountTableModel createTableModel(Object rowData, JTable table) {
        return new AccountTableModel(rowData, table) {

            {
                // The width key prefix is joined to each column suffix, so every column's width is
                // stored under its own key.
                String key = ColumnDefinition.buildWidthKey(context, bundleName);

                tableId = "1";

                // Column order here sets the indexes used by getValueAt, the renderer and
                // DailyInterestSorter, so all four must change together.
                setColumns(new Vector(Arrays.asList(new ColumnDefinition[] {
                        new ColumnDefinition(key + "col.date",
                                context.getIdMessage(bundleName, "col.date"),
                                100,
                                SwingConstants.CENTER,
                                true),
                        new ColumnDefinition(key + "col.balance",
                                context.getIdMessage(bundleName, "col.balance"),
                                103,
                                SwingConstants.RIGHT,
                                true),
                        new ColumnDefinition(key + "col.yearly.rate",
                                context.getIdMessage(bundleName, "col.yearly.rate"),
                                75,
                                SwingConstants.RIGHT,
                                true),
                        new ColumnDefinition(key + "col.daily.rate",
                                context.getIdMessage(bundleName, "col.daily.rate"),
                                95,
                                SwingConstants.RIGHT,
                                true),
                        new ColumnDefinition(key + "col.interest",
                                context.getIdMessage(bundleName, "col.interest"),
                                102,
                                SwingConstants.RIGHT,
                                true),
                        new ColumnDefinition(key + "col.offset.balance",
                                context.getIdMessage(bundleName, "col.offset.balance"),
                                100,
                                SwingConstants.RIGHT,
                                true),
                        new ColumnDefinition(key + "col.offset.yearly.rate",
                                context.getIdMessage(bundleName, "col.offset.yearly.rate"),
                                75,
                                SwingConstants.RIGHT,
                                true),
                        new ColumnDefinition(key + "col.offset.daily.rate",
                                context.getIdMessage(bundleName, "col.offset.daily.rate"),
                                95,
                                SwingConstants.RIGHT,
                                true),
                        new ColumnDefinition(key + "col.offset.int.used",
                                context.getIdMessage(bundleName, "col.offset.int.used"),
                                100,
                                SwingConstants.RIGHT,
                                true),
                        new ColumnDefinition(key + "col.total.interest",
                                context.getIdMessage(bundleName, "col.total.interest"),
                                105,
                                SwingConstants.RIGHT,
                                true)
                })));
            }

            public void setData(Object data) {
                // Only stores the data. Rows change only when reloadData is called.
                this.data = data;
            }

            public void reloadData() {
                // A null data value gives an empty table instead of failing; any other value must
                // be a Vector of LedgerRow.
                if (data == null) {
                    setRows(new Vector());
                }
                else {
                    setRows((Vector) data);
                }
            }

            public Object getValueAt(int rowIndex, int columnIndex) {
                // An out-of-range row gives an empty cell instead of an exception.
                if (rowIndex < 0 || rowIndex >= getRowCount()) {
                    return "";
                }

                LedgerRow info = (LedgerRow) rows.elementAt(rowIndex);

                switch (columnIndex) {

                case 0:
                    return AppContext.formatDate(info.getDate());

                case 1:
                    return AppContext.formatNumber(info.getBalance());

                case 2:
                    return AppContext.formatPercent(info.getYearlyRate());

                case 3:
                    return AppContext.formatPercentPrecise(info.getDailyRate());

                case 4:
                    // The cell shows available minus used interest: 12.0 available and 3.0 used
                    // shows as signed 9.0.
                    double totalInterest = info.getAvailableInterest();
                    double interest = info.getUsedInterest();
                    double principal = totalInterest - interest;
                    return AppContext.formatSignedRate(principal);                 

                case 5:
                    return AppContext.formatNumber(info.getOffsetBalance());

                case 6:
                    return AppContext.formatPercent(info.getOffsetYearlyRate());

                case 7:
                    return AppContext.formatPercentPrecise(info.getOffsetDailyRate());

                case 8:
                    return AppContext.formatRate(info.getUsedInterest());

                case 9:
                    return AppContext.formatSignedRate(info.getTotalInterestAmount());
                }

                // A column index outside 0 to 9 shows as empty.
                return "";
            }

        };
    }

    /**
     * Every column gets the same renderer, which picks its styling from the column index.
     */
    public TableCellRenderer getCellRenderer(int col) {
        return new BorderedTableCellRenderer() {

            private Font boldFont;

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // The bold font is made once, from the renderer's current font, and kept for later
                // cells.
                if (boldFont == null) {
                    boldFont = new Font(getFont().getName(), Font.BOLD, getFont().getSize());
                }

                // Called first so the base renderer sets text and colours, and the changes below
                // then override them.
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                // interest columns are shown in bold
                if (column == 4 || column == 8 || column == 9) {
                    setFont(boldFont);
                }

                // Yearly rate columns 2 and 6 use the transaction colour, but only on unselected
                // rows, so selection colours still show.
                if (!isSelected && (column == 2 || column == 6)) {
                    setForeground(transactionColor == null ? getForeground() : transactionColor);
                }

                return this;
            }

        };
    }

    public ColumnComparator createComparator() {
        return new DailyInterestSorter(this);
    }

    public boolean isSortable() {
        return true;
    }

    /**
     * Width comes from the base class field and height is fixed at 400.
     */
    public Dimension getPreferredSize() {
        return new Dimension(preferredWidth, 400);
    }

    public String toString() {
        return "DailyInterestTablePanel";
    }
}
