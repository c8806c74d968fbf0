/*
 * Builds the cell component that LoanAccountTable uses both to paint and to edit its account rows:
 * a title label on top and a list beneath it, held in a bordered wrapper panel. The constructor
 * takes the renderer or editor list from the ServiceLocator in the owner's context and adds a
 * selection listener that restarts cell editing on the owner's table and repaints it. The table
 * calls configure for every cell it paints or edits. It sets colours and the font from the row's
 * offset-account flag, shows the list only on a selected row while subviews are on, and resizes
 * the row to fit.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import lnn.data.account.LoanAccount;

/**
 * AccountCellPanel is <code>JPanel</code> class.
 *
 */

public class AccountCellPanel extends JPanel {

    /**
     * titleLabel is <code>JLabel</code> object.
     */
    public JLabel titleLabel;

    /**
     * listView is <code>JList</code> object.
     */
    public JList listView;

    /**
     * wrapperPanel is <code>JPanel</code> object.
     */
    public JPanel wrapperPanel;

    /**
     * italicFont is <code>Font</code> object.
     */
    private Font italicFont;

    /**
     * plainFont is <code>Font</code> object.
     */
    private Font plainFont;

    /**
     * emptyBorder is <code>Border</code> object.
     */
    public Border emptyBorder;

    /**
     * owner is <code>LoanAccountTable</code> object.
     */
    private final LoanAccountTable owner;

    /**
     * Create AccountCellPanel object.
     * @param owner <code>LoanAccountTable</code> object.
     * @param isEditor <code>boolean</code> is editor flag.
     */
    public AccountCellPanel(final LoanAccountTable owner, boolean isEditor) {
        super(new BorderLayout());
        this.owner = owner;
        titleLabel = new JLabel("");

        emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);

        // Both fonts come from the owner's table font, so the label keeps the table's face and
        // size and changes only its style.
        Font font = LoanAccountTable.tableOf(owner).getFont();
        italicFont = new Font(font.getName(), Font.ITALIC, font.getSize());
        plainFont = new Font(font.getName(), Font.PLAIN, font.getSize());

        setBorder(BorderFactory.createLineBorder(Color.white, 1));

        // The locator is looked up under a fixed key in the owner's context, and the cast requires
        // that entry to be a ServiceLocator.
        ServiceLocator locator = (ServiceLocator)
            ((LoanAccountTable.getWindowContext(owner)).get("PROP_MSCA_LAMS"));

        // The editor flag picks which shared list this panel shows and which listener reacts to
        // its selection.
        if (isEditor) {
            listView = locator.getEditorList();
            listView.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    LoanAccountTable.rowTable(owner).editCellAt(LoanAccountTable.selectionTable(owner).getSelectedRow(),
                                        LoanAccountTable.editTable(owner).getSelectedRow());
                    LoanAccountTable.repaintTable(owner).repaint();
                    // The editor listener also tells an AppPanel, if the context has one, to show
                    // the page at the list's selected index.
                    AppPanel panel = (AppPanel)
                        LoanAccountTable.getAccountContext(owner).get("PROP_APP_PANEL");
                    if (panel != null) {
                        panel.showPanel(AccountCellPanel.this.listView.getSelectedIndex());
                    }
                }
            });
        }
        else {
            listView = locator.getRendererList();
            listView.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    LoanAccountTable.subTable(owner).editCellAt(LoanAccountTable.renderTable(owner).getSelectedRow(),
                                        LoanAccountTable.listTable(owner).getSelectedRow());
                    LoanAccountTable.detailTable(owner).repaint();
                }
            });
        }
        // With four visible rows, the list's preferred height decides how tall a selected row
        // grows.
        listView.setVisibleRowCount(4);
        // Setup colors
        listView.setBackground(Color.white);
        listView.setForeground(Color.black);

        wrapperPanel = new JPanel(new BorderLayout());
        wrapperPanel.add("Center", listView);
        wrapperPanel.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(0, 10, 5, 10),
                BorderFactory.createLineBorder(Color.lightGray, 1)));

        add("North", titleLabel);
        add("Center", wrapperPanel);
    }

    /**
     * Configure panel.
     * @param table <code>JTable</code> object.
     * @param value <code>Object</code> the object.
     * @param isSelected <code>boolean</code> flag
     * @param hasFocus <code>boolean</code> flag.
     * @param row <code>int</code> row index.
     * @param column <code>int</code> column index.
     * @return <code>Component</code> object.
     */
    public Component configure(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {

        // Selected cells use the table's selection colours, so this panel looks like a standard
        // selected table cell.
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());

        // The focus highlight border appears only when the cell has focus, and the 1-pixel empty
        // border keeps the label the same size when it does not.
        titleLabel.setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") :
            emptyBorder);
        // The cast requires the cell value to be a String, and any other type throws
        // ClassCastException.
        titleLabel.setText((String) value);
        titleLabel.setForeground(
            isSelected ? table.getSelectionForeground() : table.getForeground());

        // An offset account gets italics and the configured offset colour, or keeps the table
        // foreground if no colour is set. Other accounts get plain blue text. Selected rows keep
        // the selection foreground in both cases.
        if (((LoanAccount) owner.getRowObject(row)).getOffsetAccountFlag()) {
            titleLabel.setFont(italicFont);
            if (!isSelected) {
                titleLabel.setForeground(LoanAccountTable.getOffsetColor(owner) == null ? titleLabel.getForeground() :
                    LoanAccountTable.getOffsetColor(owner));
            }
        }
        else {
            titleLabel.setFont(plainFont);
            if (!isSelected) {
                titleLabel.setForeground(Color.blue);
            }
        }

        // The list appears only on a selected row while subviews are on, and its background
        // follows the alternating row colours.
        if (isSelected && LoanAccountTable.isShowingSubviews(owner)) {
            wrapperPanel.setVisible(true);
            if (owner.isAlternateRow(row)) {
                wrapperPanel.setBackground(
                    owner.getAlternateRowColor());
            }
            else {
                wrapperPanel.setBackground(owner.getRowColor(table));
            }
        }
        else {
            wrapperPanel.setVisible(false);
        }

        // Setting the height only when it differs keeps each paint from starting another resize
        // and repaint; a row that gains the list becomes taller, and one that loses it becomes
        // shorter.
        if (getPreferredSize().height != table.getRowHeight(row)) {
            table.setRowHeight(row, getPreferredSize().height);
        }

        return this;
    }

}
