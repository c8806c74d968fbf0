package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * BasePanel is the base of the list tables: a <code>JTable</code> in a
 * <code>TableScrollPane</code>, filled by an <code>AccountTableModel</code>,
 * with sortable column headers and column widths kept in the user properties.
 */
public abstract class BasePanel extends JPanel {

    /**
     * context is <code>AppContext</code> object.
     */
    public AppContext context;

    /**
     * table is <code>JTable</code> object.
     */
    public JTable table;

    /**
     * scrollPane is <code>TableScrollPane</code> object.
     */
    public TableScrollPane scrollPane;

    /**
     * tableModel is <code>AccountTableModel</code> object.
     */
    public AccountTableModel tableModel;

    /**
     * selector is the component (or table) that chooses what this table shows.
     */
    public Object selector;

    /**
     * comparator is <code>ColumnComparator</code> object, null when not sortable.
     */
    public ColumnComparator comparator;

    /**
     * preferredWidth is the sum of the column widths.
     */
    public int preferredWidth;

    /**
     * variableRowHeight: rows take the height of their tallest cell.
     */
    public boolean variableRowHeight;

    /**
     * tableId identifies the table among the tables of one screen.
     */
    public String tableId;

    /**
     * adjustingCount counts the running reloads (selection changes are transient meanwhile).
     */
    private int adjustingCount;

    /**
     * Creates <code>BasePanel</code> object.
     * @param context <code>AppContext</code> object.
     * @param data <code>Object</code> the displayed object.
     * @param selector <code>Object</code> the component that chooses the displayed object.
     */
    public BasePanel(AppContext context, Object data, Object selector) {
        this.context = context;
        this.selector = selector;
        initModels();

        table = new JTable() {
            public boolean isCellEditable(int row, int column) {
                return isEditable() && super.isCellEditable(row, column);
            }

            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                Component c = super.prepareRenderer(renderer, row, column);
                if (!isRowSelected(row)) {
                    c.setBackground(isAlternateRow(row) ? getAlternateRowColor() : getRowColor(this));
                }
                return c;
            }
        };
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        table.getTableHeader().setReorderingAllowed(false);
        ToolTipManager.sharedInstance().unregisterComponent(table);

        tableModel = createTableModel(data, table);
        comparator = createComparator();
        table.setModel(tableModel);
        configureColumns();
        tableModel.reloadData();

        scrollPane = new TableScrollPane(table,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.getViewport().setBackground(table.getBackground());
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

        // the column widths of every table are saved on exit
        Object list = context.get("PR_GNRCTBLE_SVCLWDTHSLST");
        if (list instanceof ArrayList) {
            ((ArrayList) list).add(this);
        }
        initListeners();
    }

    /**
     * Looks up the models the table needs; called before the table model is created.
     */
    public void initModels() {
    }

    /**
     * Creates the table model.
     * @param data <code>Object</code> the displayed object.
     * @param table <code>JTable</code> the table.
     * @return <code>AccountTableModel</code> object.
     */
    public abstract AccountTableModel createTableModel(Object data, JTable table);

    /**
     * Creates the row comparator used when a column header is clicked.
     * @return <code>ColumnComparator</code> object, null for an unsorted table.
     */
    public ColumnComparator createComparator() {
        return null;
    }

    /**
     * Returns true if the rows can be sorted by clicking the column headers.
     * @return <code>boolean</code> true if sortable.
     */
    public boolean isSortable() {
        return true;
    }

    /**
     * Returns true if the cells may be edited.
     * @return <code>boolean</code> true if editable.
     */
    public boolean isEditable() {
        return true;
    }

    /**
     * Returns the renderer of a column.
     * @param column <code>int</code> column index.
     * @return <code>TableCellRenderer</code> object, null for the default one.
     */
    public TableCellRenderer getCellRenderer(int column) {
        return null;
    }

    /**
     * Returns the editor of a column.
     * @param column <code>int</code> column index.
     * @return <code>TableCellEditor</code> object, null for the default one.
     */
    public TableCellEditor getCellEditor(int column) {
        return null;
    }

    /**
     * Installs the mouse listeners of the table and of its header.
     */
    public void initListeners() {
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                    handleDoubleClick(e);
                    if (!e.isConsumed()) {
                        handleMouseClick(e);
                    }
                }
            }
        });
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // a selected row may be drawn taller
                if (variableRowHeight && !e.getValueIsAdjusting()) {
                    fitRowHeights();
                }
            }
        });
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    int column = table.convertColumnIndexToModel(
                        table.columnAtPoint(e.getPoint()));
                    sortBy(column);
                }
            }
        });
    }

    /**
     * Double click hook, called before <code>handleMouseClick</code>; consume the event to stop it.
     * @param e <code>MouseEvent</code> object.
     */
    public void handleDoubleClick(MouseEvent e) {
    }

    /**
     * Double click on a row; opens the row, by default does nothing.
     * @param e <code>MouseEvent</code> object.
     */
    public void handleMouseClick(MouseEvent e) {
    }

    /**
     * Sets renderers, editors, header renderer, widths and visibility of the columns.
     */
    public void configureColumns() {
        if (table == null || tableModel == null || table.getModel() != tableModel) {
            return;
        }
        TableColumnModel cm = table.getColumnModel();
        Vector columns = tableModel.getColumnDefinitions();
        ArrayList hidden = new ArrayList();
        int width = 0;
        for (int i = 0; i < cm.getColumnCount(); i++) {
            TableColumn tc = cm.getColumn(i);
            int index = tc.getModelIndex();
            if (index >= columns.size()) {
                continue;
            }
            ColumnDefinition def = (ColumnDefinition) columns.elementAt(index);
            if (!def.isVisible()) {
                hidden.add(tc);
                continue;
            }
            TableCellRenderer renderer = getCellRenderer(index);
            if (renderer == null) {
                renderer = new BorderedTableCellRenderer();
            }
            int align = def.getPreferredWidth();
            if (renderer instanceof JLabel && (align == JLabel.LEFT || align == JLabel.CENTER
                || align == JLabel.RIGHT || align == JLabel.LEADING || align == JLabel.TRAILING)) {
                // the preferred width of a column definition holds its alignment
                ((JLabel) renderer).setHorizontalAlignment(align);
            }
            tc.setCellRenderer(renderer);
            TableCellEditor editor = getCellEditor(index);
            if (editor != null) {
                tc.setCellEditor(editor);
            }
            tc.setHeaderRenderer(new HeaderRenderer(def));
            int w = def.getWidth();
            if (def.getKey() != null) {
                int saved = context.getUserInt(def.getKey());
                if (saved > 0) {
                    w = saved;
                }
            }
            tc.setPreferredWidth(w);
            tc.setWidth(w);
            width += w;
        }
        for (int i = 0; i < hidden.size(); i++) {
            cm.removeColumn((TableColumn) hidden.get(i));
        }
        preferredWidth = width + 20;
    }

    /**
     * Stores the current column widths in the user properties.
     */
    public void saveColumnWidths() {
        Vector columns = tableModel.getColumnDefinitions();
        Enumeration e = table.getColumnModel().getColumns();
        while (e.hasMoreElements()) {
            TableColumn tc = (TableColumn) e.nextElement();
            int index = tc.getModelIndex();
            if (index < columns.size()) {
                String key = ((ColumnDefinition) columns.elementAt(index)).getKey();
                if (key != null) {
                    context.setUserProperty(key, String.valueOf(tc.getWidth()));
                }
            }
        }
    }

    /**
     * Sorts by a column; a second click on the same column reverses the order.
     * @param column <code>int</code> model column index.
     */
    public void sortBy(int column) {
        if (!isSortable() || comparator == null || column < 0 || !comparator.isSortColumn(column)) {
            return;
        }
        Vector columns = tableModel.getColumnDefinitions();
        if (column < columns.size() && !((ColumnDefinition) columns.elementAt(column)).isSortable()) {
            return;
        }
        if (comparator.getSortColumn() == column) {
            comparator.setAscending(!comparator.isAscending());
        }
        else {
            comparator.setSortColumn(column);
            comparator.setAscending(true);
        }
        sort();
    }

    /**
     * Sorts the rows again, keeping the selection.
     */
    public void sort() {
        tableModel.setRows(tableModel.rows);
    }

    /**
     * Reloads the rows from the displayed object.
     */
    public void reload() {
        tableModel.reloadData();
    }

    /**
     * Shows another object.
     * @param data <code>Object</code> the object to display.
     */
    public void refreshModel(Object data) {
        tableModel.setData(data);
        tableModel.reloadData();
    }

    /**
     * Activates the table: cell tool tips are shown.
     * @param active <code>boolean</code> flag.
     */
    public void setActive(boolean active) {
        if (active) {
            ToolTipManager.sharedInstance().registerComponent(table);
        }
        else {
            ToolTipManager.sharedInstance().unregisterComponent(table);
        }
    }

    /**
     * Returns the table.
     * @return <code>JTable</code> object.
     */
    public JTable getTable() {
        return table;
    }

    /**
     * Returns the scroll pane holding the table.
     * @return <code>JScrollPane</code> object.
     */
    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Returns the number of rows.
     * @return <code>int</code> row count.
     */
    public int getRowCount() {
        return tableModel.getRowCount();
    }

    /**
     * Returns the object shown in a row.
     * @param row <code>int</code> row index.
     * @return <code>Object</code> the row object, null if out of range.
     */
    public Object getRowObject(int row) {
        if (row < 0 || row >= tableModel.rows.size()) {
            return null;
        }
        return tableModel.rows.elementAt(row);
    }

    /**
     * Returns the first selected row.
     * @return <code>int</code> row index, -1 if none.
     */
    public int getSelectedRow() {
        return table.getSelectedRow();
    }

    /**
     * Returns the selected rows.
     * @return <code>int[]</code> row indices.
     */
    public int[] getSelectedRows() {
        return table.getSelectedRows();
    }

    /**
     * Returns the number of selected rows.
     * @return <code>int</code> count.
     */
    public int getSelectedCount() {
        return table.getSelectedRowCount();
    }

    /**
     * Returns the number of running reloads.
     * @return <code>int</code> count.
     */
    public int getAdjustingCount() {
        return adjustingCount;
    }

    /**
     * Returns the object of the first selected row.
     * @return <code>Object</code> object, null if none.
     */
    public Object getSelectedObject() {
        return getRowObject(getSelectedRow());
    }

    /**
     * Selects a row and scrolls to it; clears the selection when out of range.
     * @param row <code>int</code> row index.
     */
    public void selectRow(int row) {
        if (row < 0 || row >= getRowCount()) {
            table.clearSelection();
            return;
        }
        table.setRowSelectionInterval(row, row);
        Rectangle r = table.getCellRect(row, 0, true);
        table.scrollRectToVisible(r);
    }

    /**
     * Selects the row of an object.
     * @param o <code>Object</code> the row object.
     */
    public void selectObject(Object o) {
        selectRow(tableModel.rows.indexOf(o));
    }

    /**
     * Repaints a row.
     * @param row <code>int</code> row index.
     */
    public void refreshRow(int row) {
        if (row >= 0 && row < getRowCount()) {
            tableModel.fireTableRowsUpdated(row, row);
        }
    }

    /**
     * Repaints the row of an object; reloads the rows if it is not shown yet.
     * @param o <code>Object</code> the row object.
     */
    public void refreshObject(Object o) {
        int row = tableModel.rows.indexOf(o);
        if (row < 0) {
            reload();
        }
        else {
            refreshRow(row);
        }
    }

    /**
     * Removes a row.
     * @param row <code>int</code> row index.
     */
    public void removeRow(int row) {
        if (row >= 0 && row < getRowCount()) {
            tableModel.rows.removeElementAt(row);
            tableModel.fireTableRowsDeleted(row, row);
        }
    }

    /**
     * Returns true for the odd rows, painted in the alternate color.
     * @param row <code>int</code> row index.
     * @return <code>boolean</code> flag.
     */
    public boolean isAlternateRow(int row) {
        return row % 2 == 1;
    }

    /**
     * Returns the background of the alternate rows: the table background, slightly darker.
     * @return <code>Color</code> object.
     */
    public Color getAlternateRowColor() {
        Color bg = table.getBackground();
        return new Color(bg.getRed() * 15 / 16, bg.getGreen() * 15 / 16, bg.getBlue() * 15 / 16);
    }

    /**
     * Returns the background of the other rows.
     * @param t <code>JTable</code> object.
     * @return <code>Color</code> object.
     */
    public Color getRowColor(JTable t) {
        return t.getBackground();
    }

    /**
     * Sets each row to the height of its tallest cell.
     */
    private void fitRowHeights() {
        for (int row = 0; row < table.getRowCount(); row++) {
            int h = table.getRowHeight();
            for (int col = 0; col < table.getColumnCount(); col++) {
                Component c = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
                h = Math.max(h, c.getPreferredSize().height);
            }
            if (table.getRowHeight(row) != h) {
                table.setRowHeight(row, h);
            }
        }
    }

    /**
     * HeaderRenderer shows the column heading, its tool tip and the sort arrow.
     */
    private class HeaderRenderer extends DefaultTableCellRenderer {

        private final ColumnDefinition def;

        HeaderRenderer(ColumnDefinition def) {
            this.def = def;
            setHorizontalAlignment(JLabel.CENTER);
            setHorizontalTextPosition(JLabel.LEFT);
        }

        public Component getTableCellRendererComponent(JTable t, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
            if (t != null && t.getTableHeader() != null) {
                setForeground(t.getTableHeader().getForeground());
                setBackground(t.getTableHeader().getBackground());
                setFont(t.getTableHeader().getFont());
            }
            setText(def.getHeading());
            setToolTipText(def.getTooltip());
            setBorder(javax.swing.UIManager.getBorder("TableHeader.cellBorder"));
            int direction = 0;
            if (comparator != null && t != null
                && comparator.getSortColumn() == t.convertColumnIndexToModel(column)) {
                direction = comparator.isAscending() ? 2 : 1;
            }
            setIcon(direction == 0 ? null : new SortArrowIcon(direction));
            return this;
        }
    }

    /**
     * AccountTableModel holds the rows shown by the table and the object they come from.
     */
    public abstract class AccountTableModel extends AbstractTableModel {

        /**
         * rows is <code>Vector</code> of the row objects.
         */
        public Vector rows = new Vector();

        /**
         * data is the displayed object.
         */
        public Object data;

        /**
         * columns is <code>Vector</code> of <code>ColumnDefinition</code>.
         */
        private Vector columns = new Vector();

        /**
         * view is the table showing this model.
         */
        private final JTable view;

        /**
         * listener reloads the rows when the displayed object changes.
         */
        private Observer listener;

        /**
         * Creates <code>AccountTableModel</code> object.
         * @param data <code>Object</code> the displayed object.
         * @param view <code>JTable</code> the table.
         */
        public AccountTableModel(Object data, JTable view) {
            this.view = view;
            setData(data);
        }

        /**
         * Sets the displayed object.
         * @param o <code>Object</code> object.
         */
        public void setData(Object o) {
            data = o;
        }

        /**
         * Returns the displayed object.
         * @return <code>Object</code> object.
         */
        public Object getData() {
            return data;
        }

        /**
         * Reloads the rows from the displayed object; a collection is shown as is.
         */
        public void reloadData() {
            if (data instanceof Collection) {
                setRows(new Vector((Collection) data));
            }
            else {
                setRows(new Vector());
            }
        }

        /**
         * Sets the rows, sorted by the comparator of the table; keeps the selected objects selected.
         * @param newRows <code>Vector</code> of row objects.
         */
        public void setRows(Vector newRows) {
            adjustingCount++;
            try {
                ArrayList selected = new ArrayList();
                if (view != null && view.getModel() == this) {
                    int[] sel = view.getSelectedRows();
                    for (int i = 0; i < sel.length; i++) {
                        if (sel[i] < rows.size()) {
                            selected.add(rows.elementAt(sel[i]));
                        }
                    }
                }
                if (view != null && view.isEditing()) {
                    view.getCellEditor().cancelCellEditing();
                }
                rows = newRows == null ? new Vector() : newRows;
                if (comparator != null && isSortable() && comparator.getSortColumn() >= 0) {
                    Collections.sort(rows, comparator);
                }
                fireTableDataChanged();
                if (view != null && view.getModel() == this) {
                    for (int i = 0; i < selected.size(); i++) {
                        int row = rows.indexOf(selected.get(i));
                        if (row >= 0) {
                            view.addRowSelectionInterval(row, row);
                        }
                    }
                    if (variableRowHeight) {
                        fitRowHeights();
                    }
                    view.getTableHeader().repaint();
                }
            }
            finally {
                adjustingCount--;
            }
        }

        /**
         * Sets the column definitions.
         * @param columns <code>Vector</code> of <code>ColumnDefinition</code>.
         */
        public void setColumns(Vector columns) {
            this.columns = columns == null ? new Vector() : columns;
            fireTableStructureChanged();
            configureColumns();
        }

        /**
         * Returns the column definitions.
         * @return <code>Vector</code> of <code>ColumnDefinition</code>.
         */
        public Vector getColumnDefinitions() {
            return columns;
        }

        /**
         * Returns the observer that reloads the rows, to register on the displayed object.
         * @return <code>Observer</code> object.
         */
        public Observer getListener() {
            if (listener == null) {
                listener = new Observer() {
                    public void update(Observable o, Object arg) {
                        if (SwingUtilities.isEventDispatchThread()) {
                            reloadData();
                        }
                        else {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    reloadData();
                                }
                            });
                        }
                    }
                };
            }
            return listener;
        }

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return columns.size();
        }

        public String getColumnName(int column) {
            return ((ColumnDefinition) columns.elementAt(column)).getTitle();
        }
    }

    /**
     * ColumnComparator compares two rows by the sort column; <code>columnMap</code>
     * maps each table column to the column number passed to <code>compare</code>.
     */
    public abstract class ColumnComparator implements Comparator {

        private final int[] columnMap;

        private int sortColumn = -1;

        private boolean ascending = true;

        /**
         * Creates <code>ColumnComparator</code> object.
         * @param columnMap <code>int[]</code> the compared column of each table column.
         */
        public ColumnComparator(int[] columnMap) {
            this.columnMap = columnMap;
        }

        /**
         * Compares two rows by a column.
         * @param o1 <code>Object</code> row object.
         * @param o2 <code>Object</code> row object.
         * @param column <code>int</code> compared column.
         * @return <code>int</code> comparison result.
         */
        public abstract int compare(Object o1, Object o2, int column);

        public int compare(Object o1, Object o2) {
            if (!isSortColumn(sortColumn)) {
                return 0;
            }
            int result = compare(o1, o2, columnMap[sortColumn]);
            return ascending ? result : -result;
        }

        /**
         * Returns true if the table column can be sorted on.
         * @param column <code>int</code> table column.
         * @return <code>boolean</code> flag.
         */
        public boolean isSortColumn(int column) {
            return column >= 0 && column < columnMap.length;
        }

        public void setSortColumn(int column) {
            sortColumn = column;
        }

        public int getSortColumn() {
            return sortColumn;
        }

        public void setAscending(boolean ascending) {
            this.ascending = ascending;
        }

        public boolean isAscending() {
            return ascending;
        }

        /**
         * Sorts the table again, e.g. after the sort order changed.
         */
        public void resort() {
            if (tableModel != null) {
                sort();
            }
        }

        public int compareValues(long v1, long v2) {
            return v1 < v2 ? -1 : (v1 == v2 ? 0 : 1);
        }

        public int compareValues(double v1, double v2) {
            return Double.compare(v1, v2);
        }

        public int compareValues(String s1, String s2) {
            if (s1 == null || s2 == null) {
                return s1 == null ? (s2 == null ? 0 : -1) : 1;
            }
            return s1.compareToIgnoreCase(s2);
        }

        /**
         * Compares two values: nulls first, then by <code>compareTo</code> if comparable, else by text.
         */
        public int compareValues(Object o1, Object o2) {
            if (o1 == null || o2 == null) {
                return o1 == null ? (o2 == null ? 0 : -1) : 1;
            }
            if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
                return ((Comparable) o1).compareTo(o2);
            }
            return compareValues(o1.toString(), o2.toString());
        }
    }
}
