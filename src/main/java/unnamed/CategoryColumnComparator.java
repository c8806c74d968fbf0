/*
 * Orders rows of the category table by column. Column 0 compares parent categories and column 1
 * compares names, both through the inherited compareValues.
 */
package unnamed;

import bank.category.Category;
import unnamed.BasePanel.ColumnComparator;

public class CategoryColumnComparator
    extends ColumnComparator
{

    public CategoryColumnComparator( TransactionTableView view)
    {
        // ColumnComparator is an inner class of BasePanel, so the enclosing view instance is
        // passed through view.super.
        view.super( new int[]{ 0, 1});
    }

    public int compare( Object branch1, Object branch2, int column)
    {
        // Rows that are not both Category objects compare as equal, and so does any column other
        // than 0 or 1.
        if( ! (branch1 instanceof Category) || ! (branch2 instanceof Category))
            return 0;
        
        Category element1 = (Category) branch1;
        Category element2 = (Category) branch2;

        switch( column)
        {
            case 0:
                return compareValues( element1.getParentCategory(), element2.getParentCategory() );
            case 1:
                return compareValues( element1.getName(), element2.getName());
            default:
                return 0;
        }
    }
}
