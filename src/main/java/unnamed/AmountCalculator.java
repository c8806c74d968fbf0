package unnamed;

import javax.swing.JComponent;

import lnn.data.account.LoanAccount;

public interface AmountCalculator {
  boolean isValid();
  String getLabel(AppContext context);
  double amountOf(LedgerRow row);
  double amountFor(boolean spending, LoanAccount account);
  double calculate(double total, double overall, double value);
  boolean isIncluded(LedgerRow row);
  JComponent createComponent(AppContext context, 
      double value, int index, TabContext tabData);
}
