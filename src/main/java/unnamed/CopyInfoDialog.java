/*
 * Shows a help address that the user can copy instead of having it opened. buildLayout lays out an
 * intro text and a copy button next to a blue label with the shortened address. Below them sits a
 * red checkbox whose state is stored through HelpBrowser as the inverse of whether this dialog is
 * enabled. The copy button calls copyUrlToClipboard, which puts the full address on the clipboard
 * and confirms with a message. The static getContext accessor lets the checkbox listener reach the
 * dialog's context.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public final class CopyInfoDialog
	extends BaseDialog
{

	private FormPanel contentPanel;
	private String title;
	private String url;

	public final String getDialogId()
	{
		return "app.27";
	}

	public CopyInfoDialog(AppContext context, Frame frame, String title, String url)
	{
		super(context, frame, title);
		contentPanel = new FormPanel();
		this.title = title;
		this.url = url;
		// Cancelling closes without a confirmation question; it is set before buildLayout wires
		// cancelAction to the cancel button.
		confirmOnCancel = false;
		setResizable(false);
		buildLayout();
	}

	private void buildLayout()
	{
		String text = AppContext.getIdMessage("app.27", "intro.txt");
		JLabel introLabel = new JLabel();
		introLabel.setText((new StringBuilder()).append(UiUtils.getDefaultHtmlHeader()).append(text).toString());
		introLabel.setBorder(new EmptyBorder(3, 3, 10, 3));
		JLabel urlLabel;
		int queryIndex;
		String truncatedUrl;
		// the label shows the address without its query part
		queryIndex = url.indexOf('?');
		truncatedUrl = StringUtils.truncateWith(queryIndex > 0 ? url.substring(0, queryIndex) : url, " ...", 41);
		urlLabel = new JLabel(truncatedUrl);
		urlLabel.setForeground(Color.blue);
		JButton copyButton = context.createButton(16);
		copyButton.setText(AppContext.getIdMessage("app.27", "copy.btn"));
		copyButton.addActionListener(new ActionListener() {

			private final CopyInfoDialog dialog;

			public void actionPerformed(ActionEvent event)
			{
				dialog.copyUrlToClipboard();
			}

			{
				// The listener's instance initializer captures the enclosing dialog so the action
				// can call its copy method.
				dialog = CopyInfoDialog.this;
			}
		});
		JPanel borderPanel;
		JPanel urlPanel = new JPanel(new BorderLayout(10, 0));
		urlPanel.add("West", copyButton);
		urlPanel.add("Center", urlLabel);
		urlPanel.setBackground(Color.white);
		contentPanel.setBackground(Color.white);
		addComponent(contentPanel, "app.27", "", urlPanel, 0);
		final JCheckBox optionBox = new JCheckBox(AppContext.getIdMessage("app.27", "opened.ok.txt"));
		// A checked box means the dialog is suppressed, so it starts as the negation of the stored
		// enabled flag, and each toggle writes the negation back.
		optionBox.setSelected(!HelpBrowser.isCopyDialogEnabled(context));
		optionBox.setBorder(new EmptyBorder(5, 15, 0, 0));
		optionBox.setForeground(Color.red);
		optionBox.addActionListener(new ActionListener() {

			private final JCheckBox checkBox;
			private final CopyInfoDialog dialog;

			public void actionPerformed(ActionEvent event)
			{
				HelpBrowser.setCopyDialogEnabled(CopyInfoDialog.getContext(dialog), !checkBox.isSelected());
			}

			{
				dialog = CopyInfoDialog.this;
				checkBox = optionBox;
			}
		});
		borderPanel = new JPanel(new BorderLayout());
		borderPanel.add("North", introLabel);
		borderPanel.add("Center", contentPanel);
		borderPanel.setBackground(Color.white);
		borderPanel.setBorder(new CompoundBorder(BorderFactory.createEtchedBorder(), new EmptyBorder(10, 10, 20, 10)));
		JPanel contentContainer = new JPanel(new BorderLayout());
		contentContainer.add("Center", borderPanel);
		contentContainer.add("South", optionBox);
		setContentPane(contentContainer);
		JButton cancelButton = context.createButton(4);
		cancelButton.setText(AppContext.getIdMessage("app.27", "cancel.btn"));
		cancelButton.addActionListener(cancelAction);
		southPanel.add(cancelButton);
	}

	/**
	 * Copies the full address including its query, not the shortened label text.
	 */
	public void copyUrlToClipboard()
	{
		(new ClipboardHelper()).copyToClipboard(url);
		String text = (new StringBuilder())
				.append(UiUtils.getDefaultHtmlHeader())
				.append(AppContext.getIdMessage("app.27", "cb.txt")).toString();
		// Message type 1 is JOptionPane.INFORMATION_MESSAGE.
		JOptionPane.showMessageDialog(this, text, AppContext.
				getIdMessage("app.27", "ct.txt"), 1);
	}

	public static AppContext getContext(CopyInfoDialog dialog)
	{
		return dialog.context;
	}
}
