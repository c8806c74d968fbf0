/*
 * Comparator for LedgerRow table rows, bound to an InterestTab as its enclosing instance. It
 * compares the field for the requested column through the inherited compareValues, with ascending
 * order switched off from the start.
 */
package unnamed;

import unnamed.BasePanel.ColumnComparator;

public class TableSortComparator extends ColumnComparator {
    private final InterestTab tab;

    /**
     * 构造方法，调用父类构造并存储tab。
     */
    public TableSortComparator(InterestTab tab) {
        // tab qualifies the superclass call because ColumnComparator is an inner class of
        // BasePanel; the int array goes to that constructor as is.
        tab.super(new int[] {0, 1, 5, 2, 3, 4, 6, 7, 8});

        this.tab = tab;
        setAscending(false);
    }

    /**
     * 根据列索引比较两个LedgerRow的对应字段。
     */
    public int compare(Object rowA, Object rowB, int column) {
        // A pair that is not two LedgerRow objects compares as 0, and so does any column outside 0
        // to 9.
        if (rowA instanceof LedgerRow && rowB instanceof LedgerRow) {
            LedgerRow ledgerA = (LedgerRow) rowA;
            LedgerRow ledgerB = (LedgerRow) rowB;
            switch (column) {
                case 0:
                    return compareValues(ledgerA.getColumn0Value(), ledgerB.getColumn0Value());
                case 1:
                    return compareValues(ledgerA.getColumn1Value(), ledgerB.getColumn1Value());
                case 2:
                    return compareValues(ledgerA.getColumn2Value(), ledgerB.getColumn2Value());
                case 3:
                    return compareValues(ledgerA.getColumn3Value(), ledgerB.getColumn3Value());
                case 4:
                    return compareValues(ledgerA.getColumn4Value(), ledgerB.getColumn4Value());
                case 5:
                    return compareValues(ledgerA.getColumn5Value(), ledgerB.getColumn5Value());
                case 6:
                    return compareValues(ledgerA.getColumn6Value(), ledgerB.getColumn6Value());
                // Columns 7 and 8 both compare getColumn7Value.
                case 7:
                case 8:
                    return compareValues(ledgerA.getColumn7Value(), ledgerB.getColumn7Value());
                case 9:
                    return compareValues(ledgerA.getColumn9Value(), ledgerB.getColumn9Value());
                default:
                    return 0;
            }
        }
        return 0;
    }
}
