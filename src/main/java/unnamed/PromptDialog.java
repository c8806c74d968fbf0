package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Yes/No prompt with a "don't show this again" box. The box is stored in the
 * user properties of the bundle as keyPrefix + "no.prompt". As in the other
 * dialogs, isCancelled() is false when the user answered Yes.
 */
public class PromptDialog extends BaseDialog {

	private String bundle;
	private String keyPrefix;
	private JCheckBox noPromptBox;

	public PromptDialog(AppContext context, String bundle, String text) {
		this(context, bundle, "", text, false);
	}

	public PromptDialog(AppContext context, String bundle, String keyPrefix, String text) {
		this(context, bundle, keyPrefix, text, false);
	}

	/**
	 * @param alwaysShown true when the prompt is shown on every request: no "don't show again" box.
	 */
	public PromptDialog(AppContext context, String bundle, String keyPrefix, String text, boolean alwaysShown) {
		super(context, (Frame) context.get("PROP_FRM_AF"), AppContext.getIdMessage(bundle, keyPrefix + "prompt.title"));
		this.bundle = bundle;
		this.keyPrefix = keyPrefix;
		setResizable(false);
		buildLayout(text, alwaysShown);
	}

	public String getDialogId() {
		return bundle;
	}

	private void buildLayout(String text, boolean alwaysShown) {
		JLabel textLabel = new JLabel(UiUtils.getDefaultHtmlHeader() + text);
		textLabel.setBorder(new EmptyBorder(5, 5, 10, 5));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(textLabel, BorderLayout.CENTER);
		if (!alwaysShown) {
			noPromptBox = new JCheckBox(AppContext.getIdMessage(bundle, keyPrefix + "prompt.option.txt"));
			panel.add(noPromptBox, BorderLayout.SOUTH);
		}
		setContentPane(panel);

		JButton yes = context.createButton(2);
		yes.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				storeOption();
				setCancelled(false);
				dispose();
			}
		});
		JButton no = context.createButton(3);
		no.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				storeOption();
				onCancel();
			}
		});
		southPanel.add(yes);
		southPanel.add(no);
	}

	private void storeOption() {
		if (noPromptBox != null && noPromptBox.isSelected()) {
			context.setGroupBoolean(bundle, keyPrefix + "no.prompt", true);
		}
	}

	/**
	 * @return false once the user chose not to be asked again.
	 */
	public static boolean shouldPrompt(AppContext context, String bundle, String keyPrefix) {
		return !context.isTrueInGroup(bundle, keyPrefix + "no.prompt");
	}

	public static boolean shouldPrompt(AppContext context, String bundle) {
		return shouldPrompt(context, bundle, "");
	}
}
