package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores pie chart slices, grouped by key.
 */
public class PieChartData implements ExtensionMarker
{
    /**
     * Groups in first-added order. The HashMap below keeps no order, so this list is the only
     * ordering.
     */
    private ArrayList keys;
    private Map       groups;
    private boolean   enabled;

    public PieChartData()
    {
        keys = new ArrayList();
        groups = new HashMap();
        enabled = true;
    }

    public boolean hasData()
    {
        // True only after at least one slice was added, since a group is created with its first
        // slice.
        return enabled && keys.size() > 0;
    }

    /**
     * Adds a segment to the pie chart.
     *
     * @param    group    the group the segment belongs to
     * @param    name       the name of the segment
     * @param    value        the value of the segment
     */
    public void addSlice(final String group, final String name,
        final double value)
    {
        // The first slice of a group creates its list and records the group once in keys. Later
        // slices for that group only append.
        ArrayList sliceList = (ArrayList)(groups.get(group));
        if (sliceList == null)
        {
            sliceList = new ArrayList();
            groups.put(group, sliceList);
            keys.add(group);
        }
        // Each slice keeps the name and value it was created with; they never change afterwards.
        sliceList.add(
            new PieSlice()
            {
                private String sliceName;
                private double sliceValue;

                /* initializer block */
                {
                    sliceName = name;
                    sliceValue = value;
                }

                public String getSliceName() {return sliceName;}
                public double getSliceValue(){return sliceValue;}

                public int compareTo(Object o)
                {
                    if (o == null)
                    {
                        // A null argument sorts after this slice.
                        return -1;
                    }
                    if (!(o instanceof PieSlice))
                    {
                        throw new ClassCastException(
                            "PieChartData.compareTo() PieChartData " + this +
                            " failed for Object " + o);
                    }
                    PieSlice s = (PieSlice)o;
                    if (s == this)
                    {
                        return 0;
                    }
                    // Orders by value, ascending. Two different slices with equal values compare
                    // as 0.
                    return new Double(sliceValue).compareTo(
                        new Double(s.getSliceValue()));
                }

                public String toString()
                {
                    return
                        "(" + sliceName + ", " + sliceValue + ")";
                }
            }
        );
    }

    public int getCount(){return keys.size();}

    /**
     * Returns the live list, so changes made by a caller alter this object.
     */
    public ArrayList getKeys(){return keys;}

    /**
     * Returns the slices of the specified group, sorted with a
     * NullSafeComparator.
     *
     * @param    group    the group
     * @return        the sorted slice list, or an empty list for an unknown group
     */
    public ArrayList getSlices(final String group)
    {
        ArrayList sliceList = (ArrayList)(groups.get(group));
        if (sliceList == null)
        {
            return new ArrayList();
        }
        // Sorts the stored list in place and returns it, not a copy. Later slices are appended to
        // this same list.
        Collections.sort(sliceList,new NullSafeComparator(-1));
        return sliceList;
    }
}
