/*
 * Compares two ledger rows by one column of the daily interest table. Column indexes match the
 * panel's ten columns, and the sort starts in descending order.
 */
package unnamed;

import unnamed.BasePanel.ColumnComparator;

public class DailyInterestSorter extends ColumnComparator {

	public DailyInterestSorter(DailyInterestTablePanel panel) {
		// Created as an inner comparator of the panel, so it stays tied to that panel.
		panel.super(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 });
		setAscending(false);		
	}

	public int compare(Object o1, Object o2, int col) {
		if (o1 instanceof LedgerRow) {
			if (o2 instanceof LedgerRow) {
				LedgerRow item1 = (LedgerRow) o1;
				LedgerRow item2 = (LedgerRow) o2;

				switch (col) {

				case 0:
					return compareValues(item1.getDate(), item2.getDate());

				case 1:
					return compareValues(item1.getBalance(), item2.getBalance());

				case 2:
					return compareValues(item1.getYearlyRate(), item2.getYearlyRate());

				case 3:
					return compareValues(item1.getDailyRate(), item2.getDailyRate());

				case 4:
					// Column 4 sorts by the same net value the table shows, available minus used
					// interest: 7.5 available and 2.5 used sorts as 5.0.
					double interest1 = item1.getAvailableInterest() - item1.getUsedInterest();
	                double interest2 = item2.getAvailableInterest() - item2.getUsedInterest();
	                return compareValues(interest1, interest2);                 
	                
				case 5:
					return compareValues(item1.getOffsetBalance(), item2.getOffsetBalance());

				case 6:
					return compareValues(item1.getOffsetYearlyRate(), item2.getOffsetYearlyRate());

				case 7:
					return compareValues(item1.getOffsetDailyRate(), item2.getOffsetDailyRate());
	                
				case 8:
					return compareValues(item1.getUsedInterest(), item2.getUsedInterest());
	                
				case 9:
					return compareValues(item1.getTotalInterestAmount(), item2.getTotalInterestAmount());
				}
			}
		}
		// Non-row objects or a column outside 0 to 9 compare as equal.
		return 0;
	}
}
