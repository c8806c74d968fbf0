package unnamed;

/**
 * One segment of a pie chart: its name and its value.
 */
public interface PieSlice extends Comparable
{
    public String getSliceName();

    public double getSliceValue();
}
