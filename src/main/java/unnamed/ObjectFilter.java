/*
 * Predicate over arbitrary objects: accept tells whether one passes.
 */
package unnamed;

public interface ObjectFilter
{

  public abstract boolean accept(Object obj);
}
