package unnamed;

/**
 * BaseTablePanel is a <code>BasePanel</code> whose rows depend on a tolerance.
 */
public abstract class BaseTablePanel extends BasePanel {

    /**
     * tolerance is <code>double</code> value.
     */
    public double tolerance;

    /**
     * Creates <code>BaseTablePanel</code> object.
     * @param context <code>AppContext</code> object.
     * @param tolerance <code>double</code> the tolerance.
     */
    public BaseTablePanel(AppContext context, double tolerance) {
        super(context, null, null);
        this.tolerance = tolerance;
    }

    /**
     * Sets the tolerance and reloads the rows.
     * @param tolerance <code>double</code> the tolerance.
     */
    public void setTolerance(double tolerance) {
        this.tolerance = tolerance;
        reload();
    }
}
