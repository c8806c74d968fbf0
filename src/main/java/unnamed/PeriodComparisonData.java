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
        return new StringBuffer().append("PeriodComparisonData ").append(this.fromData).append(" to ").append(this.toData).toString();
    }

    public Object[] getRows() {
        Object[] periods = ((StatementPeriods) this.source).getPeriodList().toArray();
        if (isReversed()) {
            Arrays.sort(periods, new NullSafeComparator(BasePanel.getPreference("user.statement.sort.order")));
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
        if (this.fromData != null) {
            for (CategoryTotal3 total : (List<CategoryTotal3>) ((StatementData) this.fromData).getCategoryTotals(this.context)) {
                addFromTotal(total.getCategory(), total.getTotal());
            }
        }
        if (this.toData == null) {
            return;
        }
        for (CategoryTotal3 total2 : (List<CategoryTotal3>) ((StatementData) this.toData).getCategoryTotals(this.context)) {
            addToTotal(total2.getCategory(), total2.getTotal());
        }
    }
}
