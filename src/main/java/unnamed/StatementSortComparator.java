/*
 * Orders the Statement rows of a StatementTablePanel by one of nine columns, in the same order as
 * that panel's table model. Rows are compared by their raw numbers, not by the formatted text
 * shown in the cells. The sort starts on column 1 with its direction taken from a user setting,
 * and an observer on the options object applies the order again and re-sorts when the statement
 * sort option is reported.
 */
package unnamed;

import unnamed.BasePanel.ColumnComparator;

import bank.account.Statement;

import java.util.Observable;
import java.util.Observer;

public class StatementSortComparator extends ColumnComparator {

	private GoNameOptions settings;
	private final StatementTablePanel owner;


	public StatementSortComparator(StatementTablePanel aOwner)
	{
		// ColumnComparator is an inner class of BasePanel, so the superclass constructor is called
		// on the owning panel; column indices 0 to 8 are passed.
		aOwner.super(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8});
		this.owner = aOwner;

		registerObserver();
		applySortOrder();
	}


	public int compare(Object a, Object b, int col) 
	{				        
		// Values that are not Statements compare equal, as do columns outside 0 to 8.
		if (!(a instanceof Statement) || !(b instanceof Statement)) return 0;

		Statement stmtA = (Statement) a;
		Statement stmtB = (Statement) b;

		switch (col) 
		{
			case 0 :
				return compareValues(stmtA.getYear(), stmtB.getYear());
			case 1 :
				return compareValues(stmtA.getStartDateMs(), stmtB.getStartDateMs());
			case 2 :
				return compareValues(stmtA.getEndDateMs(), stmtB.getEndDateMs());
			case 3 :
				return compareValues(stmtA.getOpeningBalance(), stmtB.getOpeningBalance());
			case 4 :
				return compareValues(stmtA.getNewCharges(), stmtB.getNewCharges());
			case 5 :
				return compareValues(stmtA.getPaymentsAndRefunds(), stmtB.getPaymentsAndRefunds());
			case 6 :
				return compareValues(stmtA.getClosingBalance(), stmtB.getClosingBalance());
			case 7 :
				return compareValues(stmtA.getNumOfEventsCount(), stmtB.getNumOfEventsCount());
			case 8 :
				return compareValues(stmtA.getNumOfUnmatchedTransactions(), stmtB.getNumOfUnmatchedTransactions());

			default:
				return 0;
		}
	}


	private void applySortOrder()
	{
		setSortColumn(1);
		// Ascending only when the stored setting is 1; any other value sorts descending.
		setAscending(owner.context.getUserInt("user.statement.sort.order") == 1);
	}


	private void registerObserver()
	{
		settings = GoNameOptions.getInstance(owner.context);
		settings.addObserver(
			new Observer() 
			{
				public void update(Observable o, Object obj) 
				{
					// Ignores option changes unless the statement sort option is among them.
					if (settings.contains("OPTION_STMSRTORD")) 
					{
						applySortOrder();
						resort();
					}
				} 
			}
		);
	}
}
