/*
 * Swing panel that shows the shared account list in a table under a bold header with the
 * application toolbar, and runs add, edit and delete on it through dialogs. The table's selection
 * is pushed into a ViewModel by the listener that createObserver installs, and getSelectedAccount
 * reads the account back from that ViewModel rather than from the table. The account list, frame,
 * toolbar model and mouse handler all come from the AppContext by key, and the toolbar model must
 * already be there when the panel is constructed.
 */
package unnamed;

import bank.account.Account;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AccountPanel extends JPanel
  implements AccountAware
{

  private AppContext context;
  private AccountListPanel accountList;
  private AccountTablePanel tablePanel;
  private ViewModel viewModel;

  /**
   * Order matters here: buildLayout must create tablePanel before the ViewModel publishes the
   * table's current selection as its starting value.
   */
  public AccountPanel(AppContext appcontext)
  {
    context = appcontext;
    accountList = (AccountListPanel)appcontext.get("PROP_50_ACCL_DMC_NM");
    buildLayout();
    viewModel = new ViewModel(appcontext, this);
    viewModel.start();
    viewModel.publish(tablePanel.getSelectedObject());
  }

  private void buildLayout()
  {
    tablePanel = new AccountTablePanel(context, accountList, null);
    JLabel jlabel = new JLabel(AppContext.getIdMessage("bank.12", "header"));
    Font font = jlabel.getFont();
    // Style 1 is Font.BOLD, and the size is the label's default scaled by the user setting. For
    // example, 12 pt times 1.5 gives 18 pt.
    jlabel.setFont(new Font(font.getName(), 1, (int)((double)font.getSize() * context.getUserDouble("user.title.size"))));
    JToolBar jtoolbar = ((MscaAmsModel)context.get("PROP_MSCA_AMS")).getToolBar();
    MouseHandler mousehandler = ((MscaAmsModel)context.get("PROP_MSCA_AMS")).getMouseHandler();
    // The same handler goes on the table and on its scroll pane, so clicks on the scroll pane
    // outside the table rows reach it too.
    tablePanel.getTable().addMouseListener(mousehandler);
    tablePanel.getScrollPane().addMouseListener(mousehandler);
    FormPanel3 formpanel3 = new FormPanel3(jlabel, jtoolbar);
    Border border = formpanel3.getBorder();
    if(border == null)
      border = BorderFactory.createEmptyBorder(0, 0, 0, 0);
    // Adds a 30-pixel empty margin on the right, outside the form's own border. A null border is
    // first replaced by an empty one.
    formpanel3.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 30), border));
    setLayout(new BorderLayout());
    add(formpanel3, "North");
    add(tablePanel, "Center");
  }

  public void addAccount()
  {
    AppFrame mainframe = (AppFrame)context.get("PROP_FRM_AF");
    NewBankAccountDialog newbankaccountdialog = new NewBankAccountDialog(context, mainframe, AppContext.getMessage("entry.dlg.add.mode"));
    newbankaccountdialog.show();
    // After show() returns, a dialog that was not cancelled builds a new Account. That account is
    // appended to the shared list and refreshed in the table.
    if(!newbankaccountdialog.isCancelled())
    {
      Account account = newbankaccountdialog.createAccount();
      accountList.getAccountList().add(account);
      tablePanel.refreshObject(account);
    }
  }

  public void editAccount()
  {
    AppFrame mainframe = (AppFrame)context.get("PROP_FRM_AF");
    NewBankAccountDialog newbankaccountdialog = new NewBankAccountDialog(context, mainframe, AppContext.getMessage("entry.dlg.edit.mode"));
    tablePanel.getSelectedRow();
    Account account = getSelectedAccount();
    // With no current account in the ViewModel, the method returns without ever showing the
    // dialog.
    if(account == null)
      return;
    newbankaccountdialog.showAccount(account);
    newbankaccountdialog.show();
    if(!newbankaccountdialog.isCancelled())
    {
      newbankaccountdialog.applyTo(account);
      // applyTo changes the account in place, so its monitor is signalled on all keys before the
      // table row is refreshed.
      account.getMonitor().notifyAllKeys();
      tablePanel.refreshObject(account);
    }
  }

  public void deleteAccount()
  {
    // The row index is taken before removal so the same index can be selected again afterwards,
    // which lands on the row that followed the removed one.
    int i = tablePanel.getSelectedRow();
    Account account = getSelectedAccount();
    if(account == null)
      return;
    AppFrame mainframe = (AppFrame)context.get("PROP_FRM_AF");
    String s = context.formatIdMessage("bank.12", "dlg.confirm.delete", new String[] {
      account.toString()
    });
    // Option type 0 is YES_NO_OPTION and result 0 is YES_OPTION, so the account is removed only
    // when the user answers yes.
    if(JOptionPane.showConfirmDialog(mainframe, s, AppContext.getIdMessage("bank.12", "dlg.confirm.delete.title"), 0) == 0)
    {
      accountList.getAccountList().remove(account);
      tablePanel.selectRow(i);
    }
  }

  public String toString()
  {
    return "AccountPanel";
  }

  public Account getSelectedAccount()
  {
    // Returns null while no ViewModel exists yet.
    return viewModel == null ? null : (Account)viewModel.getCurrent();
  }

  public void createObserver()
  {
    // Events are ignored while the selection is still adjusting. An empty selection publishes
    // null, unless the table reports adjustments in progress. A non-empty selection publishes the
    // row object at the lowest selected index.
    tablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

      private final AccountPanel accountPanel;

      public void valueChanged(ListSelectionEvent listselectionevent)
      {
        if(listselectionevent.getValueIsAdjusting())
          return;
        ListSelectionModel listselectionmodel = (ListSelectionModel)listselectionevent.getSource();
        if(listselectionmodel.isSelectionEmpty())
        {
          if(AccountPanel.getTablePanel(accountPanel).getAdjustingCount() > 0)
            return;
          AccountPanel.getViewModel(accountPanel).publish(null);
        } else
        {
          AccountPanel.getViewModel(accountPanel).publish(AccountPanel.getTablePanel(accountPanel).getRowObject(listselectionmodel.getMinSelectionIndex()));
        }
      }

      
      {
        accountPanel = AccountPanel.this;
      }
    }
);
  }

  public void attachAccount(StatementPeriods periods)
  {
  }

  public void detachAccount(StatementPeriods periods)
  {
  }

  public void accountSwitched(StatementPeriods periods)
  {
    // Moves the table selection to the row holding the given periods object.
    tablePanel.selectObject(periods);
  }

  /**
   * These static accessors let the anonymous listener reach the private tablePanel and viewModel
   * through its captured panel reference.
   */
  public static AccountTablePanel getTablePanel(AccountPanel accountpanel)
  {
    return accountpanel.tablePanel;
  }

  public static ViewModel getViewModel(AccountPanel accountpanel)
  {
    return accountpanel.viewModel;
  }
}
