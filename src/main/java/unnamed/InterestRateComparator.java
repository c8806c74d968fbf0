/*
 * Compares two LoanInterestRate rows by the raw field behind a table column, in the same column
 * order InterestRateTable uses: date, gross rate, discount, rate, penalty rate and penalty start
 * amount. Because it compares raw values and not the formatted text shown in cells, dates sort by
 * time and percentages sort numerically.
 */
package unnamed;

import unnamed.BasePanel.ColumnComparator;

import lnn.data.account.LoanInterestRate;

//--------------------------------------------------------------------------------------------------
// InterestRateComparator - Interest rate comparator
//--------------------------------------------------------------------------------------------------

public class InterestRateComparator extends ColumnComparator
{
	// ---- constructor -----------------------------------------------------------------------------
	
	public InterestRateComparator(InterestRateTable periodTable)
	{
		// ColumnComparator is an inner class of BasePanel, so the table passed in serves as the
		// enclosing instance; the array lists columns 0 to 5 as sortable, leaving out the padding
		// column 6.
		periodTable.super(new int[] { 0, 1, 2, 3, 4, 5 });
	}

	// ---- compareColumn ---------------------------------------------------------------------------
	
	public int compare(Object row1, Object row2, int column)
	{
		if ((row1 instanceof LoanInterestRate) && (row2 instanceof LoanInterestRate))
		{
			LoanInterestRate lir1 = (LoanInterestRate)row1;
			LoanInterestRate lir2 = (LoanInterestRate)row2;
			
			switch (column)
			{
				case 0:
					// Compares the date in milliseconds, which gives chronological order.
					return (compareValues(lir1.getDateMs(), lir2.getDateMs()));
					
				case 1:
					return (compareValues(lir1.getGrossRate(), lir2.getGrossRate()));
					
				case 2:
					return (compareValues(lir1.getDiscount(), lir2.getDiscount()));
					
				case 3:
					return (compareValues(lir1.getRate(), lir2.getRate()));
					
				case 4:
					return (compareValues(lir1.getPenaltyRate(), lir2.getPenaltyRate()));
					
				case 5:
					return (compareValues(lir1.getPenaltyRateStartAmount(),
									lir2.getPenaltyRateStartAmount()));
					
				default:
					// Any other column makes the two rows compare as equal.
					return (0);
			}
		}
		
		// If either row is not a LoanInterestRate, the result is -1 whatever the argument order.
		return (-1);
	}
	
}
