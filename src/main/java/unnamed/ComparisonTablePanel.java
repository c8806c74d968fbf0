/*
 * Shows a read-only table of ReconciliationEntry rows, each with a category, two amounts, a
 * movement icon and the change between the amounts. The inner model takes its rows from a
 * ComparisonData bean and rebuilds them whenever that bean fires its "BEAN_CD_RM" property change.
 * Sorting uses ComparisonColumnComparator. The three movement icons are static and shared by every
 * panel, and are built from user properties the first time a panel is constructed.
 * summarizeByCategory turns the current rows into two pie-chart series.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;

public class ComparisonTablePanel extends BasePanel
{
	public class ComparisonTableModel extends BasePanel.AccountTableModel implements PropertyChangeListener
	{
	private final ComparisonTablePanel panel;
	    
	    /**
	     * Fired only for "BEAN_CD_RM" events from the bean registered in setData, and each event
	     * replaces every row.
	     */
	    public void propertyChange(PropertyChangeEvent event)
	    {
	        reloadData();
	    }

	    public String toString()
	    {
	        return "ComparisonTableData (displaying " + getData() + ")";
	    }

	    public ComparisonTableModel(Object bean, JTable table)
	    {
	        super(bean, table);
	        panel = ComparisonTablePanel.this;
	        // Five columns, in the same order that getValueAt and ComparisonColumnComparator
	        // switch on.
	        setColumns(new Vector(Arrays.asList(new ColumnDefinition[] {
	            new ColumnDefinition(AppContext.getIdMessage(getDefaultBundleName(), "col.key"), 250, 350, 2, true), 
	            new ColumnDefinition(AppContext.getIdMessage(getDefaultBundleName(), "col.amount.1"), 90, 4, false), 
	            new ColumnDefinition(AppContext.getIdMessage(getDefaultBundleName(), "col.amount.2"), 90, 4, false), 
	            new ColumnDefinition(AppContext.getIdMessage(getDefaultBundleName(), "col.movement"), 50, 0, false), 
	            new ColumnDefinition(AppContext.getIdMessage(getDefaultBundleName(), "col.change"), 90, 4, false)
	        })));
	    }

	    public void setData(Object o) {
	        // Detaching from the previous bean first means only the current bean can trigger
	        // reloadData. Without this step a replaced bean would keep overwriting the rows.
	        if(data != null && data instanceof ComparisonData)
	            ((ComparisonData)data).getChangeSupport().removePropertyChangeListener("BEAN_CD_RM", this);
	        data = o;
	        if(data != null && data instanceof ComparisonData)
	            ((ComparisonData)data).getChangeSupport().addPropertyChangeListener("BEAN_CD_RM", this);
	    }

	    public void reloadData()
	    {
	        // Data of any other type leaves the current rows as they are.
	        if(data instanceof ComparisonData)
	            setRows(new Vector(((ComparisonData)data).getItems()));
	    }

	    public Object getValueAt(int r, int c)
	    {
	        // An out-of-range row, including any index on an empty table, shows as an empty string
	        // instead of throwing.
	        if(r < 0 || r >= getRowCount())
	            return "";
	        ReconciliationEntry entry = (ReconciliationEntry)rows.elementAt(r);
	        switch(c)
	        {
	        case 0: // '\0'
	            return entry.getCategory();

	        case 1: // '\001'
	            ComparisonTablePanel.resourcesForAmount1Value(panel);
	            return AppContext.getNumberFormat().format(entry.getFirstAmount());

	        case 2: // '\002'
	            ComparisonTablePanel.resourcesForAmount2Value(panel);
	            return AppContext.getNumberFormat().format(entry.getSecondAmount());

	        case 3: // '\003'
	        	// A delta within ±0.005 counts as unchanged. For example, a delta of -0.003 gives
	        	// neutralStyle, -0.01 gives negativeStyle and 0.02 gives positiveStyle.
	        	return entry.getDelta() < -0.005D ? ComparisonTablePanel.negativeStyle : entry.getDelta() > 0.005D ? ComparisonTablePanel.positiveStyle : ComparisonTablePanel.neutralStyle;

	        case 4: // '\004'
	            ComparisonTablePanel.resourcesForChangeValue(panel);
	            return AppContext.getNumberFormat().format(entry.getDelta());
	        }
	        return "";
	    }

	} // end ComparisonTableModel 

	public ComparisonTablePanel(AppContext context, Object bean, Object selection, String bundle)
	{
	    super(context, bean, selection);
	    // bundleName is static, so each new panel replaces the value for all panels.
	    bundleName = bundle;
	    // The icons are built only once per class, and later panels reuse them whatever their
	    // context.
	    initStyles(context);
	}

	public BasePanel.AccountTableModel createTableModel(Object bean, JTable table)
	{
	    return new ComparisonTableModel(bean, table);
	}

	public ColumnComparator createComparator()
	{
	    return new ComparisonColumnComparator(this);
	}

	public boolean isEditable()
	{
	    return false;
	}

	public Dimension getPreferredSize()
	{
	    // The width comes from the inherited preferredWidth, while the height is fixed at 300.
	    return new Dimension(preferredWidth, 300);
	}

	public String toString()
	{
	    return "ComparisonTablePanel";
	}

	public void reload()
	{
	    super.reload();
	}

	public void initListeners()
	{
	    super.initListeners();
	    if(selector instanceof JComboBox)
	        ((JComboBox)selector).addItemListener(new ItemListener() {

	            public void itemStateChanged(ItemEvent event) {
	                // The value 1 is ItemEvent.SELECTED. The DESELECTED event for the old item is
	                // ignored, so each combo change selects exactly once.
	                if(event.getStateChange() == 1)
	                    selectObject(((JComboBox)event.getSource()).getSelectedItem());
	            }

	        });
	}

	public PieChartData summarizeByCategory(String a, String b)
	{
	    PieChartData chart = new PieChartData();
	    // Each row adds two slices under the same category label: series a gets the first amount
	    // and series b gets the second. Entries without a category are grouped under "CATEGORY
	    // MISSING".
	    for(int i = 0; i < getRowCount(); i++)
	    {
	        ReconciliationEntry entry = (ReconciliationEntry)getRowObject(i);
	        chart.addSlice(a, entry.getCategory() == null ? "CATEGORY MISSING" : entry.getCategory().toString(), entry.getFirstAmount());
	        chart.addSlice(b, entry.getCategory() == null ? "CATEGORY MISSING" : entry.getCategory().toString(), entry.getSecondAmount());
	    }

	    return chart;
	}

	public static String getDefaultBundleName() {
	    return defaultBundleName;
	}


	/***********************
	 * STYLE STUFF
	 **********************/
	public static StatusIcon negativeStyle;
	public static StatusIcon positiveStyle;
	public static StatusIcon neutralStyle;
	private static String defaultBundleName = "app.11";
	private static String bundleName = defaultBundleName;
	
	/**
	 * Synchronized so that each icon is built only once. A user colour is read only when its icon
	 * is first made, and a missing property passes a null colour.
	 */
	private static synchronized void initStyles(AppContext r) {
		Color c;
		String pv;
		if ( negativeStyle == null ) {
			pv = r.getUserProperty("apc.negv.1");
			c = pv == null ? null : UiUtils.parseColor(pv);
			negativeStyle = new StatusIcon(2, c);
		} // end if	
		if ( positiveStyle == null ) {
			pv = r.getUserProperty("apc.posv.2");
			c = pv == null ? null : UiUtils.parseColor(pv);
			positiveStyle = new StatusIcon(1, c);
		} // end if
		if ( neutralStyle == null ) {
			pv = r.getUserProperty("apc.none.3");
			c = pv == null ? null : UiUtils.parseColor(pv);
			neutralStyle = new StatusIcon(0, c);
		} // end if	
	} // end initStyles(..)
	 
	public static AppContext resourcesForKeyColumn(ComparisonTablePanel R) { return R.context; }
	public static AppContext resourcesForAmount1Column(ComparisonTablePanel R) { return R.context; }
	public static AppContext resourcesForAmount2Column(ComparisonTablePanel R) { return R.context; }
	public static AppContext resourcesForMovementColumn(ComparisonTablePanel R) { return R.context; }
	public static AppContext resourcesForChangeColumn(ComparisonTablePanel R) { return R.context; }
		
	public static AppContext resourcesForAmount1Value(ComparisonTablePanel R) { return R.context; }
	public static AppContext resourcesForAmount2Value(ComparisonTablePanel R) { return R.context; }
	public static AppContext resourcesForChangeValue(ComparisonTablePanel R) { return R.context; }
	
	
} // end ComparisonTablePanel
