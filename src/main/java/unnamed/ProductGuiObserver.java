/*
 * Keeps one observer per context under a fixed key, created on first request, and reads its value
 * as statement data.
 */
package unnamed;

public class ProductGuiObserver extends ObservableValue {

    /**
     * Synchronized so two callers cannot both find no observer and each register a new one.
     */
    public static synchronized ProductGuiObserver getInstance(AppContext context) {
        ProductGuiObserver gui = (ProductGuiObserver)ObservableValue.getGuiObserver(context, "PROP_PRD_GO_NM");
        if (gui == null) {
            gui = new ProductGuiObserver();
            ObservableValue.setGuiObserver(context, "PROP_PRD_GO_NM", gui);
        }
        if (gui == null) {
            throw new RuntimeException("get PROP_PRD_GO_NM Gui Obs = " + gui);
        }
        return gui;
    }

    public StatementData getAccountData() {
        // The cast assumes the stored value is StatementData or null.
        return (StatementData)getValue();
    }

}
