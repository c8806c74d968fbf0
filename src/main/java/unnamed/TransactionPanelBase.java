/*
 * Base for panels that import transaction rows from column-based input and keep per-column import
 * settings. Subclasses fill columnNames, optional, filterTypes, positions and the parallel filter
 * arrays. positions maps each field to an input column numbered from 1, or to -1 when unassigned,
 * and setPosition and clearPosition announce changes through getNotifier. checkFields reports
 * required fields with no column and date fields with no formatter. importRows feeds each row's
 * mapped cells to the abstract setCellValue and collects the createRow results, and parseAmount
 * normalizes amount text. loadSettings and saveSettings persist positions, date filters, signs and
 * currencies under v1 keys of the panel's section.
 */
package unnamed;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JComponent;

public abstract class TransactionPanelBase
{
    // name of the message bundle used by the panel
    public String bundleName;

    // entire panel context
    public AppContext bundle;

    // some information about panel (section in application context pool)
    public String section;

    // list of column names specific for a kind of a panel
    public String[] columnNames;
    // column labels
    public String[] labels;
    // displayed column names, resolved from displayKeys
    public String[] displayNames;
    // keys into bundle to localize column header
    public String[] displayKeys;

    // available types of filter for each column
    public int[] filterTypes;

    // true marks an optional column, false one that must be assigned and filled
    public boolean[] optional;
    // number of columns that must be filled in a row
    public int requiredCount;
    // column positions in a row of table or form controls
    public int[] positions;
    // applied date filters
    public DateFormatter dateFilters[];
    // applied data sign filters
    public int signs[];
    // displayed data format (currency) filters
    public String currencies[];

    // panel title text
    public String title;


    /**
     * The String argument named bundle goes into bundleName, while the field bundle holds the
     * context used for messages, number formatting and settings. The column arrays stay null until
     * a subclass assigns them.
     */
    public TransactionPanelBase(final AppContext context, final String bundle,
                                          final String section)
    {
        this.bundle = context;
        this.section = section;
        bundleName = bundle;
    }

    public void resolveDisplayNames()
    {
        // displayKeys must be set first. The result is a parallel array holding one localized
        // header per key, each looked up in bundleName.
        displayNames = new String[ displayKeys.length ];
        for(int n = 0; n < displayKeys.length; n ++)
            displayNames[ n ] = bundle.getIdMessage( bundleName, displayKeys[ n ]);
    }

    //=====================================================
    /** load statement from controls of a form of a kind specific for this panel
     */
    public abstract void loadFromComponent( JComponent form, Object parameter, List result)
        throws StringListValue;

    /**
     * importRows calls this before each input row, so a subclass must reset here the values
     * setCellValue gathered for the previous row.
     */
    public abstract void clearRow();

    /**
     * Stores one cell's text in the field at column. Throwing StringListValue marks the cell as
     * wrong, and importRows puts the exception's getValues into the comments grid at that cell.
     */
    public abstract void setCellValue( final int column, final String value)
            throws StringListValue;

    /**
     * Builds the finished row object from the values set since the last clearRow. importRows calls
     * it only for rows in which every required field was filled.
     */
    public abstract Object createRow();

  // fields and methods to use in automatic import
    // -------------------------------------------------------------------
    /** External object to be notified when a column assigned to a field
     * changes its position. Position is internal number started from 1
     */
    private transient PropertyBeanSupport notifier = new PropertyBeanSupport( this);

    /**
     * Listeners registered here receive a BEAN_IOP_FCP event carrying the old and new position
     * whenever setPosition or clearPosition runs.
     */
    public PropertyBeanSupport getNotifier(){ return notifier;}

    /** assign a position to a column with an index and notifies observers
     */
    public void setPosition( final int column, final int position)
    {
        // The old value is read before it is overwritten so that the event can carry both values.
        // column must be a valid index into positions.
        final int old = positions[ column ];
        positions[ column ] = position;
        notifier.firePropertyChange( "BEAN_IOP_FCP", new Integer(old), new Integer(position));
    }

    /** retrieve positions of a column with specified index
     */
    public int getPosition( final int column)
    {
        return positions[ column ];
    }

    /** clear a position of a column with an index and notifies observers.
     */
    public void clearPosition( final int column)
    {
        final int old = positions[ column ];
        // -1 is the unassigned marker that indexOfPosition, checkFields and importRows treat as
        // meaning no input column.
        positions[ column ] = -1;
        notifier.firePropertyChange( "BEAN_IOP_FCP", new Integer(old), new Integer(-1));
    }

    /** return positions of all columns
     */
    public int[] getPositions(){ return positions; }

    // returns active list of date filters for columns
    public DateFormatter[] getDateFilters(){ return dateFilters; }

    /**
     * These getters return the panel's own arrays rather than copies, so a caller's changes to
     * them act on the panel directly.
     */
    public int[] getSigns(){ return signs; }

    public String[] getCurrencies(){ return currencies; }


    public String[] getColumnNames(){ return columnNames; }

    public String[] getDisplayNames(){ return displayNames; }
  // -------------------------------------------------------------------

    public String getTitle(){ return title; }

    /** parses formatted string to extract double value. A missing or empty
        input value is resolved as 0.0
     */
    public double parseAmount( final String groupSeparator, String number)
        throws Exception
    {
        // plain number or formatted number can be in input string
        String truncatedNumber = number;
        if( (number != null) && ! ("".equals(number)))
        {
            // Group separators are cut out occurrence by occurrence, so with separator "," the
            // text "1,234,567.8" becomes "1234567.8". A null or empty separator skips this step.
            if(groupSeparator !=  null && ! "".equals(groupSeparator))
            {
                // strip all group separators
                StringBuffer _number = new StringBuffer("");
                int separatorPos;
                while( (separatorPos = number.indexOf(groupSeparator)) != -1)
                {
                    _number.append(number.substring(0, separatorPos));
                    number = number.substring(separatorPos+groupSeparator.length());
                }
                _number.append(number);
                number = _number.toString();
            }
            // All whitespace is removed after the separator step, so "1 234" becomes "1234" even
            // when the group separator is something else.
            truncatedNumber = number.replaceAll("\\s", "");

            // there are different trailing characters of negative sign
            boolean negativeSignProcessed = false;
            // The four sign forms are tried in order, and only the first match is applied:
            // trailing minus, parentheses, leading plus, then trailing plus. For example,
            // "250.00-" and "(250.00)" both become "-250.00", while "(250.00)-" only has its
            // trailing minus moved, giving "-(250.00)".
            if(! negativeSignProcessed)                     //NOI18N
                if(truncatedNumber.endsWith("-"))         //NOI18N
                {
                    truncatedNumber = "-"+truncatedNumber.substring(0, truncatedNumber.length()-1);  //NOI18N
                    negativeSignProcessed = true;
                }
            if(! negativeSignProcessed)                     //NOI18N
                if(truncatedNumber.startsWith("(") && truncatedNumber.endsWith(")"))    //NOI18N
                {
                    truncatedNumber = "-"+truncatedNumber.substring(1, truncatedNumber.length()-1);  //NOI18N
                    negativeSignProcessed = true;
                }
            if(! negativeSignProcessed)                     //NOI18N
                if(truncatedNumber.startsWith("+"))         //NOI18N
                {
                    // Both plus forms simply drop the sign, so "+12" and "12+" each become "12".
                    truncatedNumber = truncatedNumber.substring(1, truncatedNumber.length());
                    negativeSignProcessed = true;
                }
            if(! negativeSignProcessed)                     //NOI18N
                if(truncatedNumber.endsWith("+"))         //NOI18N
                {
                    truncatedNumber = truncatedNumber.substring(0, truncatedNumber.length()-1);
                    negativeSignProcessed = true;
                }
        }
        else
            truncatedNumber = "0.0";
        double result = 0.0;
        try
        {
            // Both the normalized text and the "0.0" used for null or empty input are parsed with
            // the context's number format. A ParseException from it reaches the caller.
            result = bundle.getNumberFormat().parse( truncatedNumber).doubleValue();
        }
        catch( ParseException _ex)
        {
            throw _ex;
        }
        return result;
    }

    public ArrayList checkFields( final String[] columnNames)
    {
        ArrayList result = new ArrayList();
        // The loop walks this panel's own columnNames, and the messages name those columns. For
        // example, a required field with position -1 yields error.prevent.fld.no.col, and an
        // assigned date field whose dateFilters entry is null yields
        // error.prevent.fld.no.date.filter, because instanceof is false for null. Unassigned
        // optional fields are skipped. Each faulty field gives one FieldProblem, so an empty list
        // means the mapping is complete.
        for( int i = 0; i < this.columnNames.length; i ++)
        {
            int errors = 0;
            boolean fldIsNotAllowed = false;
            boolean dateFilterIsMissed = false;
            if( positions[ i ]== -1)
            {
                if( optional[ i ] == false) {
                    errors ++;
                    fldIsNotAllowed = true;
                }
            }
            else
            {
                if( isDateFilter( i) && ! (dateFilters[ i ] instanceof DateFormatter))
                {
                    errors ++;
                    dateFilterIsMissed = true;
                }
            }
            if( errors > 0)
            {
                final int current = i;
                FieldProblem message = new FieldProblem(current);
                if( fldIsNotAllowed )
                    message.addMessage( bundle.formatIdMessage( bundleName, "error.prevent.fld.no.col",
                        new String[]{ this.columnNames[ current ] }));
                if( dateFilterIsMissed)
                    message.addMessage( bundle.formatIdMessage( bundleName, "error.prevent.fld.no.date.filter",
                        new String[]{ this.columnNames[ current ] }));
                result.add( message);
            }
        }
        return result;
    }

    // filter type 1 marks a date column
    public boolean isDateFilter( final int columnIndex)
    {
        return (filterTypes[ columnIndex ] == 1)? true: false;
    }

    // filter type 0 marks a plain text column
    public boolean isPlainFilter( final int columnIndex)
    {
        return (filterTypes[ columnIndex ] == 0)? true: false;
    }

    /**
     * Converts raw rows, each an ArrayList of String cells, into row objects. Cell 0 of each row
     * is never read as data: comments[row][0] carries a row-level message and comments[row][col]
     * carries a cell message. comments must therefore be at least rows.size() by the widest row.
     * Any error discards every result, and a ValidationException is thrown instead.
     */
    public ArrayList importRows(ArrayList rows, Object[][] comments) throws ValidationException {
        int errors = 0;
        final boolean checkRequired = true;
        ArrayList items = new ArrayList();
        for(int nLine = 0; nLine < rows.size(); nLine ++)
        {
            boolean lineIsIncorrect = false;
            clearRow();
            int processed = 0;
            ArrayList colValues = (ArrayList) rows.get(nLine);
            for(int nCol = 1; nCol < colValues.size(); nCol ++)
            {
                // Input column numbers are matched against positions. If two fields share a
                // position, only the first of them is filled.
                int fieldIndex = indexOfPosition(nCol);
                if( fieldIndex == -1)
                    continue;       // unassigned column
                try
                {
                    setCellValue( fieldIndex, (String) colValues.get(nCol));
                    // Only required fields count toward requiredCount, and a cell that threw is
                    // never counted.
                    if( optional[ fieldIndex ] == false)
                        processed ++;
                }
                catch( StringListValue notifier_)
                {
                    lineIsIncorrect = true;
                    errors ++;
                    comments[ nLine ][ nCol ] = notifier_.getValues();
                }
            }
            // Example: with requiredCount 3 and only two required cells set, the row gets the
            // incomplete message at comments[n][0] and one more error. If a cell in that row
            // already failed, no row message is added. A row whose failures were all in optional
            // fields can still reach requiredCount and be created, but the final exception
            // discards it.
            if(processed == requiredCount)
                items.add(createRow());
            else
                if(! lineIsIncorrect)
                {
                    errors ++;
                    comments[ nLine ][ 0 ] = new String[]{
                        bundle.getIdMessage( bundleName, "error.cell.row.incomplete.tooltip"),
                        bundle.getIdMessage( bundleName, "error.cell.row.incomplete.details")
                    };
                }
        }
        if( errors > 0)
        {
            // The exception message is the error count as text, for example "2".
            throw new ValidationException( String.valueOf( errors));
        }
        return items;
    }

    public boolean hasPosition( final int position)
    {
        if( indexOfPosition( position) == -1)
            return false;
        return true;
    }

    public int indexOfPosition( final int position)
    {
        // Linear scan that returns the first field holding this position, or -1 if none does.
        for(int n = 0; n < positions.length; n ++)
            if( positions[ n ] == position)
                return n;
        return -1;
    }

    public boolean clearPositionsAbove( final int reference)
    {
        boolean result = false;
        // Unlike clearPosition, this fires no change event. For example, positions {1, 4, 2} with
        // reference 2 become {1, -1, 2}, and true is returned.
        for(int n = 0; n < positions.length; n ++)
            if( positions[ n ] > reference)
            {
                positions[ n ] = -1;
                result = true;
            }
        return result;
    }


    /**
     * Reads per-column settings into positions, dateFilters, signs and currencies, which must
     * already be at least columnNames.length long. Each key is a v1 name followed by the column
     * index.
     */
    public void loadSettings(final UserPropertiesProvider properties)
    {
        // migrate settings stored under the former keys
        String positionFormer = bundle.getGroupProperty( section, "col.pos0");  //NOI18N
        // Settings in the old form exist when col.pos0 is present. They are rewritten under v1
        // keys, and the old keys are removed afterwards.
        if( positionFormer != null)
        {
            for(int n = 0; n < 3; n ++)
            {
                // Only three old columns are moved, mapped 0 to 0, 1 to 2 and 2 to 3, so the
                // migration never writes v1 index 1.
                int reference = n;
                if( n != 0)
                    reference ++;
                String colPosition = bundle.getGroupProperty( section,
                    new StringBuffer( "col.pos").append( n).toString());                //NOI18N
                String dateFilterOrder = bundle.getGroupProperty( section,
                    new StringBuffer( "date.filter.order").append( n).toString());      //NOI18N
                String dateFilterSeparator = bundle.getGroupProperty( section,
                    new StringBuffer( "date.filter.separator").append( n).toString());  //NOI18N
                String filterColSign = bundle.getGroupProperty( section,
                    new StringBuffer( "col.sign").append( n).toString());               //NOI18N
                String filterColCurrency = bundle.getGroupProperty( section,
                    new StringBuffer( "col.currency").append( n).toString());           //NOI18N

                bundle.setGroupPropertyValue( section, new StringBuffer( "v1.col.pos").append( reference).toString(), colPosition);                         //NOI18N
                bundle.setGroupPropertyValue( section, new StringBuffer( "v1.date.filter.order").append( reference).toString(), dateFilterOrder);          //NOI18N
                bundle.setGroupPropertyValue( section, new StringBuffer( "v1.date.filter.separator").append( reference).toString(),dateFilterSeparator);    //NOI18N
                bundle.setGroupPropertyValue( section, new StringBuffer( "v1.col.sign").append( reference).toString(),filterColSign);                       //NOI18N
                bundle.setGroupPropertyValue( section, new StringBuffer( "v1.col.currency").append( reference).toString(),filterColCurrency);               //NOI18N

                bundle.removeUserProperty( section, new StringBuffer( "col.pos").append( n).toString());              //NOI18N
                bundle.removeUserProperty( section, new StringBuffer( "date.filter.order").append( n).toString());    //NOI18N
                bundle.removeUserProperty( section, new StringBuffer( "date.filter.separator").append( n). toString());   //NOI18N
                bundle.removeUserProperty( section, new StringBuffer( "col.sign").append( n).toString());             //NOI18N
                bundle.removeUserProperty( section, new StringBuffer( "col.currency").append( n).toString());             //NOI18N
            }
        }
        // The provider's properties are read only when a provider is given and its section already
        // holds v1.col.pos0. Otherwise the context's user properties are read.
        Properties mainProps = (properties == null || bundle.getGroupPropertyFrom( properties.getUserProperties(),
            section, "v1.col.pos0") == null)? bundle.getUserProperties(): properties.getUserProperties();   //NOI18N

        for(int n = 0; n < columnNames.length; n ++)
        {
            String fieldPosition = bundle.getGroupPropertyFrom( mainProps, section,
                new StringBuffer( "v1.col.pos").append( n).toString()); //NOI18N
            // A missing or unparsable value leaves the current array entry unchanged. The same
            // holds for signs below.
            if( fieldPosition != null)
                try
                {
                    positions[ n ] = Integer.parseInt( fieldPosition);
                }
                catch( Exception _ex)
                {
                }
            String dateFilterOrder = bundle.getGroupPropertyFrom( mainProps,
                section, new StringBuffer( "v1.date.filter.order").append( n).toString());          //NOI18N
            String dateFilterSeparator = bundle.getGroupPropertyFrom( mainProps, section,
                new StringBuffer( "v1.date.filter.separator").append( n).toString());      //NOI18N
            // A date formatter is built only when both order and separator are stored. Otherwise
            // the existing entry stays.
            if( dateFilterOrder != null && dateFilterSeparator != null)
                dateFilters[ n] = new DateFormatter( dateFilterOrder, dateFilterSeparator);
            String colSign = bundle.getGroupPropertyFrom( mainProps, section,
                new StringBuffer("v1.col.sign").append( n).toString());                  //NOI18N
            if( colSign != null)
                try
                {
                    signs[ n ] = Integer.parseInt( colSign);
                }
                catch( Exception _ex)
                {
                }
            String colCurrency = bundle.getGroupPropertyFrom( mainProps, section,
                new StringBuffer("v1.col.currency").append( n).toString());                  //NOI18N
            if( colCurrency != null)
                try
                {
                    currencies[ n ] = colCurrency;
                }
                catch( Exception _ex)
                {
                }
        }
    }

    public abstract void refreshView();

    /**
     * Writes the same v1 keys that loadSettings reads, once to the context's section and once into
     * the provider's user properties through the In variants.
     */
    public void saveSettings( UserPropertiesProvider provider)
    {
        // Without a provider, userProps stays null and is still passed to the In variants.
        Properties userProps = null;
        if( provider != null)
            userProps = provider.getUserProperties();

        for(int n = 0; n < columnNames.length; n ++)
        {
            bundle.setGroupLong( section, new StringBuffer("v1.col.pos").append( n).toString(),   //NOI18N
                positions[ n]);
            bundle.setLongIn( userProps, section, new StringBuffer("v1.col.pos").append( n).toString(),   //NOI18N
                positions[ n]);
            if( dateFilters[ n] != null)    // only the date columns have a filter
            {
            bundle.setGroupPropertyValue( section, new StringBuffer("v1.date.filter.order").append( n).toString(),   //NOI18N
                dateFilters[ n].getOrder());
            bundle.setGroupPropertyValue( section, new StringBuffer("v1.date.filter.separator").append( n).toString(),   //NOI18N
                dateFilters[ n].getSeparator());
            bundle.setGroupPropertyValueIn( userProps, section, new StringBuffer("v1.date.filter.order").append( n).toString(),   //NOI18N
                dateFilters[ n].getOrder());
            bundle.setGroupPropertyValueIn( userProps, section, new StringBuffer("v1.date.filter.separator").append( n).toString(),   //NOI18N
                dateFilters[ n].getSeparator());
            }
            bundle.setGroupLong( section, new StringBuffer("v1.col.sign").append( n).toString(),   //NOI18N
                signs[ n]);
            bundle.setLongIn( userProps, section, new StringBuffer("v1.col.sign").append( n).toString(),   //NOI18N
                signs[ n]);
            bundle.setGroupPropertyValue( section, new StringBuffer("v1.col.currency").append( n).toString(),   //NOI18N
                currencies[ n]);
            bundle.setGroupPropertyValueIn( userProps, section, new StringBuffer("v1.col.currency").append( n).toString(),   //NOI18N
                currencies[ n]);
        }
    }
}
