/*
 * Table panel that lists categories with their parent category. Its table model reads all
 * categories from the CategoryManager found in the context. Only the parent column can be edited,
 * through a combo box filled with the parent list from CategoryFormFactory, and each such edit
 * sets the changed flag. The table reloads whenever the category manager notifies its observers,
 * and mouse clicks hand editing over to the registered CategoryPanel.
 */
package unnamed;

import bank.category.Category;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class TransactionTableView
    extends BasePanel
{

    /**
     * Rebuilt on each getCellEditor(0) call. The parent-list observer always refills the combo of
     * whichever editor this field currently holds.
     */
    private DefaultCellEditor categoryEditor;
    private CategoryFormFactory parentSource;
    /**
     * Set by setValueAt on the parent column, and cleared only through setChanged.
     */
    private boolean changed = false;
    private CategoryManager categoryModel;
    
   
    public TransactionTableView( final AppContext langs, Object dataModel, Object parent)
    {
        // categoryModel is dereferenced right after the super call, so it must be set by then,
        // which initModels does from the context.
        super( langs, dataModel, parent);
        // reload rows whenever the category list changes
        categoryModel.addExternalObserver( new Observer()
            {
                public void update( Observable origin, Object event)
                {
                    // Every category list change refetches the table rows from the manager.
                    tableModel.reloadData();
                }
            });
    }

    // ========================================================
    /**
     * @return Returns the changed.
     */
    public boolean isChanged()
    {
        return changed;
    }

    /**
     * @param changed
     *            The changed to set.
     */
    public void setChanged(boolean changed)
    {
        this.changed = changed;
    }
    
    // =======================================================
    public TableCellEditor getCellEditor(int column)
    {
        switch (column)
        {
            case 0: // category 
                // Column 0 gets a non-editable combo box listing the current parent categories, so
                // only existing parents can be chosen. The list is read again on each call.
                categoryEditor= new DefaultCellEditor( new JComboBox(
                    parentSource.getParentCategoryList().toArray()));
                ((JComboBox) this.categoryEditor.getComponent()).setEditable( false);
                
                // assigns possible values and current one
                parentSource.addExternalObserver( new Observer()
                    {
                        // When the parent list changes, the combo gets a new model and the value
                        // of the selected cell is selected again, so an open edit keeps its
                        // current parent.
                        public void update( Observable origin, Object event)
                        {
                            // the case of new category for row
                            Object assigned = table.getValueAt(
                                        table.getSelectedRow(), table.getSelectedColumn());
                            ((JComboBox) categoryEditor.getComponent()).setModel( new DefaultComboBoxModel( parentSource.getParentCategoryList().toArray()));
                            ((JComboBox) categoryEditor.getComponent()).setSelectedItem( assigned);
                        }
                    });
                return this.
                categoryEditor;
            default:
                // Other columns have no custom editor, and isCellEditable keeps them read-only.
                return null;
        }
    }
    
    public void initModels()
    {
        // Both models come from the shared context. They must be set before the constructor's
        // observer registration and before getCellEditor runs.
        categoryModel = (CategoryManager) 
        context.get( "PROP_21_CTGL_DMC_NM");
        
        parentSource = (CategoryFormFactory) 
        context.get( "PROP_20_PCTGL_DMC_NM");
    }

    // =====================================================
    public AccountTableModel createTableModel(
                                @SuppressWarnings("hiding") Object model, JTable table)
    {
        return new AccountTableModel( model, table)
        {
            {
                // Column 0 shows the parent with width 100 and column 1 the name with width 150.
                // These indexes must match getValueAt, isCellEditable, setValueAt and
                // CategoryColumnComparator.
                ColumnDefinition[] columns = new ColumnDefinition[]
                    {
                        new ColumnDefinition(context.getIdMessage("bank.0","col.parent"), 100, 2),
                        new ColumnDefinition(context.getIdMessage("bank.0","col.category"), 150, 2)
                    };
                setColumns( new Vector( Arrays.asList( columns)));
            }
            
            /**
             * filter output by connected model
             */
            public void reloadData()
            { 
                Object model = data;
                // With no data the table is empty. Otherwise each category from getCategories
                // becomes a row in a new Vector.
                if( model == null)
                    setRows( new Vector());
                else
                {
                    setRows( new Vector( ((CategoryManager) model).getCategories()));
                }
            }
            
            public Object getValueAt( int row, int column)
            {
                // Out-of-range rows read as an empty string instead of throwing.
                if( row < 0 || row >= getRowCount())
                    return "";
                
                Category category = (Category) rows.elementAt( row);
                switch( column)
                {
                    case 0:
                        return category.getParentCategory();
                    case 1:
                        return category.getName();
                    default:
                        return "";
                }
            }

            @SuppressWarnings("unused") public boolean isCellEditable( int row,
                    int column)
            {
                switch( column)
                {
                    // Only the parent column is editable, which matches getCellEditor.
                    case 0:
                        return true;
                    default:
                        return false;
                }
            }
            
            @SuppressWarnings("unused") public void setValueAt( Object value,  int row, int column)
            {
                
                if( row <0 || row >= getRowCount())
                    return;
                
                Category category = (Category) rows.elementAt( row);
                switch( column)
                {
                    case 0:
                        // value is cast to Category, so the editor must supply Category objects.
                        // The change goes straight into the row's Category and marks the panel as
                        // changed.
                        category.setParentCategory( (Category) value);
                        changed = true;
                        return;
                    default:
                        return;
                }
            }
        };
    }

    public ColumnComparator createComparator()
    {
        // Sorting uses the same column indexes as the table model.
        return new CategoryColumnComparator( this);
    }

    public Dimension getMinimumSize()
    {
        // Minimum and preferred sizes are both fixed at 350 by 350 pixels.
        return new Dimension( 350, 350);
    }

    public Dimension getPreferredSize()
    {
        return new Dimension( 350, 350);
    }

    public String toString(){ return "CategoryTablePanel";}

    // ==============================================
    /**
     * May start category form
     */
    public void handleMouseClick( MouseEvent _evt)
    {
        // Any click goes to the CategoryPanel registered under PROP_CMP_CP, and nothing happens
        // when none is registered.
        CategoryPanel parent = (CategoryPanel) context.get( "PROP_CMP_CP");
        if( parent != null)
            parent.editCategory();
    }
    
    
}
