package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * One step (card) of a WizardDialog. Components added with add(Component)
 * are laid out with the step's constraints.
 */
public abstract class SettingsPanel extends JPanel {

	public WizardDialog wizard;
	public GridBagConstraints constraints = new GridBagConstraints();

	public SettingsPanel(WizardDialog wizard) {
		super(new GridBagLayout());
		this.wizard = wizard;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1d;
		constraints.weighty = 1d;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
	}

	public Component add(Component comp) {
		super.add(comp, constraints);
		return comp;
	}

	public void onReset() {
	}

	/**
	 * Re-reads the step after the data behind it has changed.
	 */
	public void resetStep() {
		onReset();
		refresh();
	}

	public void refresh() {
	}
}
