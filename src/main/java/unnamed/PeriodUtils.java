/*
 * Static operations on statement periods and their event lists: finding date ranges and
 * neighbouring events, moving events between periods by date, and splitting or merging periods.
 * Marker2 events are skipped when searching, and ReservedEvent events are never moved. Several
 * methods sort the period's or the caller's lists in place before reading them. splitPeriod and
 * mergePeriods fill caller-supplied StatementData objects and move events into them through
 * moveEventsTo, which selects events by the target's start and end dates, so those dates must be
 * set first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PeriodUtils {

    public PeriodUtils() {
    }

    /**
     * Returns {min, max} of the non-marker event dates. A period with no events, or only markers,
     * gives {0, 0}.
     */
    public static long[] getEventDateRange(StatementData period) {
        long[] range = new long[2];

        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;

        List<Transaction2> eventList = period.getEventList();
        for (Transaction2 event : eventList) {
            if (event instanceof Marker2) {
                continue;
            }
            if (event.getDate() < min) {
                min = event.getDate();
            }
            if (event.getDate() > max) {
                max = event.getDate();
            }
        }

        if (min == Long.MAX_VALUE) {
            min = 0;
        }

        if (max == Long.MIN_VALUE) {
            max = 0;
        }

        range[0] = min;
        range[1] = max;

        return range;
    }

    /**
     * Sorts the period's list in place, then scans from the end past any markers.
     */
    public static Transaction2 getLastEvent(StatementData period) {
        int num = period.getNumOfEvents();

        if (num == 0) {
            return null;
        }

        period.sortEventList();
        List<Transaction2> eventList = period.getEventList();

        for (int i = num - 1; i >= 0; i--) {
            Transaction2 e = eventList.get(i);
            if (e instanceof Marker2) {
                continue;
            }
            return e;
        }

        return null;
    }

    /**
     * prevEvent must not be null. The exclusion compares by reference, and the result is null when
     * no event qualifies.
     */
    public static Transaction2 findNextEvent(
            StatementData period, Transaction2 prevEvent, Transaction2 eventToExclude) {
        int num = period.getNumOfEvents();

        if (num == 0) {
            return null;
        }

        period.sortEventList();
        List<Transaction2> eventList = period.getEventList();

        // walk backwards and return the latest event that sorts before prevEvent
        for (int i = num - 1; i >= 0; i--) {
            Transaction2 e = eventList.get(i);
            if (e instanceof Marker2) {
                continue;
            }
            if (prevEvent.compareTo(e) <= 0) {
                continue;
            }
            if (eventToExclude != null) {
                if (eventToExclude == e) {
                    continue;
                }
            }
            return e;
        }

        return null;
    }

    /**
     * Both bounds are inclusive. Removal goes through the iterator so the source list can change
     * while it is walked, and the target is re-sorted even when nothing moved.
     */
    public static void moveEventsTo(StatementData source, StatementData target) {
        // move the events that fall within target's date range from source to target
        if (source == target) {
            //you can't move to self
            return;
        }

        if (source.getEventList() != null) {
            Iterator<Transaction2> itr = source.getEventList().iterator();
            while (itr.hasNext()) {
                Transaction2 ev = itr.next();

                if (ev instanceof ReservedEvent) {
                    //reserved events are never moved
                    continue;
                }

                if (ev.getDate() >= target.getStartDateMs()
                    && ev.getDate() <= target.getEndDateMs()) {

                    itr.remove();
                    target.addEvent(ev);
                }
            }
        }
        target.sortEventList();
    }    

    /**
     * Sorts both lists in place, then checks that each selected period's index in the full list is
     * one more than the previous one; indices 3, 4, 5 pass and 3, 5 fail. An empty or
     * single-element selection returns true.
     */
    public static boolean isConsecutivePeriods(
            ArrayList<StatementData> periodList, StatementPeriods statementPeriods) {

        if (statementPeriods == null || periodList == null) {
            return false;
        }
        if (statementPeriods.getPeriodList() == null) {
            return false;
        }

        // SORT INTO ORDER
        Collections.sort(periodList);
        statementPeriods.sortPeriodList();

        List<StatementData> allPeriodsList = statementPeriods.getPeriodList();
        boolean first = true;
        int lastIndex = -99;
        for (StatementData data : periodList) {
            int index = allPeriodsList.indexOf(data);
            if (first != true) {
                if ((lastIndex + 1) != index) {
                    return false;
                }
            }
            lastIndex = index;
            first = false;
        }

        return true;
    }    

    /**
     * The range runs from the start to one day before the end, so the last day can't be a split
     * date.
     */
    public static long[] getSplitRange(StatementData period) {
        if(period == null) {
            return null;
        }
        return new long[] {period.getStartDateMs(), DateUtils.addDays(period.getEndDateMs(), -1)};
    }

    public static boolean containsSplitDate(StatementData period, long date) {

        if(period == null) {
            return false;
        }

        long[] range = getSplitRange(period);
        if(range == null) {
            return false;
        }

        if(!(range[0] <= date &&  range[1] >= date)) {
            return false;
        }

        return true;
    }

    /**
     * Accepts toDate from the start up to, but not including, the end. A period of days 1 to 30
     * split at day 10 gives p1 days 1 to 10 and p2 days 11 to 30.
     */
    public static boolean splitPeriod(StatementData period, long toDate,
            StatementData p1, StatementData p2) {

        if (toDate < period.getStartDateMs()) {
            //not allowing split before start of period
            return false;
        }

        if (toDate >= period.getEndDateMs()) {
            //not allowing split at or after end of period
            return false;
        }

        p1.setStartDateMs(period.getStartDateMs());
        p1.setEndDateMs(toDate);
        p1.setYear(period.getYear());
        p1.setOpeningBalance(period.getOpeningBalance());
        // p1's dates are set before this move because moveEventsTo selects by them. An event later
        // than toDate but earlier than toDate plus 86,400,000 ms falls in neither part and stays
        // in period.
        PeriodUtils.moveEventsTo(period, p1);

        // second part starts one day after the split date
        p2.setStartDateMs(toDate + 86400000L);
        p2.setEndDateMs(period.getEndDateMs());
        p2.setYear(period.getYear());
        // Reads p1's closing balance after its events were moved in, so p2 opens where p1 closes.
        p2.setOpeningBalance(p1.getClosingBalance());

        PeriodUtils.moveEventsTo(period, p2);

        return true;        
    }

    /**
     * Needs at least two periods that sit next to each other in statementPeriods. p1 may be one of
     * them; it is skipped when events are moved.
     */
    public static boolean mergePeriods(
            StatementPeriods statementPeriods, ArrayList<StatementData> periodList, StatementData p1) {

        if (periodList == null) {
            return false;
        }

        if (periodList.size() <= 1) {
            return false;
        }

        boolean mergeable = PeriodUtils.isConsecutivePeriods(
                periodList, statementPeriods);

        if (!mergeable) {
            return false;
        }

        // isConsecutivePeriods sorted the list in place, so these are the earliest and latest
        // periods.
        StatementData first = periodList.get(0);
        StatementData last = periodList.get(periodList.size() - 1);

        p1.setStartDateMs(first.getStartDateMs());
        p1.setEndDateMs(last.getEndDateMs());
        p1.setYear(first.getYear());
        p1.setOpeningBalance(first.getOpeningBalance());

        for (StatementData data : periodList) {
            if (data == p1) {
                continue;
            }
            // p1 now spans the whole range, so every non-reserved event of each period moves into
            // it.
            moveEventsTo(data, p1);
        }

        return true;
    }

}
