package unnamed;

public interface ThrowingTask {

    public abstract void run3() throws Exception;

}
