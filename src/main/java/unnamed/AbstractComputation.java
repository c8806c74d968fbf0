/*
 * Adds a precision value and an on/off flag to the comparison data. Each setter stores its value
 * and then calls recalculate.
 */
package unnamed;

/**
 * Uses the data in the comparison panel as arguments to perform a computation.
 */
public abstract class AbstractComputation
 extends ComparisonData
{
  public int precision = 0;
  public boolean enabled = false;
  
  public AbstractComputation(AppContext context, Object source, Object from, Object to)
  {
    this(context, source, from, to, 0);
  }
  
  public AbstractComputation(AppContext context, Object source, Object from, Object to, int precision)
  {
    // The range goes to the base as null and is applied afterwards through setRange, once
    // precision has been stored.
    super(context, source, null, null);
    this.precision = precision;
    setRange(from, to);
  }

  public void setPrecision(int precision)
  {
    this.precision = precision;
    recalculate();
  }

  public int getPrecision()
  {
    return (precision);
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
    recalculate();
  }

  public boolean isEnabled()
  {
    return (enabled);
  }
}
