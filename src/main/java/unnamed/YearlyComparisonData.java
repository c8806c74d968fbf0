package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Responsible for computing the category totals for one or two
 * statement periods.  If two periods are passed, the totals
 * are kept in columns for side-by-side comparison.
 */
public class YearlyComparisonData extends AbstractComputation {

    private CategoryTotalsIndex accountLookup;

    // Category report flags; also decide whether a totals row is shown.
    private StateFlags categoryFlags;

    // Holds the list of accounts.
    private Listable accountList;

    public YearlyComparisonData(AppContext context, Object beginPeriod,
            Object endPeriod1, Object endPeriod2) {
        super(context, beginPeriod, endPeriod1, endPeriod2);
        // Both lookups use getOrFail, so the flags and the account list must be in the context
        // before construction.
        categoryFlags = (StateFlags) context
                .getOrFail("yrTtlPnl.cRF.constr",
                        (Object) "PROP_CTGRPTFCD");
        accountList = (Listable) context
                .getOrFail("yrTtlPnl.aLH.constr",
                        (Object) "PROP_ACCLST_HLD");
        // beginPeriod must be a StatementPeriods, or this cast throws.
        accountLookup = new CategoryTotalsIndex(context,
                (StatementPeriods) beginPeriod);
    }

    public YearlyComparisonData(AppContext context, Object beginPeriod) {
        // The single-period form leaves both end periods null.
        this(context, beginPeriod, null, null);
    }

    public String toString() {
        return new StringBuffer().append("YearlyComparisonData ")
                .append(fromValue).append(" to ").append(toValue)
                .toString();
    }

    /**
     * Returns array of category keys in table's row order.
     */
    public Object[] getRows() {
        // Rows are sorted by the user's statement sort order.
        Object[] keyArray = accountLookup.getKeys(enabled).toArray();
        // isReversed always returns true, so keys are always sorted by the user's statement sort
        // order.
        if (isReversed()) {
            Arrays.sort(keyArray, new NullSafeComparator(
                    resources.getUserInt("user.statement.sort.order")));
        }
        return keyArray;
    }

    public boolean isReversed() {
        return true;
    }

    /**
     * Returns true when the category flags allow it and more
     * than one account is listed.
     */
    public boolean hasDetail() {
        // Detail needs the locked flag and at least two listed accounts; a null list gives false.
        if (!categoryFlags.isLocked())
            return false;
        List selectedItems;
        selectedItems = accountList.getItems();
        if (selectedItems != null && selectedItems.size() > 1)
            return true;
        return false;
    }

    public boolean hasTotalsRow() {
        return categoryFlags.isActive();
    }

    /**
     * Collects the totals for each category per statement period.
     */
    public void buildItems() {
        // The first period fills the main column and the second goes through addSecondValue; a
        // null period is skipped.
        if (fromValue != null) {
            for (Iterator it = accountLookup.getAmounts(
                    fromValue, precision, enabled)
                    .iterator(); it.hasNext();) {
                CategoryTotal3 ct = (CategoryTotal3) it
                        .next();
                addValue(ct.getCategory(), ct.getTotal());
            }
        }
        if (toValue != null) {
            for (Iterator it2 = accountLookup.getAmounts(
                    toValue, precision, enabled)
                    .iterator(); it2.hasNext();) {
                CategoryTotal3 ct2 = (CategoryTotal3) it2
                        .next();
                addSecondValue(ct2.getCategory(), ct2.getTotal());
            }
        }
    }

}
