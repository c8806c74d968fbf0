/*
 * Abstract base whose subclasses report two booleans, active and locked.
 */
package unnamed;

public abstract class StateFlags
{

  public StateFlags()
  {
  }

  public abstract boolean isActive();

  public abstract boolean isLocked();
}
