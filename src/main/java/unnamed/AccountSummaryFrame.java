/*
 * Builds a comparison dialog whose report title names either the current account from the view
 * model or, when the comparison settings report themselves enabled, all accounts. The constructor
 * starts the view model, and buildContent refreshes the title before it creates the yearly
 * comparison settings.
 */
package unnamed;

import java.awt.Frame;

/**
 * Dialog showing the yearly comparison for the selected account or for all accounts.
 */
public class AccountSummaryFrame extends ComparisonFrame implements AccountAware
{
  private ViewModel PCL;

  public final String getDialogId() { return "app.17"; }

  public AccountSummaryFrame(AppContext lk, Frame owner)
  {
    super(lk, owner, null,
          AppContext.getIdMessage("app.17", "title"),
          AppContext.getIdMessage("app.17", "header"));

    PCL = new ViewModel(lk, this);

    PCL.start();
  }

  public void buildContent()
  {
    StatementPeriods p = getCurrentAccount();

    refresh();

    settings = new YearlyComparisonData(context, p);
  }

  public void refresh()
  {
    StatementPeriods p = getCurrentAccount();
    // Until settings exist and are enabled, the title uses the current account's display name, and
    // an empty suffix when there is no current account.
    boolean allAccounts = false;

    if (settings != null)
    {
      allAccounts = ((AbstractComputation)settings).isEnabled();
    }

    setReportTitle(new StringBuffer().append(AppContext.getIdMessage(getDialogId(), "header")).append(allAccounts ? AppContext.getIdMessage(getDialogId(), "all.accounts.header") : (p == null) ? "" : p.getDisplayName()
      ).toString());
  }

  private StatementPeriods getCurrentAccount()
  {
    // Returns null while the view model field is still unset.
    return this.PCL == null ? null : this.PCL.getCurrent();
  }

  public void createObserver()
  {}

  public void attachAccount(StatementPeriods p)
  {}

  public void detachAccount(StatementPeriods p)
  {}

  public void accountSwitched(StatementPeriods p)
  {}
} // class
