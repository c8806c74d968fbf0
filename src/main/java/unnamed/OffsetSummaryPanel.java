/*
 * Loan statement report panel that shows offset totals next to its table. Its flags turn off
 * tolerance, effective date and collapsing, and turn on day count, days-in-year, the table and an
 * extra panel. The main component comes from a Calculator stored under PROP_ADVLNRPTFCD in the
 * inherited properties. createExtraPanel builds three caption/value label pairs, setStatements
 * totals the ledger rows into the value labels, and addExtraRows copies all six labels into
 * ColumnSpec entries. The labels exist only after createExtraPanel, so it must run before
 * setStatements and addExtraRows.
 */
package unnamed;

import java.awt.FlowLayout;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class OffsetSummaryPanel extends LoanStatementPanel2
{
    /**
     * Caption labels whose text is read from resources in createExtraPanel; addExtraRows reuses
     * their text and current width.
     */
    private JLabel intBeforeOffsetLabel;
    private JLabel offsetSavingLabel;
    private JLabel allowableOffsetLabel;
    /**
     * Value labels start out empty in createExtraPanel and receive formatted totals in
     * setStatements.
     */
    private JLabel offsetValueLabel;
    private JLabel intBeforeOffsetValueLabel;
    private JLabel allowableValueLabel;

    public OffsetSummaryPanel(AppContext context)
    {
        super(context, "lnn.12");
    }

    public boolean showsTolerance() {
        return false;
    }

    public boolean showsDayCount() {
        return true;
    }

    public boolean showsDaysInYear() {
        return true;
    }

    public boolean isCollapsible() {
        return false;
    }
    public JComponent createMainComponent()
    {
        Calculator reportCalculator = (Calculator)properties.get("PROP_ADVLNRPTFCD"); // Gets calculator object.
        // Fails at once with a RuntimeException when no Calculator is registered, instead of
        // returning a null component.
        if (reportCalculator == null) {
        	throw new RuntimeException("RCRM.cTP oAF null");
        }
        // The calculator builds the panel from the shared properties and the inherited tolerance
        // value.
        return reportCalculator.createPanel(properties, tolerance);
      
    }
    
    public Collection getStatementList() {
        // Limits the inherited statement set to the inherited start and end bounds, both in
        // milliseconds.
        return statementSet.getStatements(startDateMs, endDateMs);
    }

    public boolean showsEffectiveDate() {
        return false;
    }

    public String getResourceString(String key) {
        return AppContext.getIdMessage(propertyKey, key);
    }

    public boolean hasTable() {
        return true;
    }

    public boolean hasExtraPanel() {
        return true;
    }

    public JComponent createExtraPanel() {
        intBeforeOffsetLabel = new JLabel(AppContext.getIdMessage(propertyKey, "hdr.total.int.before.offset.txt"));
        offsetSavingLabel = new JLabel(AppContext.getIdMessage(propertyKey, "hdr.total.offset.saving.txt"));
        allowableOffsetLabel = new JLabel(AppContext.getIdMessage(propertyKey, "hdr.total.allowable.offset.txt"));

    	offsetValueLabel = new JLabel("");
        intBeforeOffsetValueLabel = new JLabel("");
        allowableValueLabel = new JLabel("");

        offsetValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        intBeforeOffsetValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        allowableValueLabel.setHorizontalAlignment(SwingConstants.LEFT);

        // Set the values as plain font.
        UiUtils.setPlainFont(offsetValueLabel);
        UiUtils.setPlainFont(intBeforeOffsetValueLabel);
        UiUtils.setPlainFont(allowableValueLabel);

        // Left-aligned FlowLayout with a 5-pixel horizontal gap and no vertical gap, so the six
        // labels run on one line in add order: caption, value, caption, value, caption, value.
        JPanel extraPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        extraPnl.add(intBeforeOffsetLabel);
        // An empty border of 10 pixels on the left and 35 on the right separates each value from
        // its caption and from the next caption.
        offsetValueLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));
        extraPnl.add(offsetValueLabel);
        extraPnl.add(offsetSavingLabel);

        intBeforeOffsetValueLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));
        extraPnl.add(intBeforeOffsetValueLabel);
        extraPnl.add(allowableOffsetLabel);

        allowableValueLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));
        extraPnl.add(allowableValueLabel);

        return extraPnl;
    }

    public void setStatements(Collection collectionOfStmts) {
        double offsetSaving;
        double totalOffSetSaving = -0.0D;
        double totalIntBeforeOffset = -0.0D;
        double totalAllowableOffset = 0.0D;
        int statDayCount;

        // All totals and the count are reset here, so a null or empty collection shows zero totals
        // and a count of 0.
        statDayCount = 0;
        totalOffSetSaving = -0.0D;
        totalIntBeforeOffset = -0.0D;
        totalAllowableOffset = 0.0D;
        offsetSaving = 0.0D;
        if (collectionOfStmts != null && collectionOfStmts.size() != 0) {
            // The count shown in the day count field is the number of elements in the collection.
            statDayCount = collectionOfStmts.size();
            Iterator iterator = collectionOfStmts.iterator();
            while (iterator.hasNext()) {
                // Each element must be a LedgerRow, or the cast throws ClassCastException.
                LedgerRow statData = (LedgerRow) iterator.next();
                // Per-row saving is the allowable offset minus the available interest; for
                // example, an allowable offset of 12.50 and interest of 10.00 add 2.50 to the
                // running saving total.
                offsetSaving = statData.getAllowableOffset() - statData.getAvailableInterest();
                totalOffSetSaving = totalOffSetSaving + offsetSaving;
                totalIntBeforeOffset = totalIntBeforeOffset + statData.getAvailableInterest();
                totalAllowableOffset = totalAllowableOffset + statData.getAllowableOffset();
            }
        }
        // These labels are null until createExtraPanel has run, so calling this method earlier
        // throws NullPointerException.
        offsetValueLabel.setText(AppContext.formatSigned(totalIntBeforeOffset));
        intBeforeOffsetValueLabel.setText(AppContext.formatSigned(totalOffSetSaving));
        allowableValueLabel.setText(AppContext.formatSigned(totalAllowableOffset));

        dayCountValue.setText(String.valueOf(statDayCount));
    }

    public int extraRowCount() {
        // Equals the number of ColumnSpec entries that addExtraRows writes.
        return 6;
    }

    /**
     * Writes six entries at columnIndex + 1 through columnIndex + 6 and returns the last index
     * written. columnIndex must be at least 1 because entry columnIndex - 1 is read, and the array
     * must have room for the six new entries.
     */
    public int addExtraRows(ColumnSpec[] columns, int columnIndex, int top, int gap, int height) {
        int columnPos;

        columnPos = top;
        // One fourth argument is shared by all six entries: the previous entry's max width plus
        // its alignment plus gap, for example 120 + 4 + 6 = 130.
        int rowPos = columns[columnIndex - 1].getMaxWidth() + columns[columnIndex - 1].getAlignment() + gap;
        columns[++columnIndex] = new ColumnSpec(intBeforeOffsetLabel.getText(), true, columnPos, rowPos, intBeforeOffsetLabel.getWidth() + 2, height, 2);
        // Each following third argument comes from the entry just written: its min width plus
        // padding, with 10 extra pixels after a caption. Captions pass true, values pass false,
        // and each width is the label's current width plus 2.
        int left = columns[columnIndex].getMinWidth() + columns[columnIndex].getPadding() + 10;
        columns[++columnIndex] = new ColumnSpec(offsetValueLabel.getText(), false, left, rowPos, offsetValueLabel.getWidth() + 2, height, 2);
        left = columns[columnIndex].getMinWidth() + columns[columnIndex].getPadding();
        columns[++columnIndex] = new ColumnSpec(offsetSavingLabel.getText(), true, left, rowPos, offsetSavingLabel.getWidth() + 2, height, 4);
        left = columns[columnIndex].getMinWidth() + columns[columnIndex].getPadding() + 10;
        columns[++columnIndex] = new ColumnSpec(intBeforeOffsetValueLabel.getText(), false, left, rowPos, intBeforeOffsetValueLabel.getWidth() + 2, height, 2);
        left = columns[columnIndex].getMinWidth() + columns[columnIndex].getPadding();
        columns[++columnIndex] = new ColumnSpec(allowableOffsetLabel.getText(), true, left, rowPos, allowableOffsetLabel.getWidth() + 2, height, 4);
        left = columns[columnIndex].getMinWidth() + columns[columnIndex].getPadding() + 10;
        columns[++columnIndex] = new ColumnSpec(allowableValueLabel.getText(), false, left, rowPos, allowableValueLabel.getWidth() + 2, height, 2);
        return columnIndex;
    }
}
