/*
 * Builds the loan account box of the summary screen as two side-by-side columns of read-only text
 * fields and keeps them filled from a LoanAccount. The left column shows balance, date, rate and
 * remaining term text from an AccountSummary built by RateRecalculator. The right column shows
 * statement, transaction and rate-change counts read from the account itself, each with a View/Add
 * button. Pressing any field shows a PromptDialog and, unless it is cancelled, fires one of the
 * owner's actions. setAccount rebuilds the summary and refills the fields; refresh re-reads them
 * only while this section is visible and the owner's first tab is selected.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import lnn.data.account.LoanAccount;

public final class LoanAccountSection extends LoanFormPanel {

  /**
   * The summary panel that holds this section: its context supplies messages and the dialog
   * context, its action map supplies every action fired here, and refresh asks it which tab is
   * selected.
   */
  private final LoanSummaryPanel owner;

  private JTextField balanceField;
  private JTextField balanceDateField;
  private JTextField remainingTermField;
  private JTextField interestRateField;

  /**
   * Right-column count fields; setFieldValue writes them and turns a zero count red.
   */
  private JTextField statementCountField;
  private JTextField transactionCountField;
  private JTextField interestRateChangeField;

  /**
   * Text source for the left column; setAccount rebuilds it and refresh updates it, and while it
   * is null those four fields are blanked.
   */
  public AccountSummary accountSummary;

  /**
   * Foreground for highlighted counts; inactiveColor is read from a fresh JTextField so that other
   * counts keep the look-and-feel's default text color.
   */
  private Color activeColor;
  private Color inactiveColor;

  public LoanAccountSection(LoanSummaryPanel owner) {
    super(owner);
    this.owner = owner;
    activeColor = Color.red;
    inactiveColor = new JTextField().getForeground();

    setTitle("Keep Accurate Records");
    // Resets the shared constraints inherited from LoanFormPanel so both column panels keep their
    // preferred size, packed to the top-left.
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.NORTHWEST;

    FormPanel form1 = new FormPanel();
    form1.setBackground(Color.white);
    form1.setRowIndex(1);
    // Uses the inherited columnCount value, 3, as the form's top gap; form2 does the same.
    form1.setTopGap(columnCount);
    balanceField = new JTextField(10);
    balanceField.setEditable(false);
    // Alignment 4 is SwingConstants.RIGHT, so the read-only values line up on the right; every
    // field in this section does the same.
    balanceField.setHorizontalAlignment(4);
    form1.addRow("Current Balance", balanceField);
    // The fields are not editable, so a press opens a prompt instead; on confirm, both the balance
    // field and the balance date field run LAMS_VLSA, the same action behind the Statements
    // button.
    balanceField.addMouseListener(new MouseAdapter() {

      // Set to the enclosing section by the initializer block below; each listener here reaches
      // the owner panel through the static getOwner accessor.
      private final LoanAccountSection owner;

      public void mousePressed(MouseEvent e) {
        String id = "lnn.18";
        String name = "current.balance.";
        // The intro text is filled with the label that the owner's rowFactory gives for the
        // current context; the remaining-term prompt and the count prompts use getIdMessage with
        // no arguments instead.
        String s = LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)).formatIdMessage(id, name + "prompt.intro.txt", new String[]{LoanAccountSection.getOwner(owner).rowFactory.getLabel(LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)))});
        PromptDialog dlg = new PromptDialog(LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)), id, name, s, true);
        dlg.show();
        // The action receives an event whose source is this listener and whose id is the
        // listener's hash code, not the field that was pressed.
        if (!dlg.isCancelled())
          LoanSummaryPanel.getActions(LoanAccountSection.getOwner(owner)).getAction("LAMS_VLSA").actionPerformed(new ActionEvent(this, hashCode(), ""));
      }

      {
        owner = LoanAccountSection.this;
      }
    });
    balanceDateField = new JTextField(10);
    balanceDateField.setEditable(false);
    balanceDateField.setHorizontalAlignment(4);
    form1.addRow("Balance Date", balanceDateField);
    balanceDateField.addMouseListener(new MouseAdapter() {

      private final LoanAccountSection owner;

      public void mousePressed(MouseEvent e) {
        String id = "lnn.18";
        String name = "current.date.";
        String s = LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)).formatIdMessage(id, name + "prompt.intro.txt", new String[]{LoanAccountSection.getOwner(owner).rowFactory.getLabel(LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)))});
        PromptDialog dlg = new PromptDialog(LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)), id, name, s, true);
        dlg.show();
        if (!dlg.isCancelled())
          LoanSummaryPanel.getActions(LoanAccountSection.getOwner(owner)).getAction("LAMS_VLSA").actionPerformed(new ActionEvent(this, hashCode(), ""));
      }

      {
        owner = LoanAccountSection.this;
      }
    });
    interestRateField = new JTextField(10);
    interestRateField.setEditable(false);
    interestRateField.setHorizontalAlignment(4);
    form1.addRow("Current Interest Rate", interestRateField);
    interestRateField.addMouseListener(new MouseAdapter() {

      private final LoanAccountSection owner;

      public void mousePressed(MouseEvent e) {
        String id = "lnn.18";
        String name = "current.interest.";
        String s = LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)).formatIdMessage(id, name + "prompt.intro.txt", new String[]{LoanAccountSection.getOwner(owner).rowFactory.getLabel(LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)))});
        PromptDialog dlg = new PromptDialog(LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)), id, name, s, true);
        dlg.show();
        // Unlike the two fields above, the rate field runs LAMS_VLIRA, the action behind the
        // Interest Rate Changes button.
        if (!dlg.isCancelled())
          LoanSummaryPanel.getActions(LoanAccountSection.getOwner(owner)).getAction("LAMS_VLIRA").actionPerformed(new ActionEvent(this, hashCode(), ""));
      }

      {
        owner = LoanAccountSection.this;
      }
    });
    remainingTermField = new JTextField(10);
    remainingTermField.setEditable(false);
    remainingTermField.setHorizontalAlignment(4);
    form1.addRow("Remaining Loan Term", remainingTermField);
    remainingTermField.addMouseListener(new MouseAdapter() {

      private final LoanAccountSection owner;

      // Remaining term confirms into LAMS_LAEA, an action that no button in this section uses.
      public void mousePressed(MouseEvent e) {
        String id = "lnn.18";
        String name = "remaining.loan.term.";
        String s = LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)).getIdMessage(id, name + "prompt.intro.txt");
        PromptDialog dlg = new PromptDialog(LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)), id, name, s, true);
        dlg.show();
        if (!dlg.isCancelled())
          LoanSummaryPanel.getActions(LoanAccountSection.getOwner(owner)).getAction("LAMS_LAEA").actionPerformed(new ActionEvent(this, hashCode(), ""));
      }

      {
        owner = LoanAccountSection.this;
      }
    });
    // The left column goes into grid cell (0,0); the right column goes into (1,0).
    constraints.gridx = 0;
    constraints.gridy = 0;
    add(form1, constraints);

    FormPanel form2 = new FormPanel();
    form2.setBackground(Color.white);
    // The inherited indent, 10 pixels, is an inner left gap that keeps the right column off the
    // left column's fields.
    form2.setBorder(new EmptyBorder(0, indent, 0, 0));
    form2.setRowIndex(1);
    form2.setTopGap(columnCount);
    statementCountField = new JTextField(10);
    statementCountField.setEditable(false);
    statementCountField.setHorizontalAlignment(4);
    // The button takes its name, icon and enabled state from the action, but setText then replaces
    // the name with View/Add; horizontal alignment 2 is SwingConstants.LEFT.
    JButton button = new JButton(LoanSummaryPanel.getActions(owner).getAction("LAMS_VLSA"));
    button.setHorizontalAlignment(2);
    button.setText("View/Add");
    button.setBackground(Color.white);
    // A BorderLayout with a 10-pixel horizontal gap puts the count field in the middle and the
    // button to its right, and the pair becomes one form row.
    JPanel view1 = new JPanel(new BorderLayout(10, 0));
    view1.setBackground(Color.white);
    view1.add("Center", statementCountField);
    view1.add("East", button);
    form2.addRow("Statements", view1);
    // Pressing a count field prompts first and then runs the same action as the button beside it.
    statementCountField.addMouseListener(new MouseAdapter() {

      private final LoanAccountSection owner;

      public void mousePressed(MouseEvent e) {
        String id = "lnn.18";
        String name = "statement.count.";
        String s = LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)).getIdMessage(id, name + "prompt.intro.txt");
        PromptDialog dlg = new PromptDialog(LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)), id, name, s, true);
        dlg.show();
        if (!dlg.isCancelled())
          LoanSummaryPanel.getActions(LoanAccountSection.getOwner(owner)).getAction("LAMS_VLSA").actionPerformed(new ActionEvent(this, hashCode(), ""));
      }

      {
        owner = LoanAccountSection.this;
      }
    });
    transactionCountField = new JTextField(10);
    transactionCountField.setEditable(false);
    transactionCountField.setHorizontalAlignment(4);
    JButton button2 = new JButton(LoanSummaryPanel.getActions(owner).getAction("LAMS_VLTA"));
    button2.setHorizontalAlignment(2);
    button2.setText("View/Add");
    button2.setBackground(Color.white);
    JPanel view2 = new JPanel(new BorderLayout(10, 0));
    view2.setBackground(Color.white);
    view2.add("Center", transactionCountField);
    view2.add("East", button2);
    form2.addRow("Transactions", view2);
    transactionCountField.addMouseListener(new MouseAdapter() {

      private final LoanAccountSection owner;

      public void mousePressed(MouseEvent e) {
        String id = "lnn.18";
        String name = "transaction.count.";
        String s = LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)).getIdMessage(id, name + "prompt.intro.txt");
        PromptDialog dlg = new PromptDialog(LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)), id, name, s, true);
        dlg.show();
        if (!dlg.isCancelled())
          LoanSummaryPanel.getActions(LoanAccountSection.getOwner(owner)).getAction("LAMS_VLTA").actionPerformed(new ActionEvent(this, hashCode(), ""));
      }

      {
        owner = LoanAccountSection.this;
      }
    });
    interestRateChangeField = new JTextField(10);
    interestRateChangeField.setEditable(false);
    interestRateChangeField.setHorizontalAlignment(4);
    JButton button3 = new JButton(LoanSummaryPanel.getActions(owner).getAction("LAMS_VLIRA"));
    button3.setHorizontalAlignment(2);
    button3.setText("View/Add");
    button3.setBackground(Color.white);
    JPanel view3 = new JPanel(new BorderLayout(10, 0));
    view3.setBackground(Color.white);
    view3.add("Center", interestRateChangeField);
    view3.add("East", button3);
    form2.addRow("Interest Rate Changes", view3);
    interestRateChangeField.addMouseListener(new MouseAdapter() {

      private final LoanAccountSection owner;

      public void mousePressed(MouseEvent e) {
        String id = "lnn.18";
        String name = "interest.rate.count.";
        String s = LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)).getIdMessage(id, name + "prompt.intro.txt");
        PromptDialog dlg = new PromptDialog(LoanSummaryPanel.getContext(LoanAccountSection.getOwner(owner)), id, name, s, true);
        dlg.show();
        if (!dlg.isCancelled())
          LoanSummaryPanel.getActions(LoanAccountSection.getOwner(owner)).getAction("LAMS_VLIRA").actionPerformed(new ActionEvent(this, hashCode(), ""));
      }

      {
        owner = LoanAccountSection.this;
      }
    });
    constraints.gridx = 1;
    constraints.gridy = 0;
    add(form2, constraints);

  }

  // Shows the value; it is highlighted when it equals the given marker value
  private void setFieldValue(JTextField field, int value, int delta) {
    field.setText(String.valueOf(value));
    // Every call passes 0, so a count of zero shows in red, while any other count, for example 3,
    // keeps inactiveColor.
    if (value == delta)
      field.setForeground(activeColor);
    else
      field.setForeground(inactiveColor);
  }

  /**
   * The left column comes from accountSummary and the right column from the inherited account;
   * each side is blanked separately when its source is null.
   */
  private void refreshFields() {
    if (accountSummary != null) {
      balanceField.setText(accountSummary.getBalance());
      balanceDateField.setText(accountSummary.getBalanceDate());
      remainingTermField.setText(accountSummary.getRemainingTerm());
      interestRateField.setText(accountSummary.getInterestRate());
    } else {
      balanceField.setText("");
      balanceDateField.setText("");
      remainingTermField.setText("");
      interestRateField.setText("");
    }

    if (account != null) {
      setFieldValue(statementCountField, account.getNumOfStatements(), 0);
      // The transaction count is computed by PeriodStats.countEvents from the account rather than
      // read from a stored number.
      setFieldValue(transactionCountField, PeriodStats.countEvents(account), 0);
      setFieldValue(interestRateChangeField, account.getNumOfInterestRates(), 0);
    } else {
      statementCountField.setText("");
      transactionCountField.setText("");
      interestRateChangeField.setText("");
    }
  }

  /**
   * The cast requires the argument to be a LoanAccount at run time, or a ClassCastException is
   * thrown; a null argument passes the cast and the count fields are then blanked.
   */
  public void setAccount(StatementPeriods account) {
    this.account = (LoanAccount) account;
    accountSummary = RateRecalculator.createLoanSummary(this.account);
    // The fields are filled right away here, even when the section is hidden, unlike in refresh.
    refreshFields();
  }

  /**
   * The base class calls this whenever the panel is shown, so skipping work while hidden or on
   * another tab is caught up on the next show.
   */
  public void refresh() {
    if (!isVisible() || !owner.isFirstTabSelected())
      return;
    // update is called before refreshFields so that the text read below reflects it.
    if (accountSummary != null)
      accountSummary.update();

    refreshFields();
  }

  /**
   * Static accessor for the anonymous listeners above, which hold the section rather than the
   * owner.
   */
  public static LoanSummaryPanel getOwner(LoanAccountSection panel) {
    return panel.owner;
  }

}
