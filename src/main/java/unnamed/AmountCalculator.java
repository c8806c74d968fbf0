/*
 * Contract for a pluggable amount calculator: per-row totals, offset allowances, interest capping,
 * offset-row tests, an enabled flag, and building its own settings tab.
 */
package unnamed;

import javax.swing.JComponent;

import lnn.data.account.LoanAccount;

public interface AmountCalculator {
  boolean isEnabled();
  String getDescription(AppContext context);
  double getTotal(LedgerRow row);
  double getOffsetAllowance(boolean spending, LoanAccount account);
  double capInterest(double total, double overall, double value);
  boolean isOffsetRow(LedgerRow row);
  JComponent createTab(AppContext context, 
      double value, int index, TabContext tabData);
}
