/*
 * A Swing settings panel that lets the user pick which file column feeds one import field,
 * identified by columnIndex, and tune how that column's text is read, previewing the first
 * record's value and its parsed result. The constructor builds the widgets, listeners and GridBag
 * layout, adding date format and separator controls only when the model reports a date filter for
 * this field, and currency and sign controls only for a plain filter. Each listener writes its
 * choice into the shared TransactionPanelBase arrays at columnIndex, then reloads the controls and
 * recomputes the preview so the screen mirrors the model. refresh() pulls the model's stored state
 * back into the controls.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ColumnFormatPanel extends SettingsPanel {
    private static final Color GREEN_COLOR = new Color(0, 128, 0);
    private static final Color RED_COLOR = Color.RED;
    private JLabel headerLabel;
    private JLabel columnNumberLabel;
    /**
     * Holds the chosen column number; applyColumn only stores values from 1 up to the sample
     * table's column count minus one, or -1 when the text is not a number.
     */
    private JTextField columnField = new JTextField("", 2);
    private JLabel sampleTitleLabel = new JLabel("Sample ");
    private JLabel sampleLabel = new JLabel("");
    private JLabel resultLabel = new JLabel("");
    private JPanel panel;
    private JLabel dateFormatLabel = new JLabel("Date Format ");
    private JComboBox dateFormatCombo;
    private Box separatorBox = new Box(BoxLayout.X_AXIS);
    private JCheckBox noneCheckBox = new JCheckBox("None");
    private JCheckBox backSlashCheckBox = new JCheckBox("BackSlash '\\'");
    private JCheckBox forwardSlashCheckBox = new JCheckBox("ForwardSlash '/'");
    private JCheckBox spaceCheckBox = new JCheckBox("Space");
    private JLabel otherLabel = new JLabel("Other ");
    private JTextField otherField = new BoundedTextField(2, 1, 0);
    private JCheckBox reverseSignCheckBox = new JCheckBox("Reverse the sign on the amount (ie multiply by -1)");
    private JLabel currencyLabel = new JLabel("Currency Symbol");
    private JTextField currencyField = new JTextField("", 2);
    private JLabel optionalLabel = new JLabel("(optional)");
    private TransactionPanelBase model;
    /**
     * Index shared by every model array this panel reads or writes (positions, date filters,
     * signs, currencies, display names), so it selects which field is being edited.
     */
    private int columnIndex;
    /**
     * Enter commits the typed number, then redisplays from the stored position so a clamped or
     * rejected entry shows as it was saved.
     */
    private ActionListener columnActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            ColumnFormatPanel.this.applyColumn();
            ColumnFormatPanel.this.resetSample();
        }
    };
    /**
     * Losing focus commits the same way, so leaving the field without pressing Enter still saves
     * the column.
     */
    private FocusListener columnFocusListener = new FocusAdapter() {
        public void focusLost(FocusEvent e) {
            ColumnFormatPanel.this.applyColumn();
            ColumnFormatPanel.this.resetSample();
        }
    };
    /**
     * The combo already shows the chosen order, so only the preview is recomputed, not the
     * controls.
     */
    private ActionListener dateFormatListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            ColumnFormatPanel.this.model.getDateFilters()[ColumnFormatPanel.this.columnIndex].setOrder((String) ColumnFormatPanel.this.dateFormatCombo.getSelectedItem());
            ColumnFormatPanel.this.updateResult();
        }
    };
    /**
     * The sign is stored as -1 or 1 and multiplies the parsed amount in updateResult; loadCurrency
     * then resyncs the checkbox and preview from the model.
     */
    private ActionListener reverseSignListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (ColumnFormatPanel.this.reverseSignCheckBox.isSelected()) {
                ColumnFormatPanel.this.model.getSigns()[ColumnFormatPanel.this.columnIndex] = -1;
            } else {
                ColumnFormatPanel.this.model.getSigns()[ColumnFormatPanel.this.columnIndex] = 1;
            }
            ColumnFormatPanel.this.loadCurrency();
        }
    };
    /**
     * The currency text is committed only on focus loss; pressing Enter in the field stores
     * nothing.
     */
    private FocusListener currencyFocusListener = new FocusAdapter() {
        public void focusLost(FocusEvent e) {
            ColumnFormatPanel.this.model.getCurrencies()[ColumnFormatPanel.this.columnIndex] = ColumnFormatPanel.this.currencyField.getText();
            ColumnFormatPanel.this.loadCurrency();
        }
    };
    /**
     * One listener instance serves all four separator checkboxes and the Other field;
     * applySeparator tells them apart by component name.
     */
    private ActionListener separatorActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            ColumnFormatPanel.this.applySeparator(e);
        }
    };
    private FocusListener separatorFocusListener = new FocusAdapter() {
        public void focusLost(FocusEvent e) {
            ColumnFormatPanel.this.applySeparator(e);
        }
    };

    /**
     * Order matters: the date combo must exist before addListeners registers on it and
     * layoutComponents adds it, and createLabels must run before layoutComponents uses
     * headerLabel; layoutComponents creates the panel added last.
     */
    public ColumnFormatPanel(WizardDialog wizardDialog, int columnIndex, TransactionPanelBase model) {
        super(wizardDialog);
        this.columnIndex = columnIndex;
        this.model = model;
        if (model.isDateFilter(columnIndex)) {
            createDateFormatCombo();
            layoutSeparators();
        }
        createLabels();
        addListeners();
        layoutComponents();
        add(panel);
    }

    public void refresh() {
        showSample(this.model.getPosition(this.columnIndex));
        if (this.model.isDateFilter(this.columnIndex)) {
            loadSeparator();
        }
        if (this.model.isPlainFilter(this.columnIndex)) {
            loadCurrency();
        }
    }

    /**
     * A column of -1 means unassigned and blanks both the number and the sample. Otherwise the
     * value comes from that column of the wizard's first record; any failure there, such as no
     * records or a row too short, yields an empty sample, which makes updateResult clear the
     * result.
     */
    public void showSample(int column) {
        String sample;
        if (column == -1) {
            this.columnField.setText("");
            this.sampleLabel.setText("");
        } else {
            this.columnField.setText(String.valueOf(column));
            try {
                sample = (String) ((ArrayList) ((FileImportPanel) this.wizard).getRecords().get(0)).get(column);
                // Long values are cut to 30 characters, e.g. a 40 character value shows its first
                // 27 characters plus "...".
                if (sample.length() > 30) {
                    sample = new StringBuffer().append(sample.substring(0, 27)).append("...").toString();
                }
            } catch (Exception e) {
                sample = "";
            }
            this.sampleLabel.setText(sample);
        }
        updateResult();
    }

    /**
     * Discards whatever is typed in the column field and shows the position the model has stored.
     */
    public void resetSample() {
        showSample(this.model.getPosition(this.columnIndex));
    }

    /**
     * Only a stored sign of -1 ticks the box; any other value leaves it clear.
     */
    private void loadCurrency() {
        if (this.model.getSigns()[this.columnIndex] == -1) {
            this.reverseSignCheckBox.setSelected(true);
        } else {
            this.reverseSignCheckBox.setSelected(false);
        }
        this.currencyField.setText(this.model.getCurrencies()[this.columnIndex]);
        updateResult();
        this.wizard.repaint();
    }

    private void loadSeparator() {
        String separator = this.model.getDateFilters()[this.columnIndex].getSeparator();
        // All choices are cleared first so exactly one shows selected, making the checkboxes act
        // as a single choice group.
        this.noneCheckBox.setSelected(false);
        this.backSlashCheckBox.setSelected(false);
        this.forwardSlashCheckBox.setSelected(false);
        this.spaceCheckBox.setSelected(false);
        this.otherField.setText("");
        if (separator == null || "".equals(separator)) {
            this.noneCheckBox.setSelected(true);
        } else if ("\\".equals(separator)) {
            this.backSlashCheckBox.setSelected(true);
        } else if ("/".equals(separator)) {
            this.forwardSlashCheckBox.setSelected(true);
        } else if (" ".equals(separator)) {
            this.spaceCheckBox.setSelected(true);
        } else {
            this.otherField.setText(separator);
        }
        updateResult();
    }

    public void setColumn(int newPosition) {
        // Choosing the column that is already assigned clears the assignment
        if (newPosition == this.model.getPosition(this.columnIndex)) {
            newPosition = -1;
        }
        // showSample writes the new number, or blank for -1, into the field and applyColumn reads
        // it back; e.g. with 3 stored, choosing 3 blanks the field, parsing fails and the position
        // becomes -1.
        showSample(newPosition);
        applyColumn();
    }

    /**
     * The local columnIndex shadows the field: the final setPosition keys by this.columnIndex and
     * stores the local value. E.g. with 6 table columns, highestIndex is 5, so typing 9 stores 5,
     * typing 0 or -2 stores 1, and blank or non-numeric text stores -1.
     */
    public void applyColumn() {
        int columnIndex;
        try {
            int highestIndex = ((FileImportPanel) this.wizard).getSampleTable().getTable().getColumnCount() - 1;
            columnIndex = Integer.parseInt(this.columnField.getText().trim());
            if (columnIndex > highestIndex) {
                columnIndex = highestIndex;
            } else if (columnIndex < 1) {
                columnIndex = 1;
            }
            // Release the column from whichever field held it before
            int existing = this.model.indexOfPosition(columnIndex);
            if (existing != -1) {
                this.model.clearPosition(existing);
            }
            showSample(columnIndex);
        } catch (NumberFormatException e) {
            columnIndex = -1;
            showSample(columnIndex);
        }
        this.model.setPosition(this.columnIndex, columnIndex);
    }

    /**
     * The result label is driven by the displayed sample text, so it must run after sampleLabel is
     * set.
     */
    private void updateResult() {
        String sample = this.sampleLabel.getText();
        if (sample == null || "".equals(sample)) {
            this.resultLabel.setText("");
            return;
        }
        if (this.model.isDateFilter(this.columnIndex)) {
            try {
                // Success shows the date in green after "  =  "; a ParseException shows a red X.
                Date result = this.model.getDateFilters()[this.columnIndex].parse(sample);
                this.resultLabel.setText(new StringBuffer().append("  =  ").append(DateUtils.formatDate(result)).toString());
                this.resultLabel.setForeground(GREEN_COLOR);
            } catch (ParseException e) {
                this.resultLabel.setText("  X  ");
                this.resultLabel.setForeground(RED_COLOR);
            }
        }
        // If a field were both a date and a plain filter, this amount result would overwrite the
        // date result.
        if (this.model.isPlainFilter(this.columnIndex)) {
            try {
                // Any exception from parsing counts as a failure; e.g. if parseAmount returns 12.5
                // and the sign is -1, the label reads "  =  -12.5".
                double result2 = this.model.parseAmount(this.currencyField.getText(), sample) * ((double) this.model.getSigns()[this.columnIndex]);
                this.resultLabel.setText(new StringBuffer().append("  =  ").append(result2).toString());
                this.resultLabel.setForeground(GREEN_COLOR);
            } catch (Exception e2) {
                this.resultLabel.setText("  X  ");
                this.resultLabel.setForeground(RED_COLOR);
            }
        }
    }

    private void createLabels() {
        // The header text is the shared header prefix followed by this field's display name from
        // the model.
        this.headerLabel = new JLabel(new StringBuffer().append(UiUtils.getDefaultHtmlHeader()).append(this.model.getDisplayNames()[this.columnIndex]).toString());
        this.columnNumberLabel = new JLabel("Column Number   ");
    }

    /**
     * Row 0 holds the header, row 1 the column number, sample and result, and the counter i then
     * stacks the date rows and amount rows below only for sections the field uses. The single
     * constraints object is reused, so insets and weights are reset after each change.
     */
    public void layoutComponents() {
        this.panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.ipadx = 0;
        c.ipady = 0;
        c.weightx = 0.0d;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5, 10, 5, 10);
        int i = 0;
        c.weightx = 1.0d;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = i;
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the header spans the whole row.
        c.gridwidth = 0;
        this.panel.add(this.headerLabel, c);
        c.weightx = 0.0d;
        c.fill = GridBagConstraints.NONE;
        i++;
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = i;
        c.gridwidth = 1;
        this.panel.add(this.columnNumberLabel, c);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 1;
        c.gridy = i;
        this.panel.add(this.columnField, c);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 2;
        c.gridy = i;
        c.gridwidth = 1;
        this.panel.add(this.sampleTitleLabel, c);
        c.insets = new Insets(5, 5, 5, 5);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 3;
        c.gridy = i;
        c.gridwidth = 1;
        this.panel.add(this.sampleLabel, c);
        c.insets = new Insets(5, 0, 5, 5);
        // The result label takes the spare horizontal space and ends the row.
        c.weightx = 1.0d;
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 4;
        c.gridy = i;
        c.gridwidth = 0;
        this.panel.add(this.resultLabel, c);
        c.insets = new Insets(5, 10, 5, 10);
        c.weightx = 0.0d;
        if (this.model.isDateFilter(this.columnIndex)) {
            i++;
            c.anchor = GridBagConstraints.WEST;
            c.gridx = 0;
            c.gridy = i;
            c.gridwidth = 0;
            this.panel.add(this.dateFormatLabel, c);
            c.anchor = GridBagConstraints.WEST;
            c.gridx = 1;
            c.gridy = i;
            this.panel.add(this.dateFormatCombo, c);
            i++;
            c.insets = new Insets(5, 5, 5, 10);
            c.anchor = GridBagConstraints.WEST;
            c.gridx = 0;
            c.gridy = i;
            c.gridwidth = 0;
            this.panel.add(this.separatorBox, c);
            c.insets = new Insets(5, 10, 5, 10);
        }
        if (this.model.isPlainFilter(this.columnIndex)) {
            i++;
            c.anchor = GridBagConstraints.WEST;
            c.gridx = 0;
            c.gridy = i;
            c.gridwidth = 1;
            this.panel.add(this.currencyLabel, c);
            c.anchor = GridBagConstraints.WEST;
            c.gridx = 1;
            c.gridy = i;
            this.panel.add(this.currencyField, c);
            c.anchor = GridBagConstraints.WEST;
            c.gridx = 2;
            c.gridy = i;
            c.gridwidth = 1;
            this.panel.add(this.optionalLabel, c);
            i++;
            c.anchor = GridBagConstraints.WEST;
            c.gridx = 0;
            c.gridy = i;
            c.gridwidth = 0;
            this.panel.add(this.reverseSignCheckBox, c);
        }
    }

    /**
     * Lays the choices out left to right with 10 pixel gaps, with the Other label and field last,
     * inside a titled etched border.
     */
    private void layoutSeparators() {
        this.separatorBox.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Date Separator"));
        this.separatorBox.add(this.noneCheckBox);
        this.separatorBox.add(Box.createHorizontalStrut(10));
        this.separatorBox.add(this.backSlashCheckBox);
        this.separatorBox.add(Box.createHorizontalStrut(10));
        this.separatorBox.add(this.forwardSlashCheckBox);
        this.separatorBox.add(Box.createHorizontalStrut(10));
        this.separatorBox.add(this.spaceCheckBox);
        this.separatorBox.add(Box.createHorizontalStrut(10));
        this.separatorBox.add(this.otherLabel);
        this.separatorBox.add(this.otherField);
    }

    private void createDateFormatCombo() {
        // The combo lists DateFormatter.ORDERS and preselects the stored order only when one
        // exists; the model itself is not written here.
        this.dateFormatCombo = new JComboBox<>(DateFormatter.ORDERS);
        String format = this.model.getDateFilters()[this.columnIndex].getOrder();
        if (format != null) {
            this.dateFormatCombo.setSelectedItem(format);
        }
    }

    private void applySeparator(EventObject e) {
        String separator = null;
        // Each separator control carries its choice number as its component name
        int selection = Integer.parseInt(((Component) e.getSource()).getName());
        if (selection == 0) {
            separator = "";
        } else if (selection == 1) {
            separator = "\\";
        } else if (selection == 2) {
            separator = "/";
        } else if (selection == 3) {
            separator = " ";
        } else if (selection == 4) {
            // Only the Other field carries name 4, so the cast to JTextField holds; an empty Other
            // entry becomes null and leaves the model unchanged.
            separator = ((JTextField) e.getSource()).getText();
            if ("".equals(separator)) {
                separator = null;
            }
        }
        if (separator != null) {
            this.model.getDateFilters()[this.columnIndex].setSeparator(separator);
        }
        // Reloading from the model means clicking an already ticked box re-ticks it, so the group
        // can never be left with nothing chosen.
        loadSeparator();
    }

    /**
     * Names 0 to 4 must match the branches in applySeparator; date listeners are added only for
     * date filters because the combo exists only then.
     */
    public void addListeners() {
        this.columnField.addActionListener(this.columnActionListener);
        this.columnField.addFocusListener(this.columnFocusListener);
        if (this.model.isDateFilter(this.columnIndex)) {
            this.noneCheckBox.setName(String.valueOf(0));
            this.noneCheckBox.addActionListener(this.separatorActionListener);
            this.backSlashCheckBox.setName(String.valueOf(1));
            this.backSlashCheckBox.addActionListener(this.separatorActionListener);
            this.forwardSlashCheckBox.setName(String.valueOf(2));
            this.forwardSlashCheckBox.addActionListener(this.separatorActionListener);
            this.spaceCheckBox.setName(String.valueOf(3));
            this.spaceCheckBox.addActionListener(this.separatorActionListener);
            this.otherField.setName(String.valueOf(4));
            this.otherField.addActionListener(this.separatorActionListener);
            this.otherField.addFocusListener(this.separatorFocusListener);
            this.dateFormatCombo.addActionListener(this.dateFormatListener);
        }
        if (this.model.isPlainFilter(this.columnIndex)) {
            this.reverseSignCheckBox.addActionListener(this.reverseSignListener);
            this.currencyField.addFocusListener(this.currencyFocusListener);
        }
    }
}
