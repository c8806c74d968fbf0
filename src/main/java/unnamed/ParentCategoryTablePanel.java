package unnamed;

import bank.category.Category;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * ParentCategoryTablePanel lists the parent categories.
 */
public class ParentCategoryTablePanel extends BasePanel {

    /**
     * Creates <code>ParentCategoryTablePanel</code> object.
     * @param context <code>AppContext</code> object.
     * @param categories <code>Object</code> the <code>CategoryFormFactory</code> holding the parent categories.
     * @param selector <code>Object</code> unused chooser, may be null.
     */
    public ParentCategoryTablePanel(AppContext context, Object categories, Object selector) {
        super(context, categories, selector);
        // reload the rows whenever the parent category list changes
        if (categories instanceof CategoryFormFactory) {
            ((CategoryFormFactory) categories).addExternalObserver(new Observer() {
                public void update(Observable o, Object arg) {
                    tableModel.reloadData();
                }
            });
        }
    }

    public AccountTableModel createTableModel(Object categories, JTable table) {
        return new AccountTableModel(categories, table) {

            {
                String key = ColumnDefinition.buildWidthKey(context, "bank.2");
                setColumns(new Vector(Arrays.asList(new ColumnDefinition[] {
                    new ColumnDefinition(key + "col.category",
                        AppContext.getIdMessage("bank.2", "col.category"), 250, JLabel.LEFT, true)
                })));
            }

            public String toString() {
                return "ParentCategoryTableData";
            }

            public void reloadData() {
                if (data == null) {
                    setRows(new Vector());
                }
                else {
                    setRows(new Vector(((CategoryFormFactory) data).getParentCategoryList()));
                }
            }

            public Object getValueAt(int row, int col) {
                if (row < 0 || row >= getRowCount()) {
                    return "";
                }
                Category category = (Category) rows.elementAt(row);
                return col == 0 ? category.getName() : "";
            }

            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
    }

    public ColumnComparator createComparator() {
        return new ColumnComparator(new int[] {0}) {
            public int compare(Object o1, Object o2, int col) {
                if (!(o1 instanceof Category) || !(o2 instanceof Category)) {
                    return 0;
                }
                return col == 0 ? compareValues(((Category) o1).getName(), ((Category) o2).getName()) : 0;
            }
        };
    }

    public Dimension getPreferredSize() {
        return new Dimension(Math.max(preferredWidth, 300), 300);
    }

    public String toString() {
        return "ParentCategoryTablePanel";
    }

    /**
     * A double click edits the parent category.
     */
    public void handleMouseClick(MouseEvent e) {
        CategoryPanel2 panel = (CategoryPanel2) context.get("PROP_PARENT_CATEGORY_PANEL");
        if (panel != null) {
            panel.editCategory();
        }
    }
}
