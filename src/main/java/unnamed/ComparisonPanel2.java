package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Header panel for choosing the two entries of a comparison.
 */
public class ComparisonPanel2 extends JPanel
{
  public static String bundleName = "app.11";

  /**
   * A reference to the application context.
   */
  public AppContext context;

  /**
   * A panel with a flow layout.
   */
  private JPanel flowPanel = new JPanel(new FlowLayout());

  /**
   * A UI component used to arrange the comparison controls.
   */
  private FormPanel3 header;
  
  /**
   * Displays the report title.
   */
  private JLabel titleLabel;

  /**
   * Used to display control buttons for the panel.
   */
  private JToolBar toolBar;
  
  /**
   * Displays a prompt for selecting the comparison period.
   */
  private JLabel compareLabel;
  
  /**
   * Displays a prompt for selecting the comparative period.
   */
  private JLabel toLabel;
  
  /**
   * Contains a list of the comparison periods.
   */
  private JComboBox compareCombo = new JComboBox();

  /**
   * Contains a list of the comparative periods.
   */
  private JComboBox toCombo = new JComboBox();

  /**
   * Encapsulates the data used to generate the comparison.
   */
  public ComparisonData model;
  
  /**
   * Provides parent functionality to the comparison panel.
   */
  public ComparisonReportDialog reportSource;

  /**
   * Creates a new instance of ComparisonPanel.
   */
  public ComparisonPanel2(AppContext context,
   ComparisonReportDialog source, ComparisonData model)
  {
    this.context = context;
    this.reportSource = source;
    this.model = model;
   
    // buildUi creates header, so it must run before header is added; context, reportSource and
    // model are assigned first because buildUi reads them.
    buildUi();

    setLayout(new BorderLayout());
    add(header, BorderLayout.WEST);
  }
  
  
  /**
   * Builds the subcomponents for the comparison panel.
   */
  private void buildUi()
  {
    titleLabel = new JLabel();
    updateTitle();

    Font titleFont = titleLabel.getFont();
    // The title font is the default size scaled by the user factor and truncated, e.g. 12 * 1.5
    // gives 18.
    titleLabel.setFont(new Font(titleFont.getName(), Font.BOLD,
     (int) (titleFont.getSize() * context.getUserDouble("user.title.size"))));

    toolBar = createToolBar();
    // The toolbar height is measured before the header exists and is passed in for its layout.
    int toolBarSize = (int)toolBar.getPreferredSize().getHeight();

    compareCombo.setEditable(false);
    toCombo.setEditable(false);
    
    compareCombo.setRenderer(new ComboDescRenderer());
    toCombo.setRenderer(new ComboDescRenderer());
    
    // The first fill runs before the item listeners exist, so it tells the model its choice only
    // through the explicit setFrom and setTo calls. On later refreshes the listeners are attached,
    // so the model may get the same value more than once.
    refresh();
    
    compareCombo.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        // Only SELECTED events are used; the DESELECTED event of the old item is ignored, so the
        // model is told once per change.
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
          model.setFrom(((JComboBox)evt.getSource()).getSelectedItem());
        }
      }
    });

    toCombo.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
          model.setTo(((JComboBox)evt.getSource()).getSelectedItem());
        }
      }
    });

    compareLabel = new JLabel(context.getIdMessage(bundleName, "hdr.compare.txt"));
    toLabel = new JLabel(context.getIdMessage(bundleName, "hdr.to.txt"));

    header = new FormPanel3(titleLabel, toolBar, toolBarSize,
     compareLabel, compareCombo, toLabel, toCombo);
  }

  /**
   * Updates the components found on the comparison panel.
   */
  public void refresh()
  {
    refreshCompareCombo();
    refreshToCombo();
  }
  
  /**
   * Updates the rows in the comparison combo box.
   */
  private void refreshCompareCombo()
  {
    // The selection to keep is, in order: the previous one if still among the new rows, then the
    // model's pick, then the first row. With no rows it stays null.
    Object originalSelection = compareCombo.getSelectedItem();
    
    Object[] rows = model.getRows();
    // The pick is taken from the new rows before the combo model is replaced.
    Object fromRow = model.pickFrom(rows);

    compareCombo.setEditable(false);
    DefaultComboBoxModel m = new DefaultComboBoxModel(rows);
    compareCombo.setModel(m);

    // getIndexOf compares with equals, so an equal new row object keeps the selection.
    if (originalSelection != null && m.getIndexOf(originalSelection) >= 0)
    {
      compareCombo.setSelectedItem(originalSelection);
    }
    else if (fromRow != null)
    {
      compareCombo.setSelectedItem(fromRow);
    }

    if (compareCombo.getSelectedItem() == null && compareCombo.getModel().getSize() > 0)
    {
      compareCombo.setSelectedIndex(0);
    }

    // The model is always told the final selection, null included when there are no rows.
    model.setFrom(compareCombo.getSelectedItem());
  }
  
  /**
   * Updates the rows in the comparative combo box.
   */
  private void refreshToCombo()
  {
    // Follows the same order of preference as refreshCompareCombo, using pickTo.
    Object originalSelection = toCombo.getSelectedItem();
    
    Object[] rows = model.getRows();
    Object toRow = model.pickTo(rows);

    DefaultComboBoxModel m = new DefaultComboBoxModel(rows);
    toCombo.setModel(m);

    if (originalSelection != null && m.getIndexOf(originalSelection) >= 0)
    {
      toCombo.setSelectedItem(originalSelection);
    }
    else if (toRow != null)
    {
      toCombo.setSelectedItem(toRow);
    }

    if (toCombo.getSelectedItem() == null && toCombo.getModel().getSize() > 0)
    {
      toCombo.setSelectedIndex(0);
    }
    
    model.setTo(toCombo.getSelectedItem());
  }
  
  /**
   * Updates the report title label.
   */
  public void updateTitle()
  {
    titleLabel.setText(reportSource.getReportTitle());
  }

  /**
   * Returns the comparison label.
   */
  public JLabel getCompareLabel()
  {
    return (compareLabel);
  }
  
  /**
   * Returns the to label.
   */
  public JLabel getToLabel()
  {
    return (toLabel);
  }
  
  /**
   * Returns the currently selected comparison label display.
   */
  public String getCompareValue()
  {
    // Requires a selected item; with an empty combo val is null.
    Object val = compareCombo.getSelectedItem();
    
    return (val instanceof ComboDescribable ? ((ComboDescribable)val).getComboDesc() : 
     val.toString());
  }

  /**
   * Returns the currently selected comparative label display.
   */
  public String getToValue()
  {
    Object val = toCombo.getSelectedItem();
    
    return (val instanceof ComboDescribable ? ((ComboDescribable)val).getComboDesc() : 
     val.toString());
  }

  /**
   * Returns the combo box which contains the list of comparison periods.
   */
  public JComboBox getCompareCombo()
  {
    return (compareCombo);
  }

  /**
   * Returns the combo box which contains the list of comparative periods.
   */
  public JComboBox getToCombo()
  {
    return (toCombo);
  }

  /**
   * Creates a new tool bar for the comparison panel.
   */
  public JToolBar createToolBar()
  {
    // Called from buildUi during construction; an override runs before a subclass's own fields are
    // initialised.
    JToolBar toolBar = new JToolBar();
   
    return (toolBar);
  }
}
