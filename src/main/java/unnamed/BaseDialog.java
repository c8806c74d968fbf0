/*
 * Wraps a subclass's content in a padded outer panel with a button strip (southPanel) below,
 * records whether the dialog ended by confirming or cancelling, and adds labelled rows to a
 * FormPanel. Both constructors run initLayout, which installs the outer panel through the
 * superclass and then a default inner pane through the overridden setContentPane. From then on
 * getContentPane returns the inner pane, while super.getContentPane() reaches the outer panel.
 * confirm closes the dialog only when isInputValid passes, and onCancel always closes it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog whose content pane sits in the center of a padded panel,
 * with a button panel (southPanel) below it.
 */
public abstract class BaseDialog extends BaseDialog2 {

	public JPanel southPanel;
	public Action confirmAction;
	/**
	 * Starts true, so a dialog disposed any way other than a successful confirm reports as
	 * cancelled unless setCancelled changes it.
	 */
	private boolean cancelled = true;

	/* contentPane is the component you should add your dialog to. See getContentPane() */
	private Container contentPane;

	public BaseDialog(AppContext resources, Frame owner, String resource) {
		super(resources, owner, resource);
		initLayout();
	}

	public BaseDialog(AppContext resources, Dialog owner, String resource) {
		super(resources, owner, resource);
		initLayout();
	}

	public void confirm() {
		// isInputValid returns true here, so subclasses override it to veto. When it fails, the
		// dialog stays open and cancelled is left as it was.
		if (isInputValid()) {
			cancelled = false;
			dispose();
		}
	}

	public void onCancel() {
		cancelled = true;
		dispose();
	}

	private void initLayout() {
		final JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(4, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 4, 7));

		// Routes through confirm so that buttons bound to this action get the same validation as a
		// direct call.
		confirmAction = new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				confirm();
			}
		};

		southPanel = new JPanel();
		southPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		panel.add(southPanel, BorderLayout.SOUTH);

		// the overridden setContentPane records the inner pane; the outer panel becomes the real content pane
		super.setContentPane(panel);
		// This must follow super.setContentPane, because the overridden method adds the inner pane
		// to super.getContentPane(). In the reverse order the inner pane would go into the pane
		// that was current before, not into the padded panel.
		setContentPane(new JPanel(new BorderLayout()));
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
	/**
	 * Returns the inner pane, so components a subclass adds here sit in the center region above
	 * southPanel.
	 */
	public Container getContentPane() {
		return contentPane;
	}

	/**
	 * Each call adds the given container to the CENTER of the outer panel. BorderLayout lays out
	 * only the latest CENTER component, and the earlier one is not removed.
	 */
	public void setContentPane(Container contentPane) {
		this.contentPane = contentPane;
		super.getContentPane().add(this.contentPane, BorderLayout.CENTER);
	}

	/**
	 * Places the component above the inner pane in the outer panel's NORTH region.
	 */
	public void addNorthComponent(JComponent comp) {
		super.getContentPane().add(comp, BorderLayout.NORTH);
	}
	
	public boolean isCancelled() {
		return cancelled;
	}

	public boolean isInputValid() {
		return true;
	}

	 public void addTextField(FormPanel formPanel, String modelIdPrefix, String modelId, boolean firstRow) {
		this.addTextField(formPanel, modelIdPrefix, modelId, "", firstRow);
	}

	public void addTextField(FormPanel formPanel, 
		String modelIdPrefix,
		String modelId,
		String initialValue,
		boolean firstRow) {

		// When firstRow is set, a row of two empty labels goes first as spacing.
		if (firstRow) {
			formPanel.addRow(new JLabel(""), new JLabel(""));
		}

		// The label text is looked up with modelId plus ".txt", so modelId "rate" uses the message
		// for prefix and "rate.txt".
		formPanel.addBoldRow(AppContext.getIdMessage(modelIdPrefix, modelId + ".txt"), initialValue);
	}

	public void addLabeledComponent(
		JLabel label,
		FormPanel formPanel,
		String modelIdPrefix,
		String modelId,
		JComponent comp)
	{
		// Here the caller's label is set up by configureLabel, whereas addComponent lets the
		// context create a fresh one.
		formPanel.addRow(context.configureLabel(label, modelIdPrefix, modelId, comp), comp);
	}

	public void addComponent(
			FormPanel formPanel,
			String modelIdPrefix,
			String modelId,
			JComponent comp)
		{
		formPanel.addRow(context.createLabel(modelIdPrefix, modelId, comp), comp);
		}

	public void addLabeledComponent(
		JLabel label,
		FormPanel formPanel,
		String modelIdPrefix,
		String modelId,
		JComponent comp,
		int columns)
	{
		formPanel.addRow(context.configureLabel(label, modelIdPrefix, modelId, comp), comp, columns);
	}

	/**
	 * The static form takes the context as an argument, so it needs no dialog instance.
	 */
	public static void addLabeledComponent(AppContext context, 
		JLabel label, FormPanel formPanel,
		String modelIdPrefix, String modelId,
		JComponent comp, int columns)
	{
		formPanel.addRow(context.configureLabel(label, modelIdPrefix, modelId, comp), comp, columns);
	}

	public void addComponent(FormPanel formPanel,
		String modelIdPrefix,
		String modelId,
		JComponent comp,
		int columns)
	{
		formPanel.addRow(context.createLabel(modelIdPrefix, modelId, comp), comp, columns);
	}
}
