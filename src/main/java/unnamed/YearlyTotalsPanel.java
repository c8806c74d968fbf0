/*
 * Lays out a YearlyTotalTablePanel under a header row holding a title, a toolbar and a year
 * selector. A CategoryTotalsIndex built for the current account supplies the year keys;
 * refreshYearCombo rebuilds the selector from them, keeps or picks a selection, and passes it to
 * the table. Two toggle buttons switch the table between modes 0 and 1. An include-all check box,
 * created only while the filter rule is active, switches the keys and header to all accounts.
 * Until setAccount runs there is no index, so the selector stays empty and disabled.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;

public class YearlyTotalsPanel extends JPanel {

  private AppContext appContext;
  private StatementPeriods account;
  private JPanel contentPanel;
  private JComboBox<Object> yearCombo;
  private JLabel yearLabel;
  private YearlyTotalTablePanel totalsPanel;
  private JLabel headerLabel;
  /**
   * Created only if hasCategoryFilter was true when the toolbar was built, so every use checks for
   * null.
   */
  private JCheckBox includeAllBox;
  /**
   * Null until the first setAccount; refreshYearCombo treats null as having no years.
   */
  private CategoryTotalsIndex summaryModel;
  /**
   * Both are read from the context at construction; they decide whether the include-all box exists
   * and whether it may be enabled.
   */
  private StateFlags filterRule;
  private Listable accountList;

  public YearlyTotalsPanel(AppContext context, StatementPeriods account) {
    this.appContext = context;
    this.account = account;
    filterRule = (StateFlags) context.getOrFail("yrTtlPnl.cRF.constr", (Object) "PROP_CTGRPTFCD");
    accountList = (Listable) context.getOrFail("yrTtlPnl.aLH.constr", (Object) "PROP_ACCLST_HLD");
    // initialize runs after filterRule and accountList are set because createToolBar reads both.
    initialize();
  }

  /**
   * A new account always starts with include-all cleared, and the index is rebuilt before
   * setSortState and refreshYearCombo, which both depend on it.
   */
  public void setAccount(StatementPeriods account) {
    this.account = account;
    if (includeAllBox != null)
      includeAllBox.setSelected(false);
    totalsPanel.setShowTotals(isIncludeAll());
    updateHeader();
    createSummaryModel();
    totalsPanel.setSortState(summaryModel);
    // Enablement is rechecked on every account change, not only when the toolbar is built.
    if (includeAllBox != null)
      includeAllBox.setEnabled(canIncludeAll());
    refreshYearCombo();
  }

  private void createSummaryModel() {
    summaryModel = new CategoryTotalsIndex(appContext, account);
  }

  /**
   * Order matters: the year combo must exist before the table panel, which receives it; the table
   * panel must exist before createToolBar, which asks it for the selected year; headerLabel must
   * exist before updateHeader.
   */
  private void initialize() {
    refreshYearCombo();
    totalsPanel = new YearlyTotalTablePanel(appContext, yearCombo.getSelectedItem(), yearCombo);
    // The table's mouse handler is optional: any exception, such as a missing or wrongly typed
    // context entry, is swallowed and the table simply gets no listener.
    try {
      PropertyMap h = (PropertyMap) appContext.get("PROP_MSCA_FRMEMNSTCTR");
      MouseListener listener = h.getMouseHandler();
      totalsPanel.getTable().addMouseListener(listener);
    } catch (Exception e) { }
    contentPanel = new JPanel(new BorderLayout());
    JToolBar toolBar = createToolBar();
    // The toolbar's preferred height is handed to FormPanel3 together with the header parts.
    int height = (int) toolBar.getPreferredSize().getHeight();
    yearLabel = new JLabel(appContext.getIdMessage("app.16", "year.name"));
    headerLabel = new JLabel();
    updateHeader();
    Font font = headerLabel.getFont();
    // Style 1 is Font.BOLD, and the size is scaled by the user setting; for example, a 12-point
    // font with user.title.size 1.5 becomes 18 points, truncated to an int.
    headerLabel.setFont(new Font(font.getName(), 1, (int) ((double) font.getSize() * appContext.getUserDouble("user.title.size"))));
    FormPanel3 topPanel = new FormPanel3(headerLabel, toolBar, height, yearLabel, yearCombo);
    setLayout(new BorderLayout());
    add(topPanel, "North");
    add(totalsPanel, "Center");
  }

  private JToolBar createToolBar() {
    ClassLoader classLoader = getClass().getClassLoader();
    // Icon paths are this property value with the file name appended, resolved through the class
    // loader.
    String iconPrefix = AppContext.getAppProperty("ap19");

    String s = AppContext.getMessage("action.view.category.summary.name");
    JToggleButton summaryButton = new JToggleButton(s);
    summaryButton.setIcon(new ImageIcon(classLoader.getResource(new StringBuffer().append(iconPrefix).append("ViewSummary16.gif").toString())));
    s = AppContext.getMessage("action.view.category.summary.tooltip");
    summaryButton.setToolTipText(s);
    s = AppContext.getMessage("action.view.category.detail.name");
    JToggleButton detailButton = new JToggleButton(s);
    detailButton.setIcon(new ImageIcon(classLoader.getResource(new StringBuffer().append(iconPrefix).append("ViewDetail16.gif").toString())));
    s = AppContext.getMessage("action.view.category.detail.tooltip");
    detailButton.setToolTipText(s);
    // Within one ButtonGroup, only one of the two toggles can be selected.
    ButtonGroup group = new ButtonGroup();
    group.add(summaryButton);
    group.add(detailButton);
    MenuBarBuilder mb = (MenuBarBuilder) appContext.get("PROP_MS_AMS");
    JToolBar toolBar = MenuBarBuilder.createToolBar();
    toolBar.add(summaryButton);
    toolBar.add(detailButton);
    // The initial toggle mirrors the table: mode 0 selects the summary button, and any other value
    // selects the detail button.
    if (totalsPanel.getSelectedYear() == 0)
      summaryButton.setSelected(true);
    else
      detailButton.setSelected(true);
    // The listeners reach the table through static accessors, using the panel held in their own
    // owner field.
    summaryButton.addActionListener(new ActionListener() {

      private final YearlyTotalsPanel owner;

      public void actionPerformed(ActionEvent e) {
        totalsPanelOf(owner).setSelectedYear(0);
      }

      {
        owner = YearlyTotalsPanel.this;
      }
    });
    detailButton.addActionListener(new ActionListener() {

      private final YearlyTotalsPanel owner;

      public void actionPerformed(ActionEvent e) {
        totalsPanelOf(owner).setSelectedYear(1);
      }

      {
        owner = YearlyTotalsPanel.this;
      }
    });
    if (hasCategoryFilter()) {
      includeAllBox = new JCheckBox(appContext.getIdMessage("app.16", "include.all.accounts"), false);
      includeAllBox.setEnabled(canIncludeAll());
      includeAllBox.addActionListener(new ActionListener() {

        private final YearlyTotalsPanel owner;

        // Toggling include-all refreshes the table's totals flag, the header text and the year
        // list, in that order.
        public void actionPerformed(ActionEvent e) {
          totalsPanelOf(owner).setShowTotals(owner.isIncludeAll());
          reloadHeader(owner);
          reloadYears(owner);
        }

        {
          owner = YearlyTotalsPanel.this;
        }
      });
      // Prepends a 10-pixel left gap and keeps the look-and-feel border when there is one.
      Border border = includeAllBox.getBorder();
      if (border != null)
        includeAllBox.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0), border));
      else
        includeAllBox.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
      toolBar.add(includeAllBox);
    }
    return toolBar;
  }

  /**
   * Creates the combo on the first call; its width is fixed at 75 pixels while its height stays
   * the look-and-feel default.
   */
  private void refreshYearCombo() {
    if (yearCombo == null) {
      yearCombo = new JComboBox<>();
      yearCombo.setEditable(false);
      yearCombo.setPreferredSize(new Dimension(75, (int) yearCombo.getPreferredSize().getHeight()));
    }
    // The previous selection is kept if the new key list still contains it; otherwise
    // pickDefault's choice is used, then the first entry; an empty list leaves nothing selected
    // and disables the combo.
    Object item = yearCombo.getSelectedItem();
    Object[] keys;
    Object defaultIndex;
    if (summaryModel == null) {
      keys = new Object[0];
      defaultIndex = null;
    } else {
      keys = getSortedItems();
      defaultIndex = pickDefault(keys);
    }
    DefaultComboBoxModel model = new DefaultComboBoxModel<>(keys);
    yearCombo.setModel(model);
    if (item != null && model.getIndexOf(item) >= 0)
      yearCombo.setSelectedItem(item);
    else if (defaultIndex != null)
      yearCombo.setSelectedItem(defaultIndex);
    if (yearCombo.getSelectedItem() == null && yearCombo.getModel().getSize() > 0)
      yearCombo.setSelectedIndex(0);
    // totalsPanel is null during the first call from initialize, so only later calls push the
    // selection to the table.
    if (totalsPanel != null)
      totalsPanel.refreshModel(yearCombo.getSelectedItem());
    if (yearCombo.getModel().getSize() == 0)
      yearCombo.setEnabled(false);
    else
      yearCombo.setEnabled(true);
  }

  private Object[] getSortedItems() {
    Object[] keys = summaryModel.getKeys(isIncludeAll()).toArray();
    // Sort direction comes from the user.statement.sort.order setting through NullSafeComparator;
    // no key order from the index is assumed.
    if (shouldSort())
      Arrays.sort(keys, new NullSafeComparator(appContext.getUserInt("user.statement.sort.order")));
    return keys;
  }

  public boolean shouldSort() {
    return true;
  }

  /**
   * False whenever the check box was never created.
   */
  public boolean isIncludeAll() {
    return includeAllBox == null ? false : includeAllBox.isSelected();
  }

  /**
   * Include-all needs a locked filter rule and more than one account; a list of one account, or a
   * null list, returns false.
   */
  public boolean canIncludeAll() {
    if (!filterRule.isLocked())
      return false;
    List<?> lst = accountList.getItems();
    return lst != null && lst.size() > 1;
  }

  public boolean hasCategoryFilter() {
    return filterRule.isActive();
  }

  /**
   * With sorting on and sort order -1, the first key is the default, otherwise the last; keys a,
   * b, c give a for -1 and c for any other setting, while null or empty keys give null.
   */
  public Object pickDefault(Object[] keys) {
    if (keys == null)
      return null;
    if (keys.length > 0) {
      if (shouldSort() && -1 == appContext.getUserInt("user.statement.sort.order"))
        return keys[0];
      else
        return keys[keys.length - 1];
    } else {
      return null;
    }
  }

  private void updateHeader() {
    JLabel label = headerLabel;
    StringBuffer sb = new StringBuffer();
    // The header is the fixed header message followed by the all-accounts text, the account's
    // display name, or nothing when there is no account.
    label.setText(sb.append(appContext.getIdMessage("app.16", "header")).append(isIncludeAll() ? appContext.getIdMessage("app.16", "all.accounts.header") : account != null ? account.getDisplayName() : "").toString());
  }

  public YearlyTotalTablePanel getTotalsPanel() {
    return totalsPanel;
  }

  public String getHeaderText() {
    return headerLabel.getText();
  }

  public JLabel getYearLabel() {
    return yearLabel;
  }

  /**
   * Callers need a non-empty year list: with nothing selected, toString throws a
   * NullPointerException.
   */
  public String getSelectedYear() {
    return yearCombo.getSelectedItem().toString();
  }

  public String toString() {
    return "YearlyTotalsPanel";
  }

  /**
   * Static accessors used by the anonymous listeners in createToolBar.
   */
  public static YearlyTotalTablePanel totalsPanelOf(YearlyTotalsPanel panel) {
    return panel.totalsPanel;
  }

  public static void reloadHeader(YearlyTotalsPanel p) {
    p.updateHeader();
  }

  public static void reloadYears(YearlyTotalsPanel p) {
    p.refreshYearCombo();
  }
}
