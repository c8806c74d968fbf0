/*
 * Column-based editor that turns rows of cell text into LoanTransaction objects for the account
 * the ViewModel reports as current. Columns are defined as parallel arrays in initColumns: amount,
 * second amount, date and description. The per-row fields are reset by clearRow, filled one cell
 * at a time by setCellValue and read by createRow. loadFromComponent checks the date order of the
 * transaction list and decides whether the second amount column is offered.
 */
package unnamed;

import java.util.Date;
import java.util.List;

import javax.swing.JComponent;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanTransaction;

public final class LoanTransactionEditor extends TransactionPanelBase
  implements AccountAware
{

  private double amount;
  private double secondAmount;
  private long date;
  private String description;
  private double balance;
  private boolean offsetAccount;
  private boolean offsetEnabled = false;
  private boolean secondAmountVisible = false;
  private ViewModel viewModel;

  /**
   * The current ViewModel object is cast to LoanAccount here and to StatementPeriods in getModel.
   * Any failure, including a wrong type or no current object, is rethrown as an unchecked
   * exception carrying the original message.
   */
  public LoanTransactionEditor(AppContext appcontext, String s, String s1)
  {
    super(appcontext, s, s1);
    try
    {
      viewModel = new ViewModel(appcontext, this);
      viewModel.start();
      offsetAccount = ((LoanAccount)viewModel.getCurrent()).isOffsetAccount();
    }
    catch(Exception exception)
    {
      throw new RuntimeException((new StringBuffer()).append("ILTP.cnstr aGO ").append(exception.getMessage()).toString());
    }
    initColumns();
  }

 public boolean isOffsetEnabled()
  {
    return offsetEnabled;
  }

  public boolean isSecondAmountVisible()
  {
    return secondAmountVisible;
  }

  public void loadFromComponent(JComponent jcomponent, Object obj, List list)
    throws StringListValue
  {
    // sortChronologically may reverse the list in place. It returns true only when the dates run
    // in one direction.
    offsetEnabled = TransactionOrdering.sortChronologically(list);
    // The second amount column is shown only when the PROP_AOMDEFCD setting is enabled, the dates
    // are in order and GlobalFlags.enabled is false.
    if(((Labeled)bundle.get("PROP_AOMDEFCD")).isEnabled() && offsetEnabled && !GlobalFlags.enabled)
      secondAmountVisible = true;
    else
      secondAmountVisible = false;
  }

  public void initColumns()
  {
    // Every array below is indexed by column (0 amount, 1 second amount, 2 date, 3 description),
    // and all of them must stay the same length.
    title = "Transactions";
    columnNames = (new String[] {
      "Amount", "Amount 2", "Date", "Description"
    });
    labels = (new String[] {
      "Transaction Amount", "Second Transaction Amount (Optional)", "Transaction Date", "Transaction Description"
    });
    displayKeys = (new String[] {
      "loan.amount.instr", "loan.amount2.instr", "date.instr", "desc.instr"
    });
    resolveDisplayNames();
    optional = (new boolean[] {
      false, true, false, false
    });
    // Matches the three entries marked non-optional above.
    requiredCount = 3;
    filterTypes = (new int[] {
      0, 0, 1, 2
    });
    // A sign of 1 keeps parsed amounts as entered. The date and description columns are never
    // multiplied.
    signs = (new int[] {
      1, 1, 0, 0
    });
    currencies = (new String[] {
      "", "", "", ""
    });
    dateFilters = (new DateFormatter[] {
      null, null, new DateFormatter("DMY", "/"), null
    });
    // Positions start at -1. createRow treats -1 at index 1 as meaning the second amount column is
    // not mapped.
    positions = (new int[] {
      -1, -1, -1, -1
    });
    loadSettings((UserPropertiesProvider)getModel());
  }

  public void refreshView()
  {
    saveSettings((UserPropertiesProvider)getModel());
  }

  public void clearRow()
  {
    // setCellValue only assigns the field for its own column, so resetting here stops a value from
    // an earlier row reaching the next createRow. balance is never set by setCellValue, so it
    // stays 0.
    amount = 0.0D;
    secondAmount = 0.0D;
    date = 0L;
    description = "";
    balance = 0.0D;
  }

  public void setCellValue(int i, String s)
    throws StringListValue
  {
    // The column index selects the field. Unparseable amounts and dates raise StringListValue with
    // a tooltip and a details message, and indices above 3 are ignored.
    switch(i)
    {
      case 0:
        try
        {
          amount = signs[i] * parseAmount(currencies[i], s);
        }
        catch(Exception exception)
        {
          throw new StringListValue(new String[] {
            bundle.getIdMessage(bundleName, "error.cell.amount.tooltip"), bundle.getIdMessage(bundleName, "error.cell.amount.details")
          });
        }
        break;

      case 1:
        try
        {
          secondAmount = signs[i] * parseAmount(currencies[i], s);
        }
        catch(Exception exception1)
        {
          throw new StringListValue(new String[] {
            bundle.getIdMessage(bundleName, "error.cell.amount.tooltip"), bundle.getIdMessage(bundleName, "error.cell.amount.details")
          });
        }
        break;

      case 2:
        try
        {
          Date date1 = dateFilters[i].parse(s);
          date = date1.getTime();
        }
        catch(Exception exception2)
        {
          throw new StringListValue(new String[] {
            bundle.getIdMessage(bundleName, "error.cell.date.tooltip"), bundle.formatIdMessage(bundleName, "error.cell.date.details", new String[] {
              dateFilters[i].getPattern().toUpperCase()
            })
          });
        }
        break;

      case 3:
        description = s;
        break;
    }
  }

  public Object createRow()
  {
    // For example, amount 0 and second amount 250 with position 1 mapped gives 250. With amount
    // 100, the second amount is ignored.
    double d = amount;
    // fall back to the optional second amount when the first one is zero
    if(AppContext.isZero(amount) && positions[1] != -1 && !AppContext.isZero(secondAmount))
      d = secondAmount;
    return new LoanTransaction(date, d, description, balance);
  }

  public StatementPeriods getModel()
  {
    return viewModel == null ? null : (StatementPeriods)viewModel.getCurrent();
  }

  public void createObserver()
  {
  }

  public void attachAccount(StatementPeriods periods)
  {
  }

  public void detachAccount(StatementPeriods periods)
  {
  }

  public void accountSwitched(StatementPeriods periods)
  {
  }
}
