/*
 * Builds a bottom-tabbed pane whose tabs the subclass supplies through the three abstract methods.
 * It then sends refreshes, tolerance values and a mouse listener out to each tab. Each loop calls
 * getTabCount again, so the count must stay the same. tabbedPane is used by the other methods, so
 * createMainComponent must run before them.
 */
package unnamed;

import java.awt.Component;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public abstract class AbstractTabbedPanel extends LoanStatementPanel2 {

  /**
   * Null until createMainComponent runs.
   */
  public JTabbedPane tabbedPane;

  public AbstractTabbedPanel(AppContext ak, String key) {
    super(ak, key);
  }

  public abstract JComponent createTabComponent(int tabIndex);

  public abstract Object getTabTitle(int tabIndex);

  public abstract int getTabCount();

  public JComponent createMainComponent() {
    tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
    for (int i = 0; i < getTabCount(); i++) {
      // Each tab is inserted at its own index, so tab i holds the component returned by
      // createTabComponent(i).
      tabbedPane.add(createTabComponent(i), getTabTitle(i), i);
    }
    return tabbedPane;
  }

  /** Use JTabedPane.getComponentAt(i) */
  private Component getComponentAt(int tabIndex) {
    return ((JTabbedPane) tabbedPane).getComponentAt(tabIndex);
  }

  public void attachContextMenu() {
    // Throws NullPointerException if no model is stored under this key. Only tabs that are
    // BasePanel get the handler.
    PanelModel mdl = (PanelModel) properties.get("PROP_MSCA_LNRPTMS");
    MouseHandler handler = mdl.getMouseHandler();

    if (handler != null) {
      for (int i = 0; i < getTabCount(); i++) {
	Component c = getComponentAt(i);
	if( c instanceof BasePanel){
	  ((BasePanel)c).getTable().addMouseListener(handler);
	}
      }
    }
  }

  public void refreshTable() {
    for (int i = 0; i < getTabCount(); i++) {
      Component c = getComponentAt(i);
      if (c instanceof BasePanel){
	// With no statementSet, each panel gets an empty Vector. Otherwise each gets a new Vector
	// copied from getStatementList, so the panels do not share one list.
	if (statementSet == null) {
	  ((BasePanel)c).refreshModel(new Vector());
	} else {
	  ((BasePanel)c).refreshModel(new Vector(getStatementList()));
	}
      }
    }
    // The panel's own table, if it has one, is updated after the tabs and gets null rather than an
    // empty list when there is no statementSet.
    if (hasTable()) {
      if (statementSet == null) {
	setStatements( (Collection) null);
      } else {
	setStatements(getStatementList());
      }
    }
  }

  public void pushTolerance() {
    for (int i = 0; i < getTabCount(); i++) {
      Component c = getComponentAt(i);
      // Only BaseTablePanel tabs take the tolerance, and other tab types are skipped.
      if (c instanceof BaseTablePanel){
	((BaseTablePanel) c).setTolerance(tolerance);
      }
    }
  }
}
