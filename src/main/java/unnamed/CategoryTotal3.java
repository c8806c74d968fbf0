/*
 * Contract that pairs a Category with a total built from the amounts added to it.
 */
package unnamed;

import bank.category.Category;

public interface CategoryTotal3
{
    public void addAmount( double amount);

    public double getTotal();

    public Category getCategory();
}
