package unnamed;

import bank.category.Category;

public interface Transaction2 extends MonitorProvider, Comparable {
    long getDate();
    double getAmount();
    String getDesc();
    String getDescToMatch();
    Category getCategory();
    void setCategoryInBatch(Category category);
    boolean isMatched();
}
