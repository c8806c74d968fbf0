package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class is designed to calculate a summary
 * using period list data.
 */
public class PeriodStats {

    public static final Map EMPTY_MAP = null;

    public PeriodStats() {
    }

    /**
     * Closing balance and its date.
     */
    public static class PeriodSummary {

        public double balance;
        public long dateMs;

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public long getDateMs() {
            return dateMs;
        }

        public void setDateMs(long dateMs) {
            this.dateMs = dateMs;
        }

    }
    
    /**
     * Get the closing balance value and date.
     */
    public static PeriodSummary getPeriodSummary(
            StatementPeriods periods) {
        PeriodSummary summary = new PeriodSummary();
        // With no periods, the summary is a zero balance dated at the start of today.
        if (periods == null || periods.getNumOfPeriods() == 0) {
            summary.setBalance(0.0);
            summary.setDateMs(DateUtils.toDayStart(System.currentTimeMillis()));
            return summary;
        }
        List list = periods.getPeriodList();
        // Sorts the list from getPeriodList in place. The last element in natural order supplies
        // the closing date and balance.
        Collections.sort(list);
        StatementData data = (StatementData) list.get(
                list.size() - 1);
        summary.setDateMs(data.getEndDateMs());
        summary.setBalance(data.getClosingBalance());
        return summary;
    }

    /**
     * Collect statements to see if there is an active account.
     */
    public static int countEvents(StatementPeriods periods) {
        // Unlike getPeriodSummary, periods must not be null here.
        int eventCount = 0;
        List list = periods.getPeriodList();
        for (Iterator it = list.iterator(); it.hasNext();) {
            StatementData data = (StatementData) it.next();
            eventCount += data.getNumOfEventsCount();
        }
        return eventCount;
    }

    /**
     * This method takes two dates and checks whether the period
     * overlaps with any other period of the list. The given
     * instance, if not null, is excluded from verification.
     */
    public static boolean hasNoOverlap(long start, long end,
            StatementData excluded, List list) {
        for (Iterator it = list.iterator(); it.hasNext();) {
            StatementData data = (StatementData) it.next();
            if (excluded != null) {
                // The excluded period is matched by reference, not by equals.
                if (excluded == data) {
                    continue;
                }
            }
            // Bounds are inclusive, so an existing 10..20 and a new 20..30 overlap. The three
            // tests cover start inside, end inside, and the new range enclosing an existing one.
            if (start >= data.getStartDateMs() &&
                    start <= data.getEndDateMs()) {
                return false;
            }
            if (end >= data.getStartDateMs() &&
                    end <= data.getEndDateMs()) {
                return false;
            }
            if (start <= data.getStartDateMs() &&
                    end >= data.getEndDateMs()) {
                return false;
            }
        }
        return true;
    }

    /**
     * This method returns an array of two dates - the minimum start date
     * and the maximum end date of all periods (0 if there are none).
     */
    public static long[] getDateRange(StatementPeriods periods) {
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;

        List list = periods.getPeriodList();
        for (Iterator it = list.iterator(); it.hasNext();) {
            StatementData data = (StatementData) it.next();
            if (data.getStartDateMs() < min) {
                min = data.getStartDateMs();
            }
            if (data.getEndDateMs() > max) {
                max = data.getEndDateMs();
            }
        }
        // An empty list leaves the sentinels unchanged, so the result is {0, 0}.
        if (min == Long.MAX_VALUE) {
            min = 0;
        }
        if (max == Long.MIN_VALUE) {
            max = 0;
        }
        return new long[] { min, max };
    }

    /**
     * Collects unique descriptions (compared case-insensitively), scanning
     * from the most recent events, until the specified number is reached.
     * If you pass -1 as the number it collects all descriptions.
     * The result is sorted by the lower-case description and can be empty
     * if the statements do not contain any event. If descToCat is given,
     * the categories of matched events are recorded for descriptions
     * not yet mapped.
     */
    public static Object[] collectDescriptions(StatementPeriods periods,
            int transactionNumber, Map descToCat) {
        int numOfDescriptions = 0;
        Map unique = new TreeMap();
        List periodList;
        StatementData period;
        List eventList;
        Transaction2 transaction;
        String desc;

        int numOfPeriods = periods.getNumOfPeriods();

        // Returns an empty array, never null, when there are no periods.
        if (numOfPeriods <= 0)
            return unique.values().toArray();

        periodList = periods.getPeriodList();
        // periodList is fetched before sorting, so this sort must reorder that same list. The scan
        // from the highest index then visits the most recent periods first.
        periods.sortPeriodList();
        out1: for (int i = numOfPeriods - 1; i >= 0; i--) {
            period = (StatementData) periodList.get(i);
            int n = period.getNumOfEvents();
            if (n > 0) {
                period.sortEventList();
                eventList = period.getEventList();
                for (int j = n - 1; j >= 0; j--) {
                    transaction = (Transaction2)eventList.get(j);
                    // Marker entries are skipped and never count toward the limit.
                    if (transaction instanceof Marker2) {
                        continue;
                    }
                    desc = transaction.getDesc();
                    if (desc!=null && !"".equals(desc)) {
                        // Keys are lower-cased, so "Rent" and "RENT" count once. The first
                        // spelling seen, from the latest event, is the one kept.
                        if (unique.get(desc.toLowerCase())==null) {
                            unique.put(desc.toLowerCase(), desc);
                            ++numOfDescriptions;
                        }
                    }
                    // Uses the exact description, not the lower-cased key. It keeps the first
                    // category seen, even for descriptions already counted.
                    if (descToCat!=null && desc!=null && !"".equals(desc)) {
                        if (transaction.isMatched()) {
                            if (descToCat.get(desc)==null) {
                                descToCat.put(desc, transaction.getCategory());
                            }
                        }
                    }
                    // The scan stops as soon as the limit is reached. A limit of 0 ends it after
                    // the first non-marker event.
                    if (transactionNumber!=-1) {
                        if (numOfDescriptions >= transactionNumber) {
                            break out1;
                        }
                    }
                }
            }
            // Also checked after each period, so a period without events can end the scan.
            if (transactionNumber!=-1) {
                if (numOfDescriptions >= transactionNumber) {
                    break out1;
                }
            }
        }

        Collection c = unique.values();
        Object[] descriptions = (c==null) ? null : c.toArray();
                    
        return descriptions;
    }

}
