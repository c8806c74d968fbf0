/*
 * Compares category totals across statement periods: buildItems feeds each category total of the
 * first statement to addValue and each of the second to addSecondValue, leaving
 * AbstractComputation to collect them. getRows returns the owner's period list, always sorted with
 * a NullSafeComparator set from the user's statement sort order setting because isReversed is
 * fixed to true.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class PeriodComparisonData extends AbstractComputation {

    public PeriodComparisonData(AppContext c, Object id, Object startDate, Object endDate, int numberOfCompares) {
        super(c, id, startDate, endDate, numberOfCompares);
    }

    public PeriodComparisonData(AppContext c, Object id, Object startDate, Object endDate) {
        super(c, id, startDate, endDate);
    }

    public PeriodComparisonData(AppContext c, Object id) {
        this(c, id, null, null);
    }

    public String toString() {
        return new StringBuffer().append("PeriodComparisonData ").append(this.fromValue).append(" to ").append(this.toValue).toString();
    }

    public Object[] getRows() {
        Object[] periods = ((StatementPeriods) this.owner).getPeriodList().toArray();
        if (isReversed()) {
            Arrays.sort(periods, new NullSafeComparator(this.resources.getUserInt("user.statement.sort.order")));
        }
        return periods;
    }

    public boolean isReversed() {
        return true;
    }

    public boolean hasDetail() {
        return false;
    }

    public boolean hasTotalsRow() {
        return false;
    }

    public void buildItems() {
        // A missing first statement is skipped but the second is still read; a missing second ends
        // the build.
        if (this.fromValue != null) {
            for (CategoryTotal3 total : (List<CategoryTotal3>) ((StatementData) this.fromValue).getCategoryTotals(this.precision)) {
                addValue(total.getCategory(), total.getTotal());
            }
        }
        if (this.toValue == null) {
            return;
        }
        for (CategoryTotal3 total2 : (List<CategoryTotal3>) ((StatementData) this.toValue).getCategoryTotals(this.precision)) {
            addSecondValue(total2.getCategory(), total2.getTotal());
        }
    }
}
