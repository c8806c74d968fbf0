/*
 * Single-method command that ActionDispatcher finds by action command and then runs.
 */
package unnamed;

public interface CommandAction {
  public void run2();
}
