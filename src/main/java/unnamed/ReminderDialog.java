/*
 * Shows a reminder that lets the user choose whether, and how often, to be reminded to check for a
 * newer release. The choice is stored in the "app.26" settings group. When confirmed, the dialog
 * posts the product name, version and encoded license key to a configured address and compares the
 * version that comes back with the running one. The static shouldShow decides whether the dialog
 * is due, using isEnabled, the stored remind flag, "last.date" and the chosen number of days. show
 * loads the stored state into the controls before display and stamps "last.date" after it. The
 * radio buttons and the days combo write to the context as soon as they change.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public final class ReminderDialog extends BaseDialog
{
	private JRadioButton noReminderButton;
	private JRadioButton remindButton;
	private JComboBox daysCombo;
	/**
	 * Every option ends in the same " days    " suffix, padding included; the combo listener
	 * strips exactly that suffix and loadState appends it, so any new entry must keep it character
	 * for character.
	 */
	private String[] dayOptions;
	private FormPanel panel = new FormPanel();
	private ActionRegistry actionRegistry;
	private LicenseInfo licenseInfo;
	/**
	 * Only the value "START" changes what onCancel and confirm show; null or any other value gives
	 * the plain behaviour.
	 */
	private String action;
	/**
	 * Created on the first "visit" answer in checkForUpdate and reused on later answers.
	 */
	private HelpBrowser helpBrowser = null;

	@Override
	public final String getDialogId()
	{
		// The same id is used both for message lookups and as the settings group name throughout
		// the class.
		return "app.26";
	}

	public ReminderDialog(AppContext context, Frame f)
	{
		super(context,f,AppContext.getIdMessage("app.26", "title"));
		
		// Both lookups run in the constructor, so licenseInfo is set before checkForUpdate reads
		// its license key.
		actionRegistry = 
			((MenuBarBuilder)
				context.getOrFail(
					"ChkRls.cnstr1",
					"PROP_MS_AMS")).getActions();

		licenseInfo = (LicenseInfo) 
			context.getOrFail(
				"ChkRls.cnstr12",
				"PROP_LK_LK");
		
		setCancelled(false);
		setResizable(false);
		// The controls are built once here; loadState runs on every show, so the controls reflect
		// the stored settings each time the dialog appears.
		buildUi();
	}
	
	private void buildUi()
	{
		JLabel label1 = new JLabel();

		StringBuffer sb = new StringBuffer();
		sb.append(UiUtils.getDefaultHtmlHeader())
			.append(context.getIdMessage("app.26","intro.txt"));

		label1.setText(sb.toString());
		label1.setBorder(new EmptyBorder(3, 3, 10, 3));
		ButtonGroup group = new ButtonGroup();

		// remind button
		remindButton = new JRadioButton(context.getIdMessage("app.26","reminder.txt"));
		remindButton.setBackground(Color.white);
		remindButton.setSelected(false);
		// The remind flag is written the moment the button fires, not when the dialog is
		// confirmed.
		remindButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				getResources(ReminderDialog.this).setGroupBoolean(
					"app.26",
					"remind",
					getRemindButton(ReminderDialog.this).isSelected());
			}
		});
		
		group.add(remindButton);
		
		JLabel label2 = new JLabel(context.getIdMessage("app.26","days.txt"));
		dayOptions = new String[] {
			"14 days    ",
			"21 days    ",
			"30 days    ",
			"60 days    ",
			"90 days    "
		};
		
		daysCombo = new JComboBox(dayOptions);
		// This is only the initial selection; loadState replaces it with the stored period when
		// reminders are on.
		daysCombo.setSelectedItem("90 days    ");
		daysCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				String s = (String)getDaysCombo(ReminderDialog.this).getSelectedItem();
				
				// Strips the suffix before storing, so "30 days    " is saved as "30", which
				// shouldShow later reads back as an int. doClick then fires remindButton's
				// listener, which sets remind to true, so picking a period also turns reminders
				// on.
				if(s!=null && s.endsWith(" days    "))
				{
					getResourcesOf(ReminderDialog.this).setGroupPropertyValue(
						"app.26",
						"days",
						s.substring(0,s.indexOf(" days    ")).trim());

					getRemindButton(ReminderDialog.this).doClick();
				}
			}
		});
		
		// no remind button
		noReminderButton = new JRadioButton(context.getIdMessage("app.26","no.reminder.txt"));
		noReminderButton.setBackground(Color.white);
		noReminderButton.setSelected(false);
		noReminderButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// Stores the inverse of this button's state, so selecting "no reminder" writes
				// remind=false.
				getResourcesFrom(ReminderDialog.this).setGroupBoolean(
					"app.26",
					"remind",
					!getNoReminderButton(ReminderDialog.this).isSelected());
			}
		});

		group.add(noReminderButton);
		JPanel bottomPanel = new JPanel(new BorderLayout(5,0));
		// The remind option and the period combo share one row, with the button on the left.
		bottomPanel.add("West",remindButton);
		bottomPanel.add("Center",daysCombo);
		bottomPanel.setBackground(Color.white);

		panel.setBackground(Color.white);

		addComponent(panel, "app.26", " ", bottomPanel, 0);
		addComponent(panel, "app.26", " ", noReminderButton, 0);

		JPanel p = new JPanel(new BorderLayout());
		p.add(BorderLayout.NORTH, label1);
		p.add(BorderLayout.CENTER, panel);
		p.setBorder(new CompoundBorder(BorderFactory.createEtchedBorder(),
			new EmptyBorder(10, 10, 10, 10)));
		p.setBackground(Color.white);
		
		setContentPane(p);
		JButton button1 = context.createButton(10);
		JButton button2 = context.createButton(4);
		button1.setText(context.getIdMessage("app.26","ok.btn"));
		button2.setText(context.getIdMessage("app.26","cancel.btn"));
		button1.addActionListener(confirmAction);
		button2.addActionListener(cancelAction);
		southPanel.add(button1);
		southPanel.add(button2);
	}

	private void loadState()
	{
		// With reminders on, the combo item is rebuilt by appending the suffix: stored "30"
		// becomes "30 days    ". The null check picks the first entry when the combo ends up with
		// no selection.
		if(context.isTrueInGroup("app.26","remind"))
		{
			remindButton.setSelected(true);
			String s = context.getGroupProperty("app.26","days")+" days    ";
			daysCombo.setSelectedItem(s);
			
			if(daysCombo.getItemCount()>0 && daysCombo.getSelectedItem()==null)
			{
				daysCombo.setSelectedIndex(0);				
			}
		}
		else
		{
			noReminderButton.setSelected(true);
		}
	}
	
	/**
	 * loadState must run before super.show so the controls show the stored choice. last.date is
	 * written after super.show returns, which restarts the interval that shouldShow measures.
	 */
	public void show()
	{
		loadState();
		super.show();
		// update last time
		context.setGroupLong(
			"app.26",
			"last.date",
			System.currentTimeMillis());
	}
	
	/**
	 * Builds the request body by alternating configured prefixes (ap28.2 to ap28.4) with the
	 * product name, the version and the TextCodec-encoded license key. The body is posted to the
	 * ap28.1 address through HttpPostDialog, and the reply is read as properties keyed by product
	 * name.
	 */
	private void checkForUpdate()
	{
		// complete check for update dialog
        String url = context.getAppProperty("ap28.1");
        
        StringBuffer sb = new StringBuffer();
        
        sb.append(context.getAppProperty("ap28.2"))
            .append(context.getProductName());
        
        sb.append(context.getAppProperty("ap28.3"))
            .append(context.getVersion());
        
        sb.append(context.getAppProperty("ap28.4"))
            .append(TextCodec.encode(
                    licenseInfo.getLicenseKey().getBytes()));
            
        String data = sb.toString();
        
        String title = context.getIdMessage("app.26","web.tool.title");
        
        HttpPostDialog hpd = new HttpPostDialog(context,this,title,url,data);
        hpd.show();
        
        // When the post does not succeed, nothing further is shown.
        if (hpd.isSucceeded())
        {
            Properties response = hpd.getResponseProperties();
            
            try
            {
                String curVer = response.getProperty(context.getProductName());
                
                // A missing, empty or shorter-than-four-character version counts as a bad reply;
                // throwing sends it to the same problem message as any other exception in this
                // block.
                if (curVer == null || "".equals(curVer) || curVer.length() < 4)
                {
                    throw new Exception(" ");
                }
                
                String myVer = context.getVersion();
                
                String product = context.getAppProperty("ap5");
                
                // The download offer appears only when the reply's version is higher; an equal or
                // lower version gets the up-to-date message.
                if (compareVersions(myVer, curVer) < 0)
                {
                    
                    Object[] options = {
                            context.getIdMessage("app.26","dlg.visit.yes"),
                                context.getIdMessage("app.26","dlg.visit.no")
                    };
                    
                    sb = new StringBuffer();
                    
                    sb.append(UiUtils.getDefaultHtmlHeader()).append(
                            context.formatIdMessage("app.26","dlg.newer.version",
                                    new String[]{ product,curVer }));
                    
                    // With DEFAULT_OPTION and custom options, choosing the first (visit) option
                    // returns index 0, which equals YES_OPTION.
                    if (JOptionPane.showOptionDialog(this, sb.toString(),
                            context.getIdMessage("app.26","dlg.newer.version.title"),
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.INFORMATION_MESSAGE,
                            null,
                            options,
                            options [0]) == JOptionPane.YES_OPTION)
                    {
                        String site = context.getAppProperty("ap28.5");
                        String buildNumber = context.getBuildNumber();
                        
                        if (helpBrowser == null)
                        {
                        	helpBrowser = HelpBrowser.getInstance(context);
                        }
                        
                        // The page is ap28.5 followed by the build number; it is skipped silently
                        // when no browser instance exists or it is not available.
                        if (helpBrowser != null && helpBrowser.isAvailable())
                        {
                            helpBrowser.browse(
                                    new StringBuffer().append(site).append(buildNumber).toString());
                        }
                    }
                }
                else
                {
                    sb = new StringBuffer();
                    sb.append(UiUtils.getDefaultHtmlHeader()).append(
                            this.context.formatIdMessage("app.26","dlg.current.version",
                                    new String[]{ product }));
                    
                    JOptionPane.showMessageDialog(this, sb.toString(),
                            context.getIdMessage("app.26","dlg.current.version.title"),
                            JOptionPane.INFORMATION_MESSAGE);
                }
                
            }
            catch (Exception e)
            {
                sb = new StringBuffer();
                sb.append(UiUtils.getDefaultHtmlHeader());
                
                sb.append(context.getIdMessage("app.26","dlg.problem.checking"));
                
                JOptionPane.showMessageDialog(this, sb.toString(),
                        context.getIdMessage("app.26","dlg.problem.checking.title"),
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
		
	}
	
	/**
	 * Compares dot-separated parts from left to right and pads the shorter version with "0", so
	 * "1.2" equals "1.2.0", and "1.10" is newer than "1.9" because 10 > 9. A part that is not an
	 * integer falls back to case-insensitive text order, so "2b" beats "2a". Only the sign of the
	 * result is meaningful.
	 */
	private static int compareVersions(String a, String b)
	{
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try
			{
				c = Integer.valueOf(sa).compareTo(Integer.valueOf(sb));
			}
			catch (NumberFormatException e)
			{
				c = sa.compareToIgnoreCase(sb);
			}
			if (c != 0)
			{
				return c;
			}
		}
		return 0;
	}

	/**
	 * Licensed installs never get reminders; otherwise the ap28 app property decides.
	 */
	public static synchronized boolean isEnabled(AppContext ctx)
	{
        // return false if licensed
        if (ctx.isLicensed())
        {
            return false;
        }
        
		return ctx.isTrueProperty("ap28");
	}
	
	public static synchronized boolean shouldShow(AppContext context)
	{
		if(!isEnabled(context))
		{
			return false;
		}

		// if not remind, return false
		if(!context.isTrueInGroup("app.26","remind"))
		{
			return false;
		}

		// check last time
		long l = context.getGroupLong("app.26","last.date");

		// A last.date of 0 means show has never stamped it. The dialog is then due unless the
		// license info is absent, or the license count is at most 0 and the app.0 counter named by
		// up5 is at most 1.
		if(l==0)
		{
			LicenseInfo licenseInfo = (LicenseInfo) 
				context.get("PROP_LK_LK");

			if(licenseInfo==null)
			{
				return false;
			}

			// has not been logged before
			// so if has never run _before_, return false
			if(licenseInfo.getCount() <= 0 && 
				(context.getGroupInt("app.0",context.getAppProperty("up5"))<=1))
			{
				return false;
			}

			return true;
		}

		// Adds the period in milliseconds: 90 days is 7,776,000,000 ms, which exceeds the int
		// range, so the long literal is needed. The dialog is due once last.date plus the period
		// lies in the past.
		l = l + (context.getGroupInt("app.26","days")*86400000L);	

		if(l<System.currentTimeMillis())
		{
			return true;
		}

		return false;
	}

	public void setAction(String s)
	{
		action = s;	
	}

	/**
	 * For START, tells the user either that reminders are off or that the check can be run from
	 * the menu, then hands over to the base cancel.
	 */
	public void onCancel()
	{
		if("START".equals(action))
		{
			if(noReminderButton.isSelected())
			{
				StringBuffer sb = new StringBuffer();
				sb.append(UiUtils.getDefaultHtmlHeader())
					.append(context.getIdMessage("app.26","dlg.reminders.off"));

				JOptionPane.showMessageDialog(this,
						sb.toString(),
						context.getIdMessage("app.26","dlg.reminders.off.title"),
						JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				StringBuffer sb = new StringBuffer();
				sb.append(UiUtils.getDefaultHtmlHeader())
					.append(context.getIdMessage("app.26","dlg.run.from.menu"));

				JOptionPane.showMessageDialog(this,
						sb.toString(),
						context.getIdMessage("app.26","dlg.run.from.menu.title"),
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
		
		super.onCancel();	
	}

	/**
	 * Unlike cancel, confirm always runs the update check. For START it first shows the
	 * reminders-off message, but only when that option is selected. Afterwards it clears cancelled
	 * and disposes the dialog.
	 */
	public void confirm()
	{
		if("START".equals(action))
		{
			if(noReminderButton.isSelected())
			{
				StringBuffer sb = new StringBuffer();
				sb.append(UiUtils.getDefaultHtmlHeader())
					.append(context.getIdMessage("app.26","dlg.reminders.off"));

				JOptionPane.showMessageDialog(this,
						sb.toString(),
						context.getIdMessage("app.26","dlg.reminders.off.title"),
						JOptionPane.INFORMATION_MESSAGE);
			}
		}

		checkForUpdate();
		setCancelled(false);
		dispose();
	}

	/**
	 * Static accessors used by the anonymous listeners; the three context getters all return the
	 * same object.
	 */
	public static JRadioButton getRemindButton(ReminderDialog dialog)
	{
		return dialog.remindButton;
	}

	public static AppContext getResources(ReminderDialog dialog)
	{
		return dialog.context;
	}

	public static JComboBox getDaysCombo(ReminderDialog dialog)
	{
		return dialog.daysCombo;
	}

	public static AppContext getResourcesOf(ReminderDialog dialog)
	{
		return dialog.context;
	}

	public static JRadioButton getNoReminderButton(ReminderDialog dialog)
	{
		return dialog.noReminderButton;
	}

	public static AppContext getResourcesFrom(ReminderDialog dialog)
	{
		return dialog.context;
	}
}
