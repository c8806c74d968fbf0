/*
 * Dialog form for a bank statement's start date, end date, year and opening balance. showStatement
 * writes a Statement's values into the text fields. isInputValid checks the fields in a fixed
 * order and reports the first problem in a warning box. fillStatement and getStatement parse the
 * fields back into a Statement once they pass. Given a previous statement, the constructor
 * prefills the next one so that consecutive statements join without a gap.
 */
package unnamed;

import bank.account.Statement;

import java.awt.Frame;
import java.text.ParseException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

public class StatementDialog extends ConfirmDialog
{

  private BoundedTextField startDateField;
  private BoundedTextField endDateField;
  private BoundedTextField yearField;
  private BoundedTextField openingBalanceField;
  private FormPanel formPanel;

  public final String getDialogId()
  {
    return "bank.15";
  }

  public StatementDialog(AppContext appcontext, Frame frame, String s)
  {
    this(appcontext, frame, s, null);
  }

  public StatementDialog(AppContext appcontext, Frame frame, String s, Statement statement1)
  {
    // The title is the caller's prefix followed by the localized dialog title. The fields and
    // layout must exist before showStatement runs below.
    super(appcontext, frame, (new StringBuffer()).append(s).append(AppContext.getIdMessage("bank.15", "title")).toString());
    startDateField = new BoundedTextField(11, 10);
    endDateField = new BoundedTextField(11, 10);
    yearField = new BoundedTextField(5, 4);
    openingBalanceField = new BoundedTextField();
    formPanel = new FormPanel();
    buildLayout();
    if(statement1 != null)
    {
      // the next statement starts one day after the previous one ends
      Statement statement2 = new Statement();
      // 86400000 ms is 24 × 60 × 60 × 1000, one day. The end date and year stay 0, so
      // showStatement leaves them blank for the user to fill.
      statement2.setStartDateMs(statement1.getEndDateMs() + 86400000L);
      // The opening balance carries over the previous statement's closing balance.
      statement2.setOpeningBalance(statement1.getClosingBalance());
      showStatement(statement2);
    }
  }

  private void buildLayout()
  {
    // Rows appear in the order added: start date, end date, year, opening balance. The form panel
    // then becomes the whole content pane.
    formPanel.setBorder(BorderFactory.createEtchedBorder());
    startDateField.addFocusListener(AbstractDialog.createAmountFocusListener());
    endDateField.addFocusListener(AbstractDialog.createAmountFocusListener());
    openingBalanceField.addFocusListener(AbstractDialog.createRateFocusListener());
    FormPanel formpanel = formPanel;
    formpanel.addRow(AppContext.getIdMessage("bank.15", "start.date.txt"), startDateField);
    FormPanel formpanel1 = formPanel;
    formpanel1.addRow(AppContext.getIdMessage("bank.15", "end.date.txt"), endDateField);
    FormPanel formpanel2 = formPanel;
    formpanel2.addRow(AppContext.getIdMessage("bank.15", "year.txt"), yearField);
    FormPanel formpanel3 = formPanel;
    formpanel3.addRow(AppContext.getIdMessage("bank.15", "open.bal.txt"), openingBalanceField);
    setContentPane(formPanel);
  }

  public Statement getStatement()
  {
    // If validation fails, the returned statement is left exactly as new Statement() made it.
    Statement statement1 = new Statement();
    fillStatement(statement1);
    return statement1;
  }

  public void fillStatement(Statement statement1)
  {
    // Validation has already shown a warning and focused the bad field, so on failure nothing is
    // written to the statement.
    if(!isInputValid())
      return;
    // The fields are parsed again with the same formats and the setters run in order, so a later
    // parse error leaves earlier fields already set. The catch reruns isInputValid only to show
    // the matching warning.
    try
    {
      java.util.Date date = AppContext.getDateFormat().parse(startDateField.getText());
      statement1.setStartDateMs(date.getTime());
      date = AppContext.getDateFormat().parse(endDateField.getText());
      statement1.setEndDateMs(date.getTime());
      statement1.setYear(Integer.parseInt(yearField.getText()));
      double d = AppContext.getNumberFormat().parse(openingBalanceField.getText()).doubleValue();
      statement1.setOpeningBalance(d);
    }
    catch(ParseException parseexception)
    {
      isInputValid();
    }
  }

  public void showStatement(Statement statement1)
  {
    // Zero dates and a zero year mean unset and are shown as empty fields, as are values the
    // formatter rejects. The opening balance is always formatted, so 0 shows as a formatted zero.
    if(statement1 == null)
      return;
    if(statement1.getStartDateMs() == 0L)
      startDateField.setValue("");
    else
      try
      {
        BoundedTextField boundedtextfield = startDateField;
        String s = AppContext.getDateFormat().format(new java.util.Date(statement1.getStartDateMs()));
        boundedtextfield.setValue(s);
      }
      catch(Exception exception)
      {
        startDateField.setValue("");
      }
    if(statement1.getEndDateMs() == 0L)
      endDateField.setValue("");
    else
      try
      {
        BoundedTextField boundedtextfield1 = endDateField;
        String s1 = AppContext.getDateFormat().format(new java.util.Date(statement1.getEndDateMs()));
        boundedtextfield1.setValue(s1);
      }
      catch(Exception exception1)
      {
        endDateField.setValue("");
      }
    if(statement1.getYear() == 0)
      yearField.setValue("");
    else
      yearField.setValue((new Integer(statement1.getYear())).toString());
    try
    {
      BoundedTextField boundedtextfield2 = openingBalanceField;
      String s2 = AppContext.getNumberFormat().format(statement1.getOpeningBalance());
      boundedtextfield2.setValue(s2);
    }
    catch(Exception exception2)
    {
      openingBalanceField.setValue("");
    }
  }

  public boolean isInputValid()
  {
    // Each check stops at the first failure: it shows a warning, moves focus to that field and
    // returns false. The year only has to parse as an int, with no range check.
    if(startDateField.getText().equals(""))
    {
      String s = context.getIdMessage("bank.15", "dlg.missing.start.date");
      JOptionPane.showMessageDialog(this, s, AppContext.getIdMessage("bank.15", "dlg.missing.start.date.title"), JOptionPane.WARNING_MESSAGE);
      startDateField.requestFocusInWindow();
      return false;
    }
    java.util.Date date;
    try
    {
      date = AppContext.getDateFormat().parse(startDateField.getText());
    }
    catch(ParseException parseexception2)
    {
      String s3 = context.formatIdMessage("bank.15", "dlg.invalid.start.date", new String[] {
        AppContext.getDateFormatHint() == null ? "" : (new StringBuffer()).append("(").append(context.getDateFormatHint()).append(")").toString()
      });
      JOptionPane.showMessageDialog(this, s3, AppContext.getIdMessage("bank.15", "dlg.invalid.start.date.title"), JOptionPane.WARNING_MESSAGE);
      startDateField.requestFocusInWindow();
      return false;
    }
    if(endDateField.getText().equals(""))
    {
      String s4 = AppContext.getIdMessage("bank.15", "dlg.missing.end.date");
      JOptionPane.showMessageDialog(this, s4, AppContext.getIdMessage("bank.15", "dlg.missing.end.date.title"), JOptionPane.WARNING_MESSAGE);
      endDateField.requestFocusInWindow();
      return false;
    }
    java.util.Date date1;
    try
    {
      date1 = AppContext.getDateFormat().parse(endDateField.getText());
    }
    catch(ParseException parseexception3)
    {
      String s6 = context.formatIdMessage("bank.15", "dlg.invalid.end.date", new String[] {
        AppContext.getDateFormatHint() == null ? "" : (new StringBuffer()).append("(").append(context.getDateFormatHint()).append(")").toString()
      });
      JOptionPane.showMessageDialog(this, s6, AppContext.getIdMessage("bank.15", "dlg.invalid.end.date.title"), JOptionPane.WARNING_MESSAGE);
      endDateField.requestFocusInWindow();
      return false;
    }
    // before() is strict, so equal start and end dates are accepted.
    if(date1.before(date))
    {
      String s9 = AppContext.getIdMessage("bank.15", "dlg.greater.end.date");
      JOptionPane.showMessageDialog(this, s9, AppContext.getIdMessage("bank.15", "dlg.greater.end.date.title"), JOptionPane.WARNING_MESSAGE);
      endDateField.requestFocusInWindow();
      return false;
    }
    if(yearField.getText().equals(""))
    {
      String s11 = AppContext.getIdMessage("bank.15", "dlg.missing.year");
      JOptionPane.showMessageDialog(this, s11, AppContext.getIdMessage("bank.15", "dlg.missing.year.title"), JOptionPane.WARNING_MESSAGE);
      yearField.requestFocusInWindow();
      return false;
    }
    try
    {
      Integer.parseInt(yearField.getText());
    }
    catch(NumberFormatException numberformatexception)
    {
      String s14 = AppContext.getIdMessage("bank.15", "dlg.invalid.year");
      JOptionPane.showMessageDialog(this, s14, AppContext.getIdMessage("bank.15", "dlg.invalid.year.title"), JOptionPane.WARNING_MESSAGE);
      yearField.requestFocusInWindow();
      return false;
    }
    if(openingBalanceField.getText().equals(""))
    {
      String s16 = AppContext.getIdMessage("bank.15", "dlg.missing.open.bal");
      JOptionPane.showMessageDialog(this, s16, AppContext.getIdMessage("bank.15", "dlg.missing.open.bal.title"), JOptionPane.WARNING_MESSAGE);
      openingBalanceField.requestFocusInWindow();
      return false;
    }
    double d;
    try
    {
      // The parsed value is used only to test the text. fillStatement parses it again.
      d = AppContext.getNumberFormat().parse(openingBalanceField.getText()).doubleValue();
    }
    catch(ParseException parseexception1)
    {
      String s19 = AppContext.getIdMessage("bank.15", "dlg.invalid.open.bal");
      JOptionPane.showMessageDialog(this, s19, AppContext.getIdMessage("bank.15", "dlg.invalid.open.bal.title"), JOptionPane.WARNING_MESSAGE);
      openingBalanceField.requestFocusInWindow();
      return false;
    }
    return true;
  }

}
