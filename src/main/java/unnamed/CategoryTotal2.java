/*
 * Keeps a running total for one category. The total starts at the given sum and grows by each
 * addAmount call. toString joins the category and the total with a space.
 */
package unnamed;

import bank.category.Category;

public class CategoryTotal2 implements CategoryTotal3
{
    private Category category;
    private double    total;
    public CategoryTotal2(final Category category, final double sum)
    {
        this.category = category;
        total = sum;
    }

    /**
     * A negative amount lowers the total.
     */
    public void addAmount(final double n)
    {
        total += n;
    }

    public double getTotal()
    {
        return total;
    }

    public Category getCategory()
    {
        return category;
    }

    public String toString()
    {
        return
            new StringBuffer().append(category).append(" ").append(total)
            .toString();
    }
}
