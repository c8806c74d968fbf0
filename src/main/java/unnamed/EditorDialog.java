package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The user options dialog (menu action MA_VOA): date and number formats, statement
 * sort order, look and feel, title size, colours, data folder and whether the last
 * workbook opens on start-up. The choices are stored in the user.* properties the
 * program reads; formats, look and feel and the statement order apply at once, title
 * size and colours to the windows built after the change (at the latest on the next start).
 */
public class EditorDialog extends ConfirmDialog {

	private static final String[] SORT_ORDERS = {"Oldest first", "Newest first"};
	private static final String[] LOOKS = {"System", "Java"};
	private static final String[] COLOR_KEYS = {"user.offset.account.color", "user.bal.tran.color",
			"user.int.tran.color", "user.tran.match.color", "user.tran.no.match.color"};
	private static final String[] COLOR_NAMES = {"Offset Account Colour ", "Balance Transaction Colour ",
			"Interest Transaction Colour ", "Matched Transaction Colour ", "Unmatched Transaction Colour "};

	private FormPanel formPanel = new FormPanel();
	private JComboBox dateFormatCombo;
	private BoundedTextField decimalsField = new BoundedTextField(2, 1);
	private BoundedTextField percentDecimalsField = new BoundedTextField(2, 1);
	private JComboBox sortOrderCombo = new JComboBox(SORT_ORDERS);
	private JComboBox lookCombo = new JComboBox(LOOKS);
	private JCheckBox openOnStartBox = new JCheckBox("Open the last workbook on start-up");
	private BoundedTextField titleSizeField = new BoundedTextField(4, 4);
	private JButton[] colorButtons = new JButton[COLOR_KEYS.length];
	private JTextField dataDirField = new JTextField(20);

	public EditorDialog(AppContext context, Frame owner) {
		super(context, owner, AppContext.getIdMessage("app.12", "title"));
		setResizable(false);
		dateFormatCombo = new JComboBox(context.getDateFormatOptions());
		formPanel.addRow("Date Format ", dateFormatCombo);
		formPanel.addRow("Decimal Places ", decimalsField);
		formPanel.addRow("Percent Decimal Places ", percentDecimalsField);
		formPanel.addRow("Statement Order ", sortOrderCombo);
		formPanel.addRow("Look and Feel ", lookCombo);
		formPanel.addRow("Title Size ", titleSizeField);
		for (int i = 0; i < COLOR_KEYS.length; i++) {
			colorButtons[i] = createColorButton(COLOR_NAMES[i].trim());
			formPanel.addRow(COLOR_NAMES[i], colorButtons[i]);
		}
		JButton browseButton = new JButton("...");
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser(dataDirField.getText());
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (chooser.showOpenDialog(EditorDialog.this) == JFileChooser.APPROVE_OPTION) {
					dataDirField.setText(chooser.getSelectedFile().getPath());
				}
			}
		});
		JPanel dataDirPanel = new JPanel(new BorderLayout(4, 0));
		dataDirPanel.add(dataDirField, BorderLayout.CENTER);
		dataDirPanel.add(browseButton, BorderLayout.EAST);
		formPanel.addRow("Data Folder ", dataDirPanel);
		formPanel.addFullRow(openOnStartBox);
		setContentPane(formPanel);
	}

	public final String getDialogId() {
		return "app.12";
	}

	private JButton createColorButton(final String name) {
		final JButton button = new JButton("      ");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color color = JColorChooser.showDialog(EditorDialog.this, name, button.getBackground());
				if (color != null) {
					button.setBackground(color);
				}
			}
		});
		return button;
	}

	/**
	 * Shows the current options and stores the ones the user accepts.
	 */
	public void open() {
		loadOptions();
		show();
		if (!isCancelled()) {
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
		titleSizeField.setValue(context.getUserPropertyOrDefault("user.title.size", ""));
		for (int i = 0; i < COLOR_KEYS.length; i++) {
			colorButtons[i].setBackground(UiUtils.parseColor(context.getUserProperty(COLOR_KEYS[i])));
		}
		dataDirField.setText(context.getUserPropertyOrDefault("user.data.dir", ""));
	}

	private void storeOptions() {
		ComboOption dateFormat = (ComboOption) dateFormatCombo.getSelectedItem();
		if (dateFormat != null) {
			context.setUserProperty("user.date.format", dateFormat.getKey());
		}
		context.setUserProperty("user.number.decimals", decimalsField.getText().trim());
		context.setUserProperty("user.number.percent.decimals", percentDecimalsField.getText().trim());
		String sortOrder = context.getUserProperty("user.statement.sort.order");
		context.setUserProperty("user.statement.sort.order", sortOrderCombo.getSelectedIndex() == 1 ? "-1" : "1");
		context.setUserProperty(AppContext.getLafProperty(), String.valueOf(lookCombo.getSelectedIndex()));
		context.setUserProperty("user.open.file.on.start.up", String.valueOf(openOnStartBox.isSelected()));
		context.setUserProperty("user.title.size", titleSizeField.getText().trim());
		for (int i = 0; i < COLOR_KEYS.length; i++) {
			Color color = colorButtons[i].getBackground();
			context.setUserProperty(COLOR_KEYS[i], color.getRed() + "," + color.getGreen() + "," + color.getBlue());
		}
		context.setUserProperty("user.data.dir", dataDirField.getText().trim());
		context.initDateFormats();
		context.initNumberFormats();
		context.initPercentFormats();
		context.storeUserProperties();
		AppContext.setLookAndFeel(lookCombo.getSelectedIndex());
		SwingUtilities.updateComponentTreeUI(getOwner());
		if (!context.getUserProperty("user.statement.sort.order").equals(sortOrder)) {
			GoNameOptions.getInstance(context).setValue(Collections.singletonList("OPTION_STMSRTORD"));
		}
		getOwner().repaint();
	}
}
