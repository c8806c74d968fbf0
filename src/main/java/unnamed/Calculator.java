/*
 * Contract for a calculation that reports whether it applies, builds its Swing panel from a
 * context and an average rate (optionally tied to a SummaryPanel), and computes a value for a loan
 * account from a rate and two day counts.
 */
package unnamed;

import javax.swing.JComponent;

import lnn.data.account.LoanAccount;

public abstract class Calculator {

	public static final String DEFAULT_NAME = UiUtils.getDefaultHtmlHeader();

	public abstract boolean isApplicable();

	public abstract JComponent createPanel(AppContext context, double averageRate);

	public abstract JComponent createPanel(AppContext context, double averageRate, SummaryPanel summary);

	public abstract double calculate(LoanAccount account, double interestRate, long daysInterest, long daysAdjust);
}
