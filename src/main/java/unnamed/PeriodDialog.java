/*
 * Dialog that splits a statement period at a date the user types. It shows the current period
 * start, takes an end date, and derives the new second period. That period starts the day after
 * the entered end and ends at the statement's original end. setStatement must be called before
 * showing, because validation checks the typed date against that statement's split rules.
 * getSelectedDate validates, showing warnings and refocusing the field on bad input, then returns
 * the parsed date or null.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class PeriodDialog extends ConfirmDialog
{
	/**
	 * Only endDateField is editable. The other three fields are read-only displays that
	 * setStatement or updateStartText fill.
	 */
	private BoundedTextField periodStartField = new BoundedTextField(11);
	private BoundedTextField endDateField = new BoundedTextField(11, 10);
	private BoundedTextField newStartField = new BoundedTextField(11);
	private BoundedTextField newEndField = new BoundedTextField(11);
	private JPanel contentPanel = new JPanel(new BorderLayout());
	
	private StatementPeriods periods;
	private StatementData statement;
	
	/**
	 * Also used as the message-bundle prefix for every label and error in this dialog.
	 */
	public final String getDialogId(){return "app.29";}
	
	public PeriodDialog(AppContext appcontext, Frame parent, StatementPeriods periodList)
	{
		super(appcontext, parent, AppContext.getIdMessage("app.29","title"));
		periods = periodList;
		
		buildContent();
	}
		
	private void buildContent()
	{
		FormPanel fp = new FormPanel();
		
		Border eb = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(0, 5, 8, 5));
		
		fp.setBorder(eb);
		endDateField.addFocusListener(AbstractDialog.createAmountFocusListener());
		// Setup field config
		periodStartField.setEditable(false);
		periodStartField.setFocusable(false);
		newStartField.setEditable(false);
		newStartField.setFocusable(false);
		newEndField.setFocusable(false);
		newEndField.setEditable(false);
		
		// Recomputes the new period's start whenever the user leaves the end-date field.
		FocusAdapter focusRemover = new FocusAdapter(){
			public void focusLost(FocusEvent fe)
			{
				updateStartText();
			}
		};
		// Add listeners
		endDateField.addFocusListener(focusRemover);
	
		JPanel p1 = new JPanel(new GridLayout(1, 2, 5, 0));
		JPanel p2 = new JPanel(new BorderLayout());
		p2.add(new JLabel("Start "), BorderLayout.WEST);
		p2.add(periodStartField, BorderLayout.CENTER);
		p1.add(p2);
			
		p2 = new JPanel(new BorderLayout());
		p2.add(new JLabel("  End "), BorderLayout.WEST);
		p2.add(endDateField, BorderLayout.CENTER);
		p1.add(p2);
		
		JPanel p3 = new JPanel(new GridLayout(1, 2, 5, 0));
		p2 = new JPanel(new BorderLayout());
		p2.add(new JLabel("Start "), BorderLayout.WEST);
		p2.add(newStartField, BorderLayout.CENTER);
		p3.add(p2);
				
		p2 = new JPanel(new BorderLayout());
		p2.add(new JLabel("  End "), BorderLayout.WEST);
		p2.add(newEndField, BorderLayout.CENTER);
		p3.add(p2);
				
		// The intro text is put after the HTML header so the JLabel renders it as HTML and wraps
		// it.
		StringBuffer sb = new StringBuffer().append(UiUtils.getDefaultHtmlHeader());
		sb.append(AppContext.getIdMessage("app.29","intro.txt"));
		fp.addFullRow(new JLabel(sb.toString()));
		addComponent(fp,"app.29","new.period.1",p1);
		addComponent(fp,"app.29","new.period.2",p3);
		contentPanel.add(fp, BorderLayout.CENTER);
		
		setContentPane(contentPanel);
		
	}
	
	/**
	 * Sets the new start to the end date plus one day, for example 31 Mar gives 1 Apr. An empty or
	 * unparsable date shows a single space instead.
	 */
	private void updateStartText()
	{
		boolean flag = true;
		long time = 0;
		if (endDateField.getText().equals("")) 
		{
			flag = false;
		} else {
			try {
				Date date = AppContext.parseDate(endDateField.getText());
				time = DateUtils.addDays(date.getTime(), 1);
			} catch (ParseException exception) {
				flag = false;
			}
		}
		if (flag)
		{
	      newStartField.setText(AppContext.getDateFormat()
              .format(new Date(time)));
	    } 
		else 
	    {
	      newStartField.setText(" ");
	    }
	}
	
	/**
	 * Returns null on invalid input, after the warning has been shown. Otherwise Date(0) is only a
	 * holder that setDateValue overwrites with the parsed end date; validation runs again inside
	 * it.
	 */
	public Date getSelectedDate()
	{
		if(isInputValid())
		{
			Date date = new Date(0);
			setDateValue(date);
			return date;
		}
		else
			return null;
	}
	
	/**
	 * Changes the given date in place, and only when input is valid.
	 */
	public void setDateValue(Date date)
	{
		if (isInputValid()) 
		{
		      try 
		      {
		        date.setTime((
		            AppContext.getDateFormat().parse(endDateField.getText()).getTime()));
		      } 
		      catch (ParseException exception) 
		      {
		        isInputValid();
		      }
		}
	}

	/**
	 * Clears the end date and the derived start, then shows the statement's start and end. Any
	 * failure in formatting blanks both fields.
	 */
	public void setStatement(StatementData statementdata)
	{
		statement = statementdata;
		endDateField.setValue("");
		newStartField.setText(" ");
		if (statement != null) 
		{
		      try 	
		      {
		        periodStartField.setText(AppContext.getDateFormat().format(
		            new Date(statement.getStartDateMs())));
		        newEndField.setText(AppContext.getDateFormat().format(
		            new Date(statement.getEndDateMs())));
		      } 
		      catch (Exception exception) 
		      {
		        periodStartField.setText(" ");
		        newEndField.setText(" ");
		      }
		   }
	}
	
	/**
	 * Checks, in order: an empty field shows the missing-date warning; a date inside the
	 * statement's split range is accepted. Otherwise the warning names the allowed range when one
	 * exists, or gives the generic invalid-date text with the format hint in parentheses. Each
	 * failure returns focus to the end-date field.
	 */
	public boolean isInputValid()
	{
		String dateText;
		  
		if (endDateField.getText().equals("")) 
		{
			dateText = AppContext.getIdMessage("app.29","err.missing.date");
		    JOptionPane.showMessageDialog(this, dateText, AppContext.getIdMessage("app.29","err.missing.date.title"),JOptionPane.WARNING_MESSAGE);
		    endDateField.requestFocusInWindow();
		      
		    return false;
		}
		try 
		{
		    Date date = AppContext.parseDate(endDateField.getText());
		    if (PeriodUtils.containsSplitDate(statement, date.getTime())) 
		    	return true;
		    long time[] = PeriodUtils.getSplitRange(statement);
		    if (time != null) 
		    {
		        String mess1 = AppContext.getDateFormat().format(new Date(time[0]));                
		        String mess2 = AppContext.getDateFormat().format(new Date(time[1]));
		        dateText = context.formatIdMessage("app.29","err.invalid.split.date", new String[]{mess1,mess2});
		        JOptionPane.showMessageDialog(this, dateText, AppContext.getIdMessage("app.29","err.invalid.split.date.title"),JOptionPane.WARNING_MESSAGE);
		    } 
		    else 
		    {
		    	String mes1;
		        // With no format hint, an empty string fills the message placeholder.
		        if (AppContext.getDateFormatHint() == null)
		        	mes1 = "";
		        else
		        	mes1 = "(" + AppContext.getDateFormatHint() + ")";
		        dateText = context.formatIdMessage("app.29","err.invalid.date", new String[]{mes1});        
		        JOptionPane.showMessageDialog(this, dateText, AppContext.getIdMessage("app.29","err.invalid.date.title"),JOptionPane.WARNING_MESSAGE);
		    }
		    endDateField.requestFocusInWindow();
		    return false;
		    } 
		catch (ParseException exception) 
		{
			String mes2;
			if (AppContext.getDateFormatHint() == null)
				mes2 = "";
			else
				mes2 = "(" + AppContext.getDateFormatHint() + ")";
			dateText = context.formatIdMessage("app.29","err.invalid.date", new String[]{mes2});
			JOptionPane.showMessageDialog(this, dateText, AppContext.getIdMessage("app.29","err.invalid.date.title"),
			        JOptionPane.WARNING_MESSAGE);
			endDateField.requestFocusInWindow();
			      
		    return false;
		}
	}
}
