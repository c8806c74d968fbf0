/*
 * Orders ReconciliationEntry rows for a sortable comparison table by one of five columns, handing
 * each pair of values to compareValues. A pair that is not two entries, or a column outside 0–4,
 * compares as equal (0).
 */
package unnamed;

import unnamed.BasePanel.ColumnComparator;

public class ComparisonColumnComparator extends ColumnComparator
{

	private final ComparisonTablePanel panel;

	public ComparisonColumnComparator(ComparisonTablePanel owner)
	{
		// ColumnComparator is an inner class of BasePanel, so the owning panel has to be given as
		// the enclosing instance.
		owner.super(new int[] {
				0, 1, 2, 3, 4
			});
		panel = owner;
	}
	
	public int compare(Object o1, Object o2, int col) {
		if (o1 instanceof ReconciliationEntry
				&& o2 instanceof ReconciliationEntry) {
			ReconciliationEntry r1 = (ReconciliationEntry) o1;
			ReconciliationEntry r2 = (ReconciliationEntry) o2;
			switch (col) {
			case 0:
				return compareValues(r1.getCategory(), r2.getCategory());
			case 1:
				return compareValues(r1.getFirstAmount(), r2.getFirstAmount());
			case 2:
				return compareValues(r1.getSecondAmount(), r2.getSecondAmount());
			case 3:
				return compareValues(r1.getDelta(), r2.getDelta());
			case 4:
				return compareValues(r1.getDelta(), r2.getDelta());
			} // end switch(..)			
		} // end if		
		return 0;
	} // end compare(Object, Object, int)	

}
