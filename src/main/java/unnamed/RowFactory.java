/*
 * Abstract base for a row type: it reports whether it is available, gives a label, builds and
 * wires its panel, editor and summary components, and creates row arrays. The accessors read those
 * arrays by fixed position and cast without checks, so createRow and createRowWithFlag must keep
 * that layout. Otherwise a wrong type fails with ClassCastException, a short array fails on its
 * index, and a null at index 0 or 2 fails when unboxed.
 */
package unnamed;

import javax.swing.JComponent;

import lnn.data.account.LoanAccount;

public abstract class RowFactory {

    /**
     * Worked out once, when the class is initialised.
     */
    public static final String TITLE = UiUtils.getDefaultHtmlHeader();

    public abstract boolean isAvailable();
    public abstract String getLabel(AppContext context);
    public abstract JComponent createPanel(AppContext context);
    public abstract void attachListener(JComponent uiComponent, RowListener listener);
    public abstract Object[] createRow(String dateText, AppContext dim, LoanAccount kit, double balance, String byCaptionText, int level);
    public abstract Object[] createRowWithFlag(String dateText, AppContext dim, LoanAccount kit, double balance, String byCaptionText, int level, boolean flag);

    public String getLabelText(Object[] r) {
        return (String)r[1];
    }

    /**
     * Index 0 holds the visibility flag; index 2 holds the editable flag.
     */
    public boolean isVisible(Object[] r) {
        return (Boolean)r[0];
    }

    public boolean isEditable(Object[] r) {
        return (Boolean)r[2];
    }

    public ExtensionMarker getDetail(Object[] r) {
        return (ExtensionMarker)r[3];
    }

    /**
     * Indexes 4 and 5 hold the two texts, returned in that order.
     */
    public String[] getTexts(Object[] r) {
        return new String[]{ (String)r[4], (String)r[5] };
    }

    public abstract JComponent createEditor(AppContext context);
    public abstract void attachEditor(JComponent uiComponent, RowListener listener);
    public abstract JComponent createSummary(AppContext context);
    public abstract void attachSummary(JComponent uiComponent, RowListener listener);

}
