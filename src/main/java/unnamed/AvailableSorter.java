/*
 * Compares two ledger rows by one table column for the available-interest tab, with the sort
 * starting in descending order.
 */
package unnamed;

import unnamed.BasePanel.ColumnComparator;

public class AvailableSorter extends ColumnComparator {

	public AvailableSorter(AvailableTab tab) {
		// Built as an inner comparator of the given tab, so it stays bound to that tab instance.
		tab.super(new int[] { 0, 1, 5, 2, 3, 4, 6, 7, 8 });
		setAscending(false);		
	}

	public int compare(Object o1, Object o2, int col) {
		if (o1 instanceof LedgerRow && o2 instanceof LedgerRow) {
			LedgerRow item1 = (LedgerRow) o1;
			LedgerRow item2 = (LedgerRow) o2;

			switch (col) {

			case 0:
				return compareValues(item1.getDate(), item2.getDate());

			case 1:
    			return compareValues(item1.getDescription(), item2.getDescription());

			case 2:
				return compareValues(item1.getAmount(), item2.getAmount());
                    
			case 3:
				return compareValues(item1.getInternalAmount(), item2.getInternalAmount());

			case 4:
				return compareValues(item1.getPercent(), item2.getPercent());

			case 5:
				return compareValues(item1.getYearlyAmount(), item2.getYearlyAmount());
                    
			case 6:
				return compareValues(item1.getAvailableInterest(), item2.getAvailableInterest());

			case 7:
				return compareValues(item1.getUsedInterest(), item2.getUsedInterest());

			case 8:
				// Column 8 compares remaining interest, which is available minus used: 10
				// available and 4 used gives 6.
				return compareValues(item1.getAvailableInterest() - item1.getUsedInterest(),
						item2.getAvailableInterest() - item2.getUsedInterest());
			}
		}
		// If either object is not a ledger row, or the column is outside 0 to 8, the pair compares
		// as equal.
		return 0;
	}
}
