/*
 * Orders loan statements for the statement table by one of nine columns, comparing the statement
 * field shown in that column. Construction fixes the sort column at 1 (start date) and reads the
 * direction from a user setting. An observer on the shared option object re-reads that setting and
 * resorts whenever the statement sort option is present.
 */
package unnamed;

import unnamed.BasePanel.ColumnComparator;

import java.util.Observable;
import java.util.Observer;

import lnn.data.account.LoanStatement;

public class StatementSorter extends ColumnComparator
{
    private GoNameOptions sortOption;

    /* the table this sorter belongs to */
    private final StatementTable outer;

    /**
     * The qualified super call ties this inner comparator to the given table. The observer is
     * registered before the initial column and direction are applied.
     */
    public StatementSorter(final StatementTable f)
    {
        f.super(new int[] {0,1,2,3,4,5,6,7,8});
        outer = f;
        observeSortOption();
        applySortOrder();
    }

    public int compare(Object o1, Object o2, int column)
    {
        // If either object is not a statement, the pair compares as equal.
        if (!(o1 instanceof LoanStatement) || !(o2 instanceof LoanStatement))
        {
            return 0;
        }
        LoanStatement s1 = (LoanStatement)o1;
        LoanStatement s2 = (LoanStatement)o2;
        int i = 0;
        switch(column)
        {
            case(0) :
                return compareValues(s1.getYear(), s2.getYear());

            case(1) :
                return compareValues(s1.getStartDateMs(), s2.getStartDateMs());

            case(2) :
                return compareValues(s1.getEndDateMs(), s2.getEndDateMs());

            case(3) :
                return compareValues(s1.getOpeningBalance(), s2.getOpeningBalance());

            case(4) :
                return compareValues(s1.getNewCharges(), s2.getNewCharges());

            case(5) :
                return compareValues(s1.getPaymentsAndRefunds(), s2.getPaymentsAndRefunds());

            case(6) :
                return compareValues(s1.getClosingBalance(), s2.getClosingBalance());

            case(7) :
                return compareValues(s1.getNumOfEventsCount(), s2.getNumOfEventsCount());

            case(8) :
                return compareValues(s1.getNumOfUnmatchedTransactions(), s2.getNumOfUnmatchedTransactions());

            // An unknown column leaves i at 0, so the rows compare as equal.
            default :
                break;
        }
        return i;
    }

    private void applySortOrder()
    {
        setSortColumn(1);
        // Only a stored value of 1 sorts ascending; any other value sorts descending.
        setAscending(outer.context.getUserInt("user.statement.sort.order") == 1);
    }

    private void observeSortOption()
    {

        sortOption = GoNameOptions.getInstance(outer.context);
        sortOption.addObserver(new Observer()
        {
            private final StatementSorter sorter;

            /* initializer block */
            {
                // Keeps a reference to the enclosing sorter so that update can reach its private
                // option and methods.
                sorter = StatementSorter.this;
            }

            public void update(final Observable o, final Object arg)
            {
                // Notifications without this option are ignored, so unrelated option changes never
                // trigger a resort.
                if (sorter.sortOption.contains("OPTION_STMSRTORD"))
                {
                    sorter.applySortOrder();
                    sorter.resort();
                }
            }
        });
    }
}
