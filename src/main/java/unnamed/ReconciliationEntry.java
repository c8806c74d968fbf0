/*
 * Holds one category's amounts on a first and a second side, together with the change between
 * them. Setting either main amount clears the matching "other" value and recomputes delta and
 * deltaPercent, while the "other" setters change only their own field. getSortKey builds a string
 * that orders entries by whether their category is included in the total, then by which amounts
 * are non-zero, then by the category's text.
 */
package unnamed;

public class ReconciliationEntry {

    public IncludeInTotalProvider category;

    public double firstAmount;
    public double firstOther;

    public double secondAmount;
    public double secondOther;

    public double delta;
    public double deltaPercent;

    public ReconciliationEntry(IncludeInTotalProvider category) {
        this.category = category;
        firstAmount = 0;
        firstOther = 0;
        secondAmount = 0;
        secondOther = 0;
        delta = 0;
        deltaPercent = 0;
    }

    public ReconciliationEntry() {
        this(null);
    }

    public String toString() {
        return "key=" + category
                + " 1(" + firstAmount + " " + firstOther
                + ") 2(" + secondAmount + " " + secondOther + ") delta("
                + delta + " " + deltaPercent + ")";

    }

    /**
     * For example, an included category with first 10 and second 0 gets "00" followed by its text,
     * while a null category with both amounts 0 gets "22null".
     */
    public String getSortKey() {
        StringBuffer sb = new StringBuffer();

        // categories included in the total first
        if (category == null) {
            sb.append("2");
        } else if (category.getIncludeInTotal()) {
            sb.append("0");
        } else {
            sb.append("1");
        }

        // then entries with only a first amount, then those with both
        if ((firstAmount != 0) && (secondAmount == 0)) {
            sb.append("0");
        } else if ((firstAmount != 0) && (secondAmount != 0)) {
            sb.append("1");
        } else {
            sb.append("2");
        }

        //  after that, sort by alphabet
        sb.append(category);
        return sb.toString();
    }

    public void setCategory(IncludeInTotalProvider category) {
        this.category = category;
    }

    public IncludeInTotalProvider getCategory() {
        return category;
    }

    public void setFirstAmount(double amount) {
        this.firstAmount = amount;
        // This clears the first other value, so setFirstOther must come after setFirstAmount for
        // the value to be kept.
        firstOther = 0.00;
        recalculateDelta();
    }

    public double getFirstAmount() {
        return firstAmount;
    }

    public void setFirstOther(double amount) {
        this.firstOther = amount;
    }

    public void setSecondAmount(double amount) {
        this.secondAmount = amount;
        secondOther = 0.00;
        recalculateDelta();
    }

    public double getSecondAmount() {
        return secondAmount;
    }

    public void setSecondOther(double amount) {
        this.secondOther = amount;

    }

    public double getDelta() {
        return delta;
    }

    /**
     * When only the first amount is zero, the change counts as 100%: first 0 and second 50 give
     * delta 50 and deltaPercent 1.0, while first 40 and second 50 give delta 10 and deltaPercent
     * 0.25.
     */
    public void recalculateDelta() {
        if ((firstAmount == 0) && (secondAmount == 0)) {
            delta = 0;
            deltaPercent = 0;
            return;
        }
        if (firstAmount == 0) {
            delta = secondAmount;
            deltaPercent = 1.000;
            return;
        }
        delta = secondAmount - firstAmount;
        deltaPercent = (delta / firstAmount);
    }

}
