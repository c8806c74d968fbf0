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
      statement2.setStartDateMs(statement1.getEndDateMs() + 86400000L);
      statement2.setOpeningBalance(statement1.getClosingBalance());
      showStatement(statement2);
    }
  }

  private void buildLayout()
  {
    formPanel.setBorder(BorderFactory.createEtchedBorder());
    startDateField.addFocusListener(AbstractDialog.createAmountFocusListener());
    endDateField.addFocusListener(AbstractDialog.createAmountFocusListener());
    openingBalanceField.addFocusListener(AbstractDialog.createRateFocusListener());
    FormPanel formpanel = formPanel;
    AppContext appcontext = context;
    formpanel.addRow(AppContext.getIdMessage("bank.15", "start.date.txt"), startDateField);
    FormPanel formpanel1 = formPanel;
    AppContext appcontext1 = context;
    formpanel1.addRow(AppContext.getIdMessage("bank.15", "end.date.txt"), endDateField);
    FormPanel formpanel2 = formPanel;
    AppContext appcontext2 = context;
    formpanel2.addRow(AppContext.getIdMessage("bank.15", "year.txt"), yearField);
    FormPanel formpanel3 = formPanel;
    AppContext appcontext3 = context;
    formpanel3.addRow(AppContext.getIdMessage("bank.15", "open.bal.txt"), openingBalanceField);
    setContentPane(formPanel);
  }

  public Statement getStatement()
  {
    Statement statement1 = new Statement();
    fillStatement(statement1);
    return statement1;
  }

  public void fillStatement(Statement statement1)
  {
    if(!isInputValid())
      return;
    try
    {
      AppContext appcontext = context;
      java.util.Date date = AppContext.getDateFormat().parse(startDateField.getText());
      statement1.setStartDateMs(date.getTime());
      AppContext appcontext1 = context;
      date = AppContext.getDateFormat().parse(endDateField.getText());
      statement1.setEndDateMs(date.getTime());
      statement1.setYear(Integer.parseInt(yearField.getText()));
      AppContext appcontext2 = context;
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
    if(statement1 == null)
      return;
    if(statement1.getStartDateMs() == 0L)
      startDateField.setValue("");
    else
      try
      {
        BoundedTextField boundedtextfield = startDateField;
        AppContext appcontext = context;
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
        AppContext appcontext1 = context;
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
      AppContext appcontext2 = context;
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
    if(startDateField.getText().equals(""))
    {
      String s = context.getIdMessage("bank.15", "dlg.missing.start.date");
      AppContext appcontext = context;
      JOptionPane.showMessageDialog(this, s, AppContext.getIdMessage("bank.15", "dlg.missing.start.date.title"), 2);
      startDateField.requestFocusInWindow();
      return false;
    }
    java.util.Date date;
    try
    {
      AppContext appcontext1 = context;
      date = AppContext.getDateFormat().parse(startDateField.getText());
    }
    catch(ParseException parseexception2)
    {
      AppContext appcontext2 = context;
      String s3 = context.formatIdMessage("bank.15", "dlg.invalid.start.date", new String[] {
        AppContext.getDateFormatHint() == null ? "" : (new StringBuffer()).append("(").append(context.getDateFormatHint()).append(")").toString()
      });
      AppContext appcontext3 = context;
      JOptionPane.showMessageDialog(this, s3, AppContext.getIdMessage("bank.15", "dlg.invalid.start.date.title"), 2);
      startDateField.requestFocusInWindow();
      return false;
    }
    if(endDateField.getText().equals(""))
    {
      AppContext appcontext4 = context;
      String s4 = AppContext.getIdMessage("bank.15", "dlg.missing.end.date");
      AppContext appcontext5 = context;
      JOptionPane.showMessageDialog(this, s4, AppContext.getIdMessage("bank.15", "dlg.missing.end.date.title"), 2);
      endDateField.requestFocusInWindow();
      return false;
    }
    java.util.Date date1;
    try
    {
      AppContext appcontext6 = context;
      date1 = AppContext.getDateFormat().parse(endDateField.getText());
    }
    catch(ParseException parseexception3)
    {
      AppContext appcontext7 = context;
      String s6 = context.formatIdMessage("bank.15", "dlg.invalid.end.date", new String[] {
        AppContext.getDateFormatHint() == null ? "" : (new StringBuffer()).append("(").append(context.getDateFormatHint()).append(")").toString()
      });
      AppContext appcontext8 = context;
      JOptionPane.showMessageDialog(this, s6, AppContext.getIdMessage("bank.15", "dlg.invalid.end.date.title"), 2);
      endDateField.requestFocusInWindow();
      return false;
    }
    if(date1.before(date))
    {
      AppContext appcontext9 = context;
      String s9 = AppContext.getIdMessage("bank.15", "dlg.greater.end.date");
      AppContext appcontext10 = context;
      JOptionPane.showMessageDialog(this, s9, AppContext.getIdMessage("bank.15", "dlg.greater.end.date.title"), 2);
      endDateField.requestFocusInWindow();
      return false;
    }
    if(yearField.getText().equals(""))
    {
      AppContext appcontext11 = context;
      String s11 = AppContext.getIdMessage("bank.15", "dlg.missing.year");
      AppContext appcontext12 = context;
      JOptionPane.showMessageDialog(this, s11, AppContext.getIdMessage("bank.15", "dlg.missing.year.title"), 2);
      yearField.requestFocusInWindow();
      return false;
    }
    try
    {
      Integer.parseInt(yearField.getText());
    }
    catch(NumberFormatException numberformatexception)
    {
      AppContext appcontext13 = context;
      String s14 = AppContext.getIdMessage("bank.15", "dlg.invalid.year");
      AppContext appcontext14 = context;
      JOptionPane.showMessageDialog(this, s14, AppContext.getIdMessage("bank.15", "dlg.invalid.year.title"), 2);
      yearField.requestFocusInWindow();
      return false;
    }
    if(openingBalanceField.getText().equals(""))
    {
      AppContext appcontext15 = context;
      String s16 = AppContext.getIdMessage("bank.15", "dlg.missing.open.bal");
      AppContext appcontext16 = context;
      JOptionPane.showMessageDialog(this, s16, AppContext.getIdMessage("bank.15", "dlg.missing.open.bal.title"), 2);
      openingBalanceField.requestFocusInWindow();
      return false;
    }
    double d;
    try
    {
      AppContext appcontext17 = context;
      d = AppContext.getNumberFormat().parse(openingBalanceField.getText()).doubleValue();
    }
    catch(ParseException parseexception1)
    {
      AppContext appcontext18 = context;
      String s19 = AppContext.getIdMessage("bank.15", "dlg.invalid.open.bal");
      AppContext appcontext19 = context;
      JOptionPane.showMessageDialog(this, s19, AppContext.getIdMessage("bank.15", "dlg.invalid.open.bal.title"), 2);
      openingBalanceField.requestFocusInWindow();
      return false;
    }
    return true;
  }

}
