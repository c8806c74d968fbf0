package unnamed;

import unnamed.BasePanel.ColumnComparator;

import lnn.data.account.LoanAccount;

/**
 * AccountNameComparator is <code>ColumnComparator</code> class.
 *
 */

public class AccountNameComparator extends ColumnComparator {

    /**
     * Create AccountNameComparator object.
     * @param owner <code>LoanAccountTable</code> object.
     */
    public AccountNameComparator(LoanAccountTable owner) {
        // ColumnComparator is an inner class of BasePanel, so it needs the owner as its enclosing
        // instance. Only column 0 is sortable.
        owner.super(new int[] {0});
    }

    /**
     * Compare two object of specific column.
     * @param obj1 <code>Object</code> object 1.
     * @param obj2 <code>Object</code> object 2.
     * @param columnIndex <code>int</code> table column index.
     */
    public int compare(Object obj1, Object obj2, int columnIndex) {
        // Pairs that are not both LoanAccount, and any column other than 0, compare as equal.
        if (obj1 instanceof LoanAccount &&
            obj2 instanceof LoanAccount) {

            LoanAccount acct1 = (LoanAccount) obj1;
            LoanAccount acct2 = (LoanAccount) obj2;

            int result = 0;

            switch (columnIndex) {
                case 0:
                    result = compareValues(acct1.getName(), acct2.getName());
                    break;
            }

            return result;
        }
        return 0;
    }
}
