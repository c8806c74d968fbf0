package unnamed;

/**
 * SpecialAccountScreen loads and saves its data through ActivationDialog.
 */
public class SpecialAccountScreen extends BasePanel2 {
	public SpecialAccountScreen(AppContext c) {
		super(c, "lnn.15");
		initComponents();
	}
	/**
	 * Sets up sub components of this panel.
	 */
	private void initComponents() {
		
	}
	
	/**
	 * Data goes through ActivationDialog's static readState and writeState, using the base panel's
	 * data source and target.
	 */
	public void loadData() {
		panelData = ActivationDialog.readState(dataSource);
	}
	public void saveData() {
		ActivationDialog.writeState(panelData, dataTarget);
	}
	
	public void initPanel() {
		super.initPanel();
		// The panel is marked initialised only after the base setup has run.
		initialized = true;
	}
	public void updatePanel() {
		super.refreshView();
	}
	public void resetPanel() {
		
	}
}
