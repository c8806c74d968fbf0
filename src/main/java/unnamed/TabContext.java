package unnamed;

import java.util.Collection;

import javax.swing.JComponent;

/**
 * Interest check report: the daily ledger of the selected account, shown in the
 * interest tab and the available interest tab.
 */
public class TabContext extends AbstractTabbedPanel {

    public TabContext(AppContext context) {
        super(context, "lnn.9");
    }

    public JComponent createTabComponent(int tabIndex) {
        AmountCalculator rules = (AmountCalculator) properties.get("PROP_OFSTACFCD");
        return rules.createTab(properties, tolerance, tabIndex, this);
    }

    public Object getTabTitle(int tabIndex) {
        return getLocalizedText(tabIndex == 0 ? "tab.interest.txt" : "tab.available.txt");
    }

    public int getTabCount() {
        return 2;
    }

    public Collection getStatementList() {
        return statementSet.getStatements(startDateMs, endDateMs);
    }
}
