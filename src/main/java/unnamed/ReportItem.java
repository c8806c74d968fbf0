/*
 * Abstract base for report items: it keeps the application context, frame and components of one
 * report, and opens them through a ReportDialog created in init. The constructor calls initLabel,
 * which calls the subclass's initContent, so that method runs before any subclass field
 * initializers. setProperty and clear need init to have created the window first. Two parallel
 * tables convert payment frequency names to payments per year and back.
 */
package unnamed;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class ReportItem implements AccountViewHandler {
	//generic top-level items
	public AppContext properties;
	public Frame frame;
	public JComponent mainComponent;
	public JComponent bottomComponent;
	public ReportDialog window;

	// helper variables
	public String propertyKey;
	public boolean hidden = false;
	public boolean printable = true;
	public boolean exportable = true;
	public JLabel titleLabel;

	//specialist items
	public boolean sortable = false;

	// payment frequencies of the payout plan and their payments per year
	private static final String[] FREQUENCIES = { "Weekly", "Fortnightly", "Monthly" };
	/**
	 * Parallel to FREQUENCIES: the name at index i has PERIODS_PER_YEAR[i] payments a year.
	 */
	private static final int[] PERIODS_PER_YEAR = { 52, 26, 12 };

	public static String[] getFrequencies() {
		// Returns a copy so callers cannot change the table.
		return (String[]) FREQUENCIES.clone();
	}

	public static String getDefaultFrequency() {
		return FREQUENCIES[2];
	}

	// payments per year of the named frequency, 0 if unknown
	public static int parseFrequency(String frequency) {
		// Exact, case-sensitive match: "Fortnightly" gives 26.
		for (int i = 0; i < FREQUENCIES.length; i++) {
			if (FREQUENCIES[i].equals(frequency))
				return PERIODS_PER_YEAR[i];
		}
		return 0;
	}

	// name of the frequency with the given payments per year, null if there is none
	public static String formatFrequency(int periodsPerYear) {
		for (int i = 0; i < PERIODS_PER_YEAR.length; i++) {
			if (PERIODS_PER_YEAR[i] == periodsPerYear)
				return FREQUENCIES[i];
		}
		return null;
	}

	public ReportItem(AppContext f, String key) {
		super();
		properties = f;
		propertyKey = key;
		// The context entry must be an AppFrame or null, otherwise the cast throws.
		frame = (AppFrame) f.get("PROP_FRM_AF");
		initLabel();
	}

	public void init() {
		window = new ReportDialog(properties, this);
	}

	public void setProperty(String field, Object value) {
		window.showWithParams(field, value);
	}

	public void clear() {
		window.show();
	}

	public JPanel getPanel() {
		return new JPanel(new GridLayout(1, 1, 5, 5));
	}

	//work actions required by interactions between components
	public void setDisplayed(boolean flag) {
		if (window != null) {
			window.setExtraButtonEnabled(flag);
		}
	}

	//data index transformation
	public int[] mapIndices(int[] indices) {
		// Keeps only the first two entries, so the array needs at least two.
		return new int[] { indices[0], indices[1] };
	}

	//base class properties
	public boolean isModified() {
		return hidden;
	}

	public Frame getFrame() {
		return frame;
	}

	public boolean isVisible() {
		return printable;
	}

	public boolean isValid() {
		return exportable;
	}

	public String getLabel(String key) {
		if ("title".equals(key))
			return "Report";
		if ("totals".equals(key))
			return "TOTALS";
		return "";
	}

	public JComponent getHeader() {
		return mainComponent;
	}

	public JComponent getBody() {
		return bottomComponent;
	}

	public void initLabel() {
		titleLabel = new JLabel();
		Font f = titleLabel.getFont();
		// The size is the default font size times the user.title.size factor, truncated: 12 × 1.5
		// gives 18.
		titleLabel.setFont(new Font(f.getName(), Font.BOLD,
				(int) (f.getSize() * properties
						.getUserDouble("user.title.size"))));
		initContent();
	}

	// builds the item's content, implemented by subclasses
	public abstract void initContent();

	private String text;

	private Object value;

	public String getTopicId() {
		return this.properties.getContextHelp(this.propertyKey);
	}

	public boolean hasData() {
		return this.properties.hasContextHelp(this.propertyKey);
	}

	public Boolean isContextEnabled() {
		return HelpDialog.TRUE_VALUE;
	}

	public String getText() {
		return text;
	}

	public void select(String text) {
		this.text = text;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
