package unnamed;

public class GuiObservable
    extends ObservableValue {

  /**
   * Synchronized so concurrent callers for one scope cannot each create and store their own
   * instance.
   */
  public static synchronized GuiObservable getInstance(AppContext scope)
  {
    // get from container object bag
    GuiObservable instance = (GuiObservable) ObservableValue.getGuiObserver(scope, "PROP_ACC_GO_NM");
    if (instance == null) {
      // create a new instance
      instance = new GuiObservable();
      // set into container object bag
      ObservableValue.setGuiObserver(scope, "PROP_ACC_GO_NM", instance);
    }
    if (instance != null) {
      return instance;
    }
    else {
      throw new RuntimeException("get PROP_ACC_GO_NM Gui Obs = " + instance);
    }
  }

  public StatementPeriods getState()
  {
    // The stored value must be a StatementPeriods, or this cast fails.
    return (StatementPeriods) getValue();
  }

}
