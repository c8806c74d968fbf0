package unnamed;

import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * The user options dialog (menu action MA_VOA): date and number formats, statement
 * sort order, look and feel and whether the last workbook opens on start-up.
 * The choices are stored in the user.* properties the program reads.
 */
public class EditorDialog extends ConfirmDialog {

	private static final String[] SORT_ORDERS = {"Oldest first", "Newest first"};
	private static final String[] LOOKS = {"System", "Java"};

	private FormPanel formPanel = new FormPanel();
	private JComboBox dateFormatCombo;
	private BoundedTextField decimalsField = new BoundedTextField(2, 1);
	private BoundedTextField percentDecimalsField = new BoundedTextField(2, 1);
	private JComboBox sortOrderCombo = new JComboBox(SORT_ORDERS);
	private JComboBox lookCombo = new JComboBox(LOOKS);
	private JCheckBox openOnStartBox = new JCheckBox("Open the last workbook on start-up");

	public EditorDialog(AppContext context, Frame owner) {
		super(context, owner, AppContext.getIdMessage("app.12", "title"));
		setResizable(false);
		dateFormatCombo = new JComboBox(context.getDateFormatOptions());
		formPanel.addRow("Date Format ", dateFormatCombo);
		formPanel.addRow("Decimal Places ", decimalsField);
		formPanel.addRow("Percent Decimal Places ", percentDecimalsField);
		formPanel.addRow("Statement Order ", sortOrderCombo);
		formPanel.addRow("Look and Feel ", lookCombo);
		formPanel.addFullRow(openOnStartBox);
		setContentPane(formPanel);
	}

	public final String getDialogId() {
		return "app.12";
	}

	/**
	 * Shows the current options and stores the ones the user accepts.
	 */
	public void open() {
		loadOptions();
		show();
		if (!isConfirmed()) {
			storeOptions();
		}
	}

	private void loadOptions() {
		dateFormatCombo.setSelectedItem(context.findDateFormat(context.getUserProperty("user.date.format")));
		decimalsField.setValue(context.getUserPropertyOrDefault("user.number.decimals", ""));
		percentDecimalsField.setValue(context.getUserPropertyOrDefault("user.number.percent.decimals", ""));
		sortOrderCombo.setSelectedIndex(context.getUserInt("user.statement.sort.order") == -1 ? 1 : 0);
		lookCombo.setSelectedIndex(context.getUserInt(AppContext.getLafProperty()) == 0 ? 0 : 1);
		openOnStartBox.setSelected(context.isUserTrue("user.open.file.on.start.up"));
	}

	private void storeOptions() {
		ComboOption dateFormat = (ComboOption) dateFormatCombo.getSelectedItem();
		if (dateFormat != null) {
			context.setUserProperty("user.date.format", dateFormat.getKey());
		}
		context.setUserProperty("user.number.decimals", decimalsField.getText().trim());
		context.setUserProperty("user.number.percent.decimals", percentDecimalsField.getText().trim());
		context.setUserProperty("user.statement.sort.order", sortOrderCombo.getSelectedIndex() == 1 ? "-1" : "1");
		context.setUserProperty(AppContext.getLafProperty(), String.valueOf(lookCombo.getSelectedIndex()));
		context.setUserProperty("user.open.file.on.start.up", String.valueOf(openOnStartBox.isSelected()));
		context.initDateFormats();
		context.initNumberFormats();
		context.initPercentFormats();
		context.storeUserProperties();
	}
}
