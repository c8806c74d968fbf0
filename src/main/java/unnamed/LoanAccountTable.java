package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanAccountList;

/**
 * LoanAccountTable is <code>BasePanel</code> class.
 *
 */

public class LoanAccountTable extends BasePanel {

    /**
     * offsetColor is <code>Color</code> object.
     */
    private Color offsetColor;

    /**
     * accountModel is <code>LoanAccountDataSource</code> object.
     */
    private LoanAccountDataSource accountModel;

    /**
     * showSubviews is <code>boolean</code> flag.
     */
    private boolean showSubviews;

    /**
     * Create LoanAccountTable object.
     * @param appContext <code>AppContext</code> object.
     * @param data <code>Object</code> object.
     * @param parent <code>JComponent</code> object.
     */
    public LoanAccountTable(AppContext appContext, Object data, JComponent parent) {
        super(appContext, data, parent);
        showSubviews = true;
        // super must already have created table and context. The menu builder must also hold the
        // "DisplayLoanAccountSubviews" item, because setShowSubviews looks it up.
        setShowSubviews(
            appContext.isGroupTrue("lnn.0", "show.subviews"));
        // Row heights vary because the selected row expands to show its list.
        variableRowHeight = true;
        try {
            // Single selection is used because only one row expands at a time. Any failure here is
            // ignored.
            table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        } catch (Exception e) {}
        // Keystrokes go to the editor panel, which hosts the list.
        table.setSurrendersFocusOnKeystroke(true);

        accountModel = (LoanAccountDataSource)
            appContext.get("PROP_51_LACCL_DMC_NM");
        // Any change in the data source reloads the whole table model.
        accountModel.addExternalObserver(new Observer() {
            public void update(Observable obs, Object obj) {
                tableModel.reloadData();
            }
        });
        // offsetColor may be null. The cell panel then keeps the normal foreground.
        offsetColor = UiUtils.parseColor(appContext.getUserProperty("user.offset.account.color"));
    }

    /**
     * Selects the first account, if any.
     * @return <code>Object</code> the selected account, null if none.
     */
    public Object getDefaultSelection() {
        // On an empty table nothing is selected, and the current selection is returned.
        if (getRowCount() > 0) {
            selectRow(0);
        }
        return getSelectedObject();
    }

    /**
     * Toggle sub views.
     */
    public void toggleSubviews() {
        setShowSubviews(!isShowSubviews());
    }

    /**
     * Set show sub views.
     * @param flag <code>boolean</code> the flag.
     */
    public void setShowSubviews(boolean flag) {
        showSubviews = flag;
        // The flag is saved in group "lnn.0", and the menu checkbox is kept in step with it.
        context.setGroupBoolean("lnn.0",
            "show.subviews", flag);
        JMenuItem item = (JMenuItem)
            ((MenuBarBuilder) context.get("PROP_MS_AMS"))
            .getButton("DisplayLoanAccountSubviews");
        ((JCheckBoxMenuItem) item.getComponent()).setSelected(flag);
        // Editing restarts on the selected row so the editor panel configures again and shows or
        // hides its list. With no selection the row is -1 and JTable does not edit.
        table.editCellAt(table.getSelectedRow(), 0);
        table.repaint();
    }

    /**
     * Returns true if subviews are displaying.
     * @return <code>boolean</code> true if subviews are displaying.
     */
    public boolean isShowSubviews() {
        return showSubviews;
    }

    /**
     * Create account table data.
     * @param data <code>Object</code> object.
     * @param table <code>JTable</code> object.
     * @return <code>AccountTableModel</code> object.
     */
    public AccountTableModel createTableModel(Object data, JTable table) {

        return new AccountTableModel(data, table) {

            {
                // Column width keys are the module prefix followed by "col.name".
                String prefix = ColumnDefinition.
                    buildWidthKey(context, "lnn.0");
                ColumnDefinition[] columns = new ColumnDefinition[] {
                    new ColumnDefinition(prefix + "col.name",
                    context.getIdMessage("lnn.0", "col.name"), 150,
                    JLabel.LEFT, true)
                };
                setColumns(new Vector(Arrays.asList(columns)));
            }

            public String toString() {
                return "AccountTableData (displaying " + getData() + ")";
            }

            public void reloadData() {
                // A null data source gives no rows. Otherwise data must be a
                // LoanAccountDataSource.
                if (data == null) {
                    setRows(new Vector());
                }
                else {
                    LoanAccountList accts =
                        ((LoanAccountDataSource) data).getLoanAccountList();
                    setRows(new Vector(accts.getAccountList().getList()));
                }
            }

            public Object getValueAt(int row, int col) {
                // Rows out of range give "" instead of throwing, because the cell panel casts the
                // value to String.
                if (row < 0 || row >= getRowCount()) {
                    return "";
                }

                LoanAccount account = (LoanAccount) rows.elementAt(row);

                switch (col) {
                    case 0:
                        return account.getName();
                    default:
                        return "";
                }
            }

            // Every cell is editable so that a click enters the editor, which holds the selectable
            // list. Edited values are dropped in setValueAt.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return true;
            }

            public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            }
        };
    }

    /**
     * Create comparator of ColumnComparator type.
     * @return <code>ColumnComparator</code> object.
     */
    public ColumnComparator createComparator() {
        // Sorting covers the account name column only.
        return new AccountNameComparator(LoanAccountTable.this);
    }

    /**
     * Refresh model.
     * @param data <code>Object</code> data object.
     */
    public void refreshModel(Object data) {
        super.refreshModel(data);
        // After a refresh, editing restarts so the expanded row follows the reloaded data.
        if (isShowSubviews()) {
            table.editCellAt(table.getSelectedRow(), 0);
            table.repaint();
        }
    }

    /**
     * Returns true if table is editable.
     * @return <code>boolean</code> true if table is editable
     */
    public boolean isEditable() {
        return true;
    }

    /**
     * Return cell render, which depends on row index.
     * @param rowIndex <code>int</code> row index.
     * @return <code>TableCellRenderer</code> object.
     */
    public TableCellRenderer getCellRenderer(int rowIndex) {
        // Each call builds a new renderer that owns its own panel.
        return new TableCellRenderer() {
            public AccountCellPanel panel = new AccountCellPanel(LoanAccountTable.this, false);

            public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
                panel.configure(table, value, isSelected, hasFocus, row, column);
                return panel;
            }
        };
    }

    /**
     * Return cell editor, which depends on row index.
     * @param rowIndex <code>int</code> row index.
     * @return <code>TableCellEditor</code> object.
     */
    public TableCellEditor getCellEditor(int rowIndex) {
        // Each call builds a new editor with its own panel.
        return new AccountCellEditor();
    }

    /**
     * Return preferred size for table.
     * @return <code>Dimension</code> object.
     */
    public Dimension getPreferredSize() {
        // The height is fixed at 150. The width comes from the inherited preferredWidth.
        return new Dimension(preferredWidth, 150);
    }

    /**
     * Return minimum size for table.
     * @return <code>Dimension</code> object.
     */
    public Dimension getMinimumSize() {
        return new Dimension(150, 150);
    }

    /**
     * Handle mouse click
     * @param e <code>MouseEvent</code> object.
     */
    public void handleMouseClick(MouseEvent e) {
        // Clicks are ignored while the frame reports isShouldOpen. Otherwise they open the account
        // editor, if one is registered.
        WorkbookBaseModel frame = (WorkbookBaseModel) context.get("PROP_FRM_AF");
        if (frame.isShouldOpen()) {
            return;
        }
        LoanAccountPanel lap = (LoanAccountPanel)
            context.get("PROP_LAP_LAP");
        if (lap != null) {
            lap.editAccount();
        }
    }

    /**
     * Returns the table of the given owner.
     * @param owner <code>LoanAccountTable</code> object.
     * @return <code>JTable</code> object.
     */
    public static JTable tableOf(LoanAccountTable owner) {
        // These static accessors let AccountCellPanel reach the table, the context and the flags.
        // All the table accessors return the same table.
        return owner.table;
    }

    /**
     * Returns the context of the given owner.
     * @param owner <code>LoanAccountTable</code> object.
     * @return <code>AppContext</code> object.
     */
    public static AppContext getWindowContext(LoanAccountTable owner) {
        return owner.context;
    }

    /**
     * Returns the table of the given owner.
     * @param owner <code>LoanAccountTable</code> object.
     * @return <code>JTable</code> object.
     */
    public static JTable selectionTable(LoanAccountTable owner) {
        return owner.table;
    }

    /**
     * Returns the table of the given owner.
     * @param owner <code>LoanAccountTable</code> object.
     * @return <code>JTable</code> object.
     */
    public static JTable editTable(LoanAccountTable owner) {
        return owner.table;
    }

    /**
     * Returns the table of the given owner.
     * @param owner <code>LoanAccountTable</code> object.
     * @return <code>JTable</code> object.
     */
    public static JTable rowTable(LoanAccountTable owner) {
        return owner.table;
    }

    /**
     * Returns the table of the given owner.
     * @param owner <code>LoanAccountTable</code> object.
     * @return <code>JTable</code> object.
     */
    public static JTable repaintTable(LoanAccountTable owner) {
        return owner.table;
    }

    /**
     * Returns the context of the given owner.
     * @param owner <code>LoanAccountTable</code> object.
     * @return <code>AppContext</code> object.
     */
    public static AppContext getAccountContext(LoanAccountTable owner) {
        return owner.context;
    }

    /**
     * Returns the table of the given owner.
     * @param owner <code>LoanAccountTable</code> object.
     * @return <code>JTable</code> object.
     */
    public static JTable renderTable(LoanAccountTable owner) {
        return owner.table;
    }

    /**
     * Returns the table of the given owner.
     * @param owner <code>LoanAccountTable</code> object.
     * @return <code>JTable</code> object.
     */
    public static JTable listTable(LoanAccountTable owner) {
        return owner.table;
    }

    /**
     * Returns the table of the given owner.
     * @param owner <code>LoanAccountTable</code> object.
     * @return <code>JTable</code> object.
     */
    public static JTable subTable(LoanAccountTable owner) {
        return owner.table;
    }

    /**
     * Returns the table of the given owner.
     * @param owner <code>LoanAccountTable</code> object.
     * @return <code>JTable</code> object.
     */
    public static JTable detailTable(LoanAccountTable owner) {
        return owner.table;
    }

    /**
     * Returns the offset account color of the given owner.
     * @param owner <code>LoanAccountTable</code> object.
     * @return <code>Color</code> object.
     */
    public static Color getOffsetColor(LoanAccountTable owner) {
        return owner.offsetColor;
    }

    /**
     * Returns the show subviews flag of the given owner.
     * @param owner <code>LoanAccountTable</code> object.
     * @return <code>boolean</code> flag.
     */
    public static boolean isShowingSubviews(LoanAccountTable owner) {
        return owner.showSubviews;
    }

    /**
     * AccountCellEditor is <code>AbstractCellEditor, TableCellEditor</code> class.
     *
     */

    private class AccountCellEditor extends AbstractCellEditor implements TableCellEditor {

        /**
         * panel is <code>AccountCellPanel</code> object.
         */
        public AccountCellPanel panel;

        /**
         * Create AccountCellEditor object.
         */
        public AccountCellEditor() {
            panel = new AccountCellPanel(LoanAccountTable.this, true);
        }

        /**
         * Return cell editor value.
         * @return <code>Object</code> object.
         */
        public Object getCellEditorValue() {
            // No value is returned because setValueAt ignores edits.
            return null;
        }

        /**
         * Return table cell editor component.
         * @param table <code>JTable</code> object.
         * @param value <code>Object</code> object.
         * @param isSelected <code>boolean</code> flag.
         * @param row <code>int</code> row index.
         * @param column <code>int</code> column index.
         * @return <code>Component</code> object.
         */
        public Component getTableCellEditorComponent(
            JTable table, Object value, boolean isSelected, int row, int column) {
            // The editor always passes hasFocus as true, so the editing cell shows the focus
            // border.
            panel.configure(table, value, isSelected, true, row, column);
            return panel;
        }
    };

}
