/*
 * A Calculator that always reports itself applicable, builds a daily interest table panel or,
 * given a summary panel, a detailed loan view, and delegates interest totals to
 * InterestCalculator.
 */
package unnamed;

import javax.swing.JComponent;

import lnn.data.account.LoanAccount;

public class AdvlnReportFcd extends Calculator {

	public boolean isApplicable() {
		return true;
	}

	public JComponent createPanel(AppContext context, double rate) {
		return new DailyInterestTablePanel(context, rate);
	}
	public JComponent createPanel(AppContext context, double rate, SummaryPanel aDetailModel) {
		return new DetailedLoanView(context, rate, aDetailModel);
	}

	public double calculate(LoanAccount acc, double rate, long fm, long to) {
		return InterestCalculator.totalInterest(acc, rate, fm, to);
	}
}
