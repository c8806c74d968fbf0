package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * TipOfTheDayDialog shows the tips of the day one at a time.
 */
public class TipOfTheDayDialog extends WizardDialog {
	
	/** HTML header put before each tip text */
	public static final String tipPrefix = UiUtils
			.getDefaultHtmlHeader();

	/** current tip index */
	private int tipIndex;
	
	/** array of tips of the day */
	private Object[] tips;
	
	/** shows the tip text */
	public TipOfTheDayPanel tipTextPanel;
	
	/** {@inheritDoc} */
	public final String getDialogId() {
		return "app.19";
	}
	
	public TipOfTheDayDialog(AppContext context, Frame owner) {
		super(context, owner);
		// Tips load before anything else; when there are none, only a message is logged.
		loadTips();
		
		if (getTipCount() == 0) {
			System.err.println("No Tips of the Day Available");
		}
		
		loadLastIndex();
		
		// These flags are set before buildLayout runs.
		firstStepIndex = 1;
		showCancelButton = true;
		finishLabel = AppContext.getMessage("Close");
		showHeader = false;
		showStepCount = false;
		showSteps = false;
		hasFinishStep = false;

		showBackButtons = false;
		showFinishButton = false;
		
		setBackground(Color.white);
		
		buildLayout();
	}
	
	
	
	/** {@inheritDoc} */
	public void buildToolbar() {
		final JCheckBox box = new JCheckBox("Show tips on startup");
		box.setSelected(shouldShowOnStartup());
		box.setBorder(new EmptyBorder(0, 0, 0, 10));
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateShowOnStartup(box.isSelected());
			}
		});

		buttonBar = new JPanel();
		buttonBar.add(box);
		buttonBar.add(backButton);
		buttonBar.add(skipButton);
		buttonBar.add(spacerButton);
		buttonBar.add(finishButton);

		bottomPanel.add(buttonBar);
	}

	
	/** {@inheritDoc} */
	public void show() {
		// Advances before showing, so each opening shows the tip after the stored one, e.g. stored
		// 3 shows 4.
		showNextTip();
		backButton.setVisible(true);
		skipButton.setVisible(true);
		finishButton.setVisible(true);
		super.show();
	}
	
	/**
	 * Loads the tips into this tip object. Gets tips from properties.
	 */
	private void loadTips() {
		List tipList = new ArrayList();
		String tipKey;
		int tipCounter = 0;
		while (true) {
			tipKey = "tip." + tipCounter;
			
			String nextTip = AppContext.getMessage(tipKey);
			
			// Tips are tip.0, tip.1 and so on, up to the first missing or empty message; a gap
			// ends the list.
			if (nextTip == null || "".equals(nextTip) || nextTip.length() == 0) {
				break;
			}
			// The index always equals the current size, so this appends.
			tipList.add(tipCounter, nextTip);
			tipCounter++;
		}
		tips = tipList.toArray();
	}
	/**
	 * Gets the number of tips in this dialog.
	 * @return count of tips
	 */
	private int getTipCount() {
		return tips.length;
	}
	/** {@inheritDoc} */
	public Dimension getMinimumSize() {
		// Minimum and maximum both equal the preferred size, so layout keeps the dialog at one
		// size.
		return getPreferredSize();
	}
	/** {@inheritDoc} */
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
	/** {@inheritDoc} */
	public void buildLayout() {
		super.buildLayout();
		cardPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
	}
	/**
	 * Displays the tip at the current tip index.
	 */
	public void showCurrentTip() {
		tipTextPanel.setTip(tipPrefix + tips[tipIndex]);
	}
	/**
	 * Displays the previous tip.
	 */
	private void showPreviousTip() {
		// Wraps around: with 5 tips, going back from 0 gives 4, and going forward from 4 gives 0.
		if (tipIndex == 0) {
			tipIndex = getTipCount() - 1;
			
		}
		else {
			tipIndex--;
		}
		// The index is saved on every move, so the next opening resumes from it.
		context.setGroupPropertyValue("app.19",
				"last.number", String.valueOf(tipIndex));
		showCurrentTip();
	}
	
	/**
	 * Displays the next tip.
	 */
	private void showNextTip() {
		// >= also resets to 0 a saved index at or beyond the tip count, e.g. after tips were
		// removed.
		if (tipIndex >= getTipCount() - 1) {
			tipIndex = 0;
		}
		else {
			tipIndex++;
		}
		context.setGroupPropertyValue("app.19",
				"last.number", String.valueOf(tipIndex));
		showCurrentTip();
	}
	
	/**
	 * Loads the index of the tip to last be displayed.
	 */
	private void loadLastIndex() {
		// Not range-checked here; showNextTip brings values at or above the count back to 0.
		tipIndex = context.getGroupInt("app.19", "last.number");
	}
	/** {@inheritDoc} */
	public void onIndexChanged(int newIndex) {
	}
	/** The tips go round: back and next stay enabled on the single tip page */
	public void updateNavigation(int step) {
		super.updateNavigation(step);
		// Re-enabled after the base update because the tips wrap in both directions.
		backButton.setEnabled(true);
		skipButton.setEnabled(true);
	}
	/** {@inheritDoc} */
	public void goBack() {
		showPreviousTip();
	}
	/** {@inheritDoc} */
	public void goNext() {
		showNextTip();
	}
	/** {@inheritDoc} */
	public void initPages() {
		title = AppContext.getIdMessage("app.19", "dialog.title");
		tipTextPanel = new TipOfTheDayPanel(this.context,this);
		// A single page: every tip is shown in the panel of step 0.
		steps[0] = tipTextPanel;

	}
	
	/**
	 * Whether to show tips on startup.
	 * @param context The context
	 * @return true if tips are to be shown
	 */
	public static boolean isShowOnStartup(AppContext context) {
		return context.isTrueInGroup("app.19", "on.start.up");
	}
	
	/**
	 * Whether to show tips on startup.
	 * @return true if tips are to be shown
	 */
	public boolean shouldShowOnStartup() {
		return isShowOnStartup(context);
	}
	
	
	/**
	 * Sets the value of the show on startup in context flag.
	 * 
	 * @param context
	 *            The context
	 * @param show
	 *            True if showOnStartup is to be set to yes
	 */
	public static void setShowOnStartup(AppContext context, boolean show) {
		context.setGroupBoolean("app.19", "on.start.up", show);
	}
	/**
	 * Set the show on startup value
	 * @param show True if on, else false
	 */
	public void updateShowOnStartup(boolean show) {
		setShowOnStartup(context, show);
	}
	/** {@inheritDoc} */
	public void askCancel() {
		// Cancel closes the dialog without asking.
		closeWindow();
	}
}
