/*
 * Loan account screen: a styled title and toolbar above an account table. A ViewModel holds the
 * current account, and the edit and delete actions read their selection from it. Add, edit and
 * delete open dialogs, change the data source's account list, then refresh or reselect the table.
 * createObserver feeds table selection changes into the ViewModel. Switching accounts refreshes
 * the table and brings app panel 0 forward.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import lnn.data.account.LoanAccount;

public class LoanAccountPanel extends JPanel implements AccountAware {

  private AppContext context;
  private LoanAccountTable table;
  private LoanAccountDataSource dataSource;
  private ViewModel viewModel;
  public AppPanel appPanel;

  public LoanAccountPanel(AppContext context) {
    this.context = context;
    // The data source must be fetched before buildUi, which builds the table from it.
    dataSource = (LoanAccountDataSource) 
      context.get("PROP_51_LACCL_DMC_NM");
    buildUi();
    viewModel = new ViewModel(context, this);
    viewModel.start();
    // The ViewModel is created after the table exists, so it can publish the table's default
    // selection straight away.
    viewModel.publish(table.getDefaultSelection());
  }
  
  private void buildUi() {
    table = new LoanAccountTable(context, 
    		dataSource, null);

    // Title
    JLabel titleLbl = new JLabel(
        AppContext.getIdMessage("lnn.0", "header"));
    titleLbl.setIcon(context.getLargeIcon(
        "ViewLoanAccount24.gif"));
    Font f = titleLbl.getFont();
    // Scales the default font by a user setting and truncates to int. Size 12 with factor 1.5
    // gives a bold 18.
    f = new Font(f.getName(), Font.BOLD, (int)
        (f.getSize() * context.getUserDouble("user.title.size")));
    titleLbl.setFont(f);
    
    // ToolBar
    ServiceLocator loc = (ServiceLocator) 
      context.get("PROP_MSCA_LAMS");
    JToolBar toolBar = loc.getToolBar();
    
    // Register MouseListener
    MouseHandler mouseHandler = loc.getMouseHandler();
    table.getTable().addMouseListener(mouseHandler);
    table.getScrollPane().addMouseListener(mouseHandler);
    
    // Set layout
    FormPanel3 ufp = new FormPanel3(titleLbl, toolBar);
    Border b = ufp.getBorder();
    // A missing border is replaced by an empty one, so the compound border below always has an
    // inner border.
    b = b == null ? 
        BorderFactory.createEmptyBorder(0, 0, 0, 0) : 
        b;
    Border b2 = BorderFactory.createEmptyBorder(0, 0, 0, 30);
    // The outer empty border adds a 30-pixel gap on the right of the title bar.
    Border b3 = BorderFactory.createCompoundBorder(b2, b);
    ufp.setBorder(b3);
    setLayout(new BorderLayout());
    add(ufp, BorderLayout.NORTH);
    add(table, BorderLayout.CENTER);
  }
  
  public void refreshView() {
    table.toggleSubviews();
  }
  
  public void editAccount() {
    table.getSelectedRow();
    // The account comes from the ViewModel, not from the table row, and nothing happens when none
    // is current.
    LoanAccount la = getSelectedAccount();
    if (la == null) 
      return;
    
    WorkbookBaseModel frame = (WorkbookBaseModel) context.get("PROP_FRM_AF");
    LoanAccountDialog lad = new LoanAccountDialog(context,
        frame, AppContext.getMessage("entry.dlg.edit.mode"), 
        1,
        dataSource.getLoanAccountList().getAccountList().getList());
    lad.loadFromAccount(la);
    lad.show();
    // After saving, all monitor keys are notified and the table is reloaded. The edited account is
    // then reselected, since the reload can clear the selection.
    if (!lad.isCancelled()) {
      lad.saveToAccount(la);
      la.getMonitor().notifyAllKeys();
      table.refreshModel(dataSource);
      table.selectObject(la);
    }
  }

  public void addAccount2() {
	WorkbookBaseModel frame = (WorkbookBaseModel) context.get("PROP_FRM_AF");
    LoanAccountDialog lad = new LoanAccountDialog(context, frame, 
      AppContext.getMessage("entry.dlg.add.mode"), 0,
      dataSource.getLoanAccountList().getAccountList().getList());
    lad.show();
    if (!lad.isCancelled()) {
      // The new account is added to the list, then selected in the table.
      final LoanAccount la = lad.getAccount();
      dataSource.getLoanAccountList().addAccount(la);
      table.selectObject(la);
      
      String b = "lnn.0";
      String p = "new.account.";
      // An optional follow-up prompt. If the user accepts, two registered actions run on the event
      // queue after the current dialogs have closed.
      if (PromptDialog.shouldPrompt(context, b, p)) {
        String msg = AppContext.getIdMessage(b, p + "prompt.intro.txt");
        PromptDialog pd = new PromptDialog(context, b, p, msg);
        pd.show();
        if (!pd.isCancelled()) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              MenuBarBuilder mb = (MenuBarBuilder) 
                context.getOrFail("LAP.nwAccnt.hmpd", "PROP_MS_AMS");
              ActionRegistry reg = mb.getActions();
              reg.getAction("LAMS_VLSA").actionPerformed(
                  new ActionEvent(this, hashCode(), ""));
              reg.getAction("LAMS_LSNA").actionPerformed(
                  new ActionEvent(this, hashCode(), ""));
            }
          });
        }
      }
    }
  }
  
  public void deleteAccount2() {
    // The row index is taken before deletion, because the table shrinks afterwards.
    int row = table.getSelectedRow();
    LoanAccount la = getSelectedAccount();
    if (la == null) 
      return;
    WorkbookBaseModel frame = (WorkbookBaseModel) context.get("PROP_FRM_AF");
    String s = context.formatIdMessage("lnn.0",
        "dlg.confirm.delete", new String[] {la.toString()});
    if (JOptionPane.showConfirmDialog(frame, s, 
        AppContext.getIdMessage("lnn.0",
            "dlg.confirm.delete.title"),
            JOptionPane.YES_NO_OPTION) == 
          JOptionPane.YES_OPTION) {
      dataSource.getLoanAccountList().deleteAccount(la);
      // Keeps the selection at the same index, or moves it to the new last row. Deleting row 4 of
      // 5 selects row 3; an empty table gives -1.
      table.selectRow(Math.min(row, table.getRowCount() - 1));
    }
  }

  public String toString() {
    return "LoanAccountPanel";
  }

  /** Shows the first account of the list, as at the start. */
  public void showFirstAccount() {
    viewModel.publish(table.getDefaultSelection());
  }

  /**
   * Returns null before the ViewModel exists, such as during construction.
   */
  private LoanAccount getSelectedAccount() {
    return viewModel == null ? null :
      (LoanAccount) viewModel.getCurrent();
  }
  
  /**
   * Ignores in-progress drag selections. An empty selection while rows remain is ignored, so the
   * current account stays. Only an empty table publishes null. With several rows selected, the
   * lowest index wins.
   */
  public void createObserver() {
    table.getTable().getSelectionModel().addListSelectionListener(
        new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent lse) {
            if (lse.getValueIsAdjusting())
              return;
            ListSelectionModel lsm = (ListSelectionModel)
                lse.getSource();
            if (lsm.isSelectionEmpty()) {
              if (table.getRowCount() > 0) 
                return;
              // Table empty, tell observer 
              // to reset model
              viewModel.publish(null);
            } else {
              viewModel.publish(table.
                getRowObject(lsm.getMinSelectionIndex()));
            }
          }
        });
  }

  public void attachAccount(StatementPeriods account) {
  }
  
  public void detachAccount(StatementPeriods account) {
  }

  /**
   * The app panel is looked up lazily and cached. Panel 0 is shown only when a panel was found.
   */
  public void accountSwitched(StatementPeriods account) {
	table.refreshModel(dataSource);
	  
	if (appPanel == null) 
		appPanel = (AppPanel) context.get("PROP_APP_PANEL");
	
	if (appPanel != null)
		appPanel.showPanel(0);
  }
}
