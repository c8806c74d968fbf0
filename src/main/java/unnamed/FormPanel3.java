package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * grid bag form placed at the west of a border layout
 */
public class FormPanel3 extends JPanel {

    /**
     * fields
     */
    public GridBagConstraints constraints;
    public JPanel formPanel;

    /**
     * form panel constructor
     */
    public FormPanel3(JComponent component) {
        // A lone component is passed as the north component, so it becomes the full-width title
        // row and nothing else is added.
        this((JComponent) component, null, 0, null,
                (JComponent) null, null,
                    (JLabel) null, null);
    }

    /**
     * title and a second row component
     */
    public FormPanel3(JComponent northComponent,
                         JComponent centerComponent) {
        this(northComponent, centerComponent, 0, null, 
                (JComponent) null, null,
                    (JLabel) null, null);
    }

    /**
     * title, second row component and a labelled field
     */
    public FormPanel3(JComponent northComponent,
                         JComponent centerComponent,
                        int labelHeight,
                         JLabel primaryLabel,
                         JComponent comboBox) {
        this(northComponent, centerComponent, labelHeight, 
                 primaryLabel, comboBox, null,
                    (JLabel) null, null);
    }

    /**
     * title, second row component and two labelled fields
     */
    public FormPanel3(JComponent northComponent,
                         JComponent centerComponent,
                         int labelHeight,
                         JLabel primaryLabel,
                         JComponent primaryField,
                         JLabel secondaryLabel,
                         JComponent secondaryField) {
        this(northComponent, centerComponent, labelHeight, 
                 primaryLabel, primaryField, null,
                    secondaryLabel, secondaryField);
    }

    /**
     * title, second row component, a labelled field
     * and an indented field
     */
    public FormPanel3(JComponent northComponent,
                         JComponent centerComponent,
                         int labelHeight,
                         JLabel primaryLabel,
                         JComponent primaryField,
                         JComponent secondaryField) {
        this(northComponent, centerComponent, labelHeight,
                 primaryLabel, primaryField, secondaryField,
                    (JLabel) null, null);
    }


    /**
     * lay out any of the given components that are not null
     *
     * @param northComponent the main form message, or null
     */
    public FormPanel3(JComponent northComponent,
                         JComponent centerComponent,
                         int labelHeight,
                         JLabel primaryLabel,
                         JComponent primaryField,
                         JComponent secondaryField,
                         JLabel secondaryLabel,
                         JComponent secondaryField2) {

        // grid bag layout
        setLayout(new BorderLayout());
        // Only the right edge gets a 5-pixel margin; the cell insets space the other sides.
        setBorder(new EmptyBorder(0,0,0,5));
        this.formPanel = new JPanel(new GridBagLayout());
        // In the WEST slot the grid keeps its preferred width instead of stretching, so the cells
        // stay packed to the left.
        add(formPanel, BorderLayout.WEST);

        // constraints
        this.constraints = new GridBagConstraints();
        // One constraints object is shared by every add method. Insets, anchor and span are
        // overwritten on each add, but grid position carries over from call to call, so call order
        // decides placement.
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridx = 0;
        constraints.gridy = 0;

        // add title
        if (northComponent != null) {
            // The title is in row 0 and spans the remaining columns.
            addFullRow(northComponent);
        }

        // add center component
        constraints.gridx = 0;
        // Everything after the title goes into row 1. The constructor never advances gridy, so the
        // field, the labels and the indented component all share that row.
        constraints.gridy = 1;
        if (centerComponent != null) {
            // addField leaves gridx at 0.
            addField( centerComponent );
        }
        // primaryLabel must be non-null whenever primaryField is given, since addLabeledField
        // reads the label's preferred size.
        if (primaryField != null) {
            addLabeledField(labelHeight, primaryLabel, primaryField);
        }

        // optional fields
        if (secondaryField != null) {
            // Relies on gridx having been left as RELATIVE (-1) by addLabeledField, so the field
            // follows the labelled field in the same row.
            addIndentedField( secondaryField );
        }
        if (secondaryField2 != null) {
            // Same rule applies here: secondaryLabel must be non-null when secondaryField2 is
            // given.
            addLabeledField(labelHeight, secondaryLabel, secondaryField2);
        }
    }


    ////////////////////////////////////////////////////////////////
    //  Methods
    ////////////////////////////////////////////////////////////////

    /**
     * move to next row
     */
    public void nextRow(){
        
        // move to next row for next entry.
        ++constraints.gridy;
        // Column resets to 0 so the next addAtColumn starts at the first cell.
        constraints.gridx = 0;
    }


    /**
     * add a label and
     * value field to the form
     */
    public void addLabeledRow(JLabel label, JComponent component){

        // Label at a 10-pixel left inset, value at 5. addAtColumn advances gridx between them, so
        // they land in adjacent cells.
        addAtColumn( label, 10 );
        addAtColumn( component, 5 );
    }

    /**
     * add a component spanning the rest of the row
     */
    public void addCenteredRow(JComponent component, int topInset, int botInset){

        // Neither gridx nor gridy changes; call nextRow before adding more, since this cell spans
        // to the end of the row.
        constraints.insets = new Insets(topInset, 5, botInset, 0); 
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        formPanel.add(component, constraints);
    }

    /**
     * add a component  to the row at a column offset.
     */
    public void addAtColumn(JComponent component, int offset){

        // The offset is a left inset in pixels, not a column number; the column comes from gridx.
        constraints.insets = new Insets(5, offset, 5, 0); // top,left,bot,right
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        formPanel.add(component, constraints);
        // Advance so the next call lands in the following cell.
        constraints.gridx++;
    }


    /**
     * add full row -- label or title etc
     */
    public void addFullRow(JComponent component){
        
        // The caller sets the row; this spans to the end of it.
        constraints.insets = new Insets(10, 10, 5, 10);
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        formPanel.add(component, constraints);
    }


    /**
     * add a single cell component
     */
    public void addField(JComponent component){

        // the component
        constraints.insets = new Insets(5, 2, 5, 0); // top,left,bot,right
        // Position is left as it stands, so two calls without moving gridx target the same cell.
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        formPanel.add(component, constraints);
    }


    /**
     * add a single cell component with a small indent
     */
    public void addIndentedField(JComponent component){

        // the component
        constraints.insets = new Insets(5, 10, 5, 0); // top,left,bot,right
        // Same as addField but with a 10-pixel left indent instead of 2.
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        formPanel.add(component, constraints);
    }


    /**
     * add a label and its component in the following cells
     */
    public void addLabeledField(int labelHeight, JLabel label, JComponent component) {

        // label size.
        label.setPreferredSize(new Dimension((int)label.getPreferredSize().getWidth(),
                                             labelHeight));

        // label
        constraints.gridx = -1;
        // gridx was just set to RELATIVE (-1), so the label goes right after the last component in
        // the current row. Its height was forced to labelHeight while keeping its preferred width:
        // a 60x16 label with labelHeight 28 becomes 60x28, matching a taller neighbour such as a
        // toolbar.
        constraints.insets = new Insets(5, 10, 5, 0); // top,left,bot,right
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        formPanel.add(label, constraints);

        // the component
        constraints.gridx = -1;
        // Follows the label with a 5-pixel gap. It anchors NORTHWEST while the label is vertically
        // centred (WEST).
        constraints.insets = new Insets(5, 5, 5, 0); // top,left,bot,right
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        // gridx stays RELATIVE afterwards, so later single-cell adds continue the row.
        formPanel.add(component, constraints);
    }

}
