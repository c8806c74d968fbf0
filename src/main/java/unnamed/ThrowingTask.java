package unnamed;

/**
 * ThrowingTask is a task whose run may throw application exceptions.
 */
public interface ThrowingTask {

    /**
     * Invoked when task is run.
     */
    public abstract void run3() throws Exception;

}
