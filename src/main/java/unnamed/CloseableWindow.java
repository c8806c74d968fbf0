package unnamed;

/**
 * CloseableWindow is a component that a popup menu action can close.
 */
public interface CloseableWindow {
    public void close();
}
