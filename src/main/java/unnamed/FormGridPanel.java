/*
 * Lays out a form on a GridBagLayout. Rows are added in order: either a labelled field in two
 * columns or one component spanning the full width. A shared row counter places each new row below
 * the last. A stretchy empty label at grid row 99 takes up the spare vertical space, so the rows
 * stay packed at the top.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FormGridPanel extends JPanel {

    private int rowIndex = 0;

    public FormGridPanel() {
        addSpacer();
    }

    private void addSpacer() {
        this.setLayout(new GridBagLayout());

        GridBagConstraints spaceCon = new GridBagConstraints();

        spaceCon.gridx = 0;
        // Row 99 keeps the spacer below the form rows as long as fewer than 99 rows are added.
        spaceCon.gridy = 99;
        spaceCon.insets = new Insets(10, 0, 0, 0);
        spaceCon.weighty = 1.0;
        spaceCon.fill = GridBagConstraints.VERTICAL;

        // The empty label gets all the vertical weight, so extra height goes below the rows.
        this.add(new JLabel(), spaceCon);
    }

    public void addFullRow(JComponent component, int alignment) {
        GridBagConstraints fullRowCon = new GridBagConstraints();

        fullRowCon.gridx = 0;
        fullRowCon.gridy = rowIndex;
        fullRowCon.insets = new Insets(10, 10, 0, 10);
        fullRowCon.anchor = GridBagConstraints.CENTER;
        fullRowCon.fill = alignment;
        // REMAINDER lets the component span every column, both label and field. The caller's
        // alignment value is used as the fill mode.
        fullRowCon.gridwidth = GridBagConstraints.REMAINDER;

        this.add(component, fullRowCon);
        rowIndex++;
    }

    public void addLabelledField(String labelText, JComponent field) {
        addLabelledComponent(new JLabel(labelText), field);
    }

    public void addLabelledComponent(JLabel label, JComponent component) {
        GridBagConstraints labelCon = new GridBagConstraints();

        labelCon.gridx = 0;
        labelCon.gridy = rowIndex;
        labelCon.insets = new Insets(10, 10, 0, 0);
        labelCon.anchor = GridBagConstraints.EAST;
        // The label is right-aligned in column 0 and the field left-aligned in column 1, so labels
        // line up against their fields.
        labelCon.fill = GridBagConstraints.NONE;

        this.add(label, labelCon);

        GridBagConstraints componentCon = new GridBagConstraints();

        componentCon.gridx = 1;
        componentCon.gridy = rowIndex;
        componentCon.insets = new Insets(10, 10, 0, 10);
        componentCon.anchor = GridBagConstraints.WEST;
        componentCon.fill = GridBagConstraints.NONE;

        this.add(component, componentCon);
        // Both cells share one row index, so the counter moves on only after the pair is placed.
        rowIndex++;
    }

}
