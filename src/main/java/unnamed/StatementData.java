/*
 * Contract for a statement period: a date range, year, opening and closing balances, and an event
 * list. The event list supports adding, deleting, sorting and bulk deletion, gives per-category
 * totals through an observable monitor, and takes records in through import, date-range counting
 * and auto-matching.
 */
package unnamed;

import bank.category.CategoryList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public interface StatementData extends MonitorProvider, Period, Entity {

    void runAutoMatching(final TransactionMatcher matcher, final boolean forceOverride,
            final CategoryList defCats, final List allCats, final int period);


    /**
     * Dates are epoch milliseconds; LoanStatementDialog treats a zero value as unset.
     */
    long getStartDateMs();
    void setStartDateMs(long startDateMs);
    long getEndDateMs();
    void setEndDateMs(long endDateMs);
    void addEvent(Transaction2 event);
    boolean deleteEvent(Transaction2 event);
    int getYear();
    void setYear(int year);
    double getOpeningBalance();
    void setOpeningBalance(double openingBalance);
    double getClosingBalance();
    int getNumOfEvents();
    int getNumOfEventsCount();
    int getNumOfEventsForBulkDelete();
    void deleteEventList();
    List getEventList();
    ObservableHub getEventListMonitor();
    List getCategoryTotals(int display);
    void sortEventList();
    TransactionPanelBase getImportTransParam(AppContext context, String bundleName);
    int numOfEventsInDateRange(ArrayList records);
    /**
     * Declared to throw IOException, so callers must handle I/O failure while loading records.
     */
    void loadEvents(ArrayList records, boolean onlyInRange, TransactionPanelBase layout) throws IOException;

}
