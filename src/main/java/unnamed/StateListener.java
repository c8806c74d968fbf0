/*
 * Callback contract that receives the application context to act on.
 */
package unnamed;

public interface StateListener {
    public void handle(AppContext context);
}
