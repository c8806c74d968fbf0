package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * First step of the import wizard: how the file is split into fields (delimiters,
 * text qualifier) and the row the import starts at. Each change re-reads the file.
 */
public class FieldHeaderPanel extends SettingsPanel {
    private static final String[] QUOTE_NAMES = {"\"", "'", "None"};
    private FileImportPanel importPanel;
    private DelimiterSettings settings;
    private JPanel panel;
    private JCheckBox[] delimiterBoxes = {
        new JCheckBox("Comma ','"), new JCheckBox("Tab"), new JCheckBox("Semicolon ';'"),
        new JCheckBox("Space"), new JCheckBox("Other ")};
    private JTextField otherField = new BoundedTextField(2, 1, 0);
    private JComboBox quoteCombo = new JComboBox(QUOTE_NAMES);
    private JTextField startRowField = new BoundedTextField(4, 3);
    private ActionListener changeListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            FieldHeaderPanel.this.applySettings();
        }
    };

    public FieldHeaderPanel(FileImportPanel importPanel, DelimiterSettings settings) {
        super(importPanel);
        this.importPanel = importPanel;
        this.settings = settings;
        layoutComponents();
        loadSettings();
        for (int i = 0; i < this.delimiterBoxes.length; i++) {
            this.delimiterBoxes[i].addActionListener(this.changeListener);
        }
        this.otherField.addActionListener(this.changeListener);
        this.quoteCombo.addActionListener(this.changeListener);
        this.startRowField.addActionListener(this.changeListener);
        FocusAdapter focusListener = new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                FieldHeaderPanel.this.applySettings();
            }
        };
        this.otherField.addFocusListener(focusListener);
        this.startRowField.addFocusListener(focusListener);
        add(this.panel);
    }

    public void onReset() {
        loadSettings();
    }

    private void loadSettings() {
        for (int i = 0; i < this.delimiterBoxes.length; i++) {
            this.delimiterBoxes[i].setSelected(this.settings.hasDelimiter(i));
        }
        this.otherField.setText(this.settings.hasDelimiter(4) ? String.valueOf(this.settings.getDelimiter(4)) : "");
        Character[] quotes = this.settings.getQuoteChars();
        for (int i = 0; i < quotes.length; i++) {
            if (quotes[i].charValue() == this.settings.getQuoteChar()) {
                this.quoteCombo.setSelectedIndex(i);
            }
        }
        this.startRowField.setText(String.valueOf(this.settings.getStartRow()));
    }

    /**
     * Copies the controls into the settings and re-reads the file with them.
     */
    private void applySettings() {
        for (int i = 0; i < 4; i++) {
            if (this.delimiterBoxes[i].isSelected()) {
                this.settings.resetDelimiter(i);
            } else {
                this.settings.clearDelimiter(i);
            }
        }
        String other = this.otherField.getText();
        if (this.delimiterBoxes[4].isSelected() && other.length() > 0) {
            this.settings.setDelimiter(4, other.charAt(0));
        } else {
            this.settings.clearDelimiter(4);
        }
        this.settings.setQuoteChar(this.settings.getQuoteChars()[this.quoteCombo.getSelectedIndex()].charValue());
        try {
            int row = Integer.parseInt(this.startRowField.getText().trim());
            this.settings.setStartRow(row < 1 ? 1 : row);
        } catch (NumberFormatException e) {
            this.startRowField.setText(String.valueOf(this.settings.getStartRow()));
        }
        try {
            this.importPanel.loadRecords();
        } catch (IOException e) {
            this.importPanel.setStatus(e.getMessage());
        }
    }

    private void layoutComponents() {
        Box delimiterBox = new Box(BoxLayout.X_AXIS);
        delimiterBox.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Delimiters"));
        for (int i = 0; i < this.delimiterBoxes.length; i++) {
            delimiterBox.add(this.delimiterBoxes[i]);
            delimiterBox.add(Box.createHorizontalStrut(10));
        }
        delimiterBox.add(this.otherField);
        this.panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 10, 5, 10);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        this.panel.add(delimiterBox, c);
        c.gridwidth = 1;
        c.gridy = 1;
        this.panel.add(new JLabel("Text Qualifier "), c);
        c.gridx = 1;
        this.panel.add(this.quoteCombo, c);
        c.gridx = 0;
        c.gridy = 2;
        this.panel.add(new JLabel("Start Import at Row "), c);
        c.gridx = 1;
        this.panel.add(this.startRowField, c);
    }
}
