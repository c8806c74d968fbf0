/*
 * Shows a fixed-size dialog around an AutoMatchPanel, with Execute, Cancel and help buttons along
 * the bottom. Each time the dialog is shown, the panel first refreshes its selections. Execute
 * applies the auto-match, repaints the main application frame so the results appear, and then
 * hides the dialog; Cancel only hides it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

//--------------------------------------------------------------------------------------------------
// ExecuteDialog - Execute dialog
//--------------------------------------------------------------------------------------------------

public class ExecuteDialog extends BaseDialog2
{
	private JPanel panel;
	private AutoMatchPanel rateEditor;
	private JPanel contentPanel;
	private JButton executeButton;

	// ---- getDialogId -----------------------------------------------------------------------------
	
	public final String getDialogId()
	{
		// "bank.5" is also the message id used for the dialog title and the Execute button label.
		return ("bank.5");
	} 
	
	// ---- constructor -----------------------------------------------------------------------------
	
	public ExecuteDialog(AppContext context, Frame frame)
	{
		super(context, frame, AppContext.getIdMessage("bank.5", "title"));
		
		setResizable(false);

		initPanels();
		initButtons();
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		getContentPane().add(panel, BorderLayout.SOUTH);
	}

	// ---- show ------------------------------------------------------------------------------------
	
	public void show()
	{
		// Selections are refreshed before the base show so the panel reflects the current data
		// when the dialog appears.
		rateEditor.refreshSelections();
		super.show();
	}

	// ---- initPanels ------------------------------------------------------------------------------
	
	private void initPanels()
	{
		// The panel is created from the context field supplied by the base dialog, and it fills
		// the dialog's center.
		rateEditor = new AutoMatchPanel(context);
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(rateEditor, BorderLayout.CENTER);
	}

	// ---- onCancel -------------------------------------------------------------------------------
	
	public void onCancel()
	{
		hide();
	}
	
	// ---- initButtons -----------------------------------------------------------------------------
	
	private void initButtons()
	{
		// The button's icon is button icon number 12 from the context.
		executeButton = new JButton(AppContext.getIdMessage("bank.5", "execute"),
							context.getButtonIcon(12));
		
		executeButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The auto-match is applied before the frame repaint so that the repaint draws
					// the changed data; only then is the dialog hidden.
					rateEditor.applyAutoMatch();
					((AppFrame)context.get("PROP_FRM_AF")).repaint();
					hide();
				}
			});

		JButton cancelButton = context.createButton(1);
		// Cancel uses the cancelAction inherited from the base dialog.
		cancelButton.addActionListener(cancelAction);

		JPanel buttonsPanel = new JPanel(new FlowLayout());
		
		buttonsPanel.add(executeButton);
		buttonsPanel.add(cancelButton);
		
		context.addHelpButton(this, buttonsPanel);
		
		// The button row is nested in an outer FlowLayout panel, which the constructor places at
		// the south edge.
		panel = new JPanel(new FlowLayout());
		panel.add(buttonsPanel);
	}
	
}
