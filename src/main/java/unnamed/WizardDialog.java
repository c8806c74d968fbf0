/*
 * Base for step-by-step dialogs that show one SettingsPanel at a time in a CardLayout, with a
 * button toolbar to move between steps. A subclass sets its display flags and firstStepIndex, then
 * calls buildLayout. That sizes the steps array, lets initPages fill it, adds an optional final
 * report panel, and builds the cards, buttons and toolbar. show resets every step and jumps to the
 * first card. Each step change goes through setCurrentStep, which refreshes the title and the
 * buttons' enabled state. currentStep counts from 1, while cards and array slots count from 0, and
 * the visible card and currentStep always move together.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class WizardDialog
    extends AbstractDialog {

  /**
   * Mode 0 lays the toolbar out as one grid row. Any other value uses a FlowLayout.
   */
  public int layoutMode = 0;

  // display mode
  public boolean showHeader = false;
  public boolean showSteps = true;
  public boolean hasFinishStep = true;
  public boolean showFinishButton = true;
  public boolean showStepCount = true;
  public boolean showNavigation = true;
  public boolean showBackButtons = true;
  public boolean showCancelButton = true;
  public String finishLabel = "Finish"; // "Close"; // etc
  public String cancelLabel = "Cancel"; // "Exit"; // etc
  /**
   * This is the number of slots initPages fills. buildLayout adds one more when hasFinishStep is
   * set, so the defaults give three steps.
   */
  public int firstStepIndex = 2;
  /**
   * Being static, this value is shared by every wizard dialog.
   */
  private static int extraStepCount = 1; // one summary panel for pre-finish panel
  public JPanel bottomPanel = new JPanel(new FlowLayout());
  public JPanel buttonBar;
  public JButton finishButton;
  public Action finishAction;
  public JButton nextButton;
  public JButton restartButton;
  public JButton backButton;
  public JButton skipButton;
  public JButton cancelButton;
  public Action cancelAction3;
  public JButton spacerButton;

  public JPanel stepPanel = new JPanel();

  /**
   * The value is 1-based. It stays 0 only until the first goFirst, so that call always differs
   * from it and triggers a refresh.
   */
  public int currentStep;
  private CardLayout cardLayout = new CardLayout();
  public JPanel cardPanel;
  public int firstStep;
  public int lastStep;
  public SettingsPanel steps[];
  public String title;
  private StringBuffer statusBuffer = new StringBuffer(" ");
  /**
   * Notes are kept in a TreeMap, so the summary lists them in key order.
   */
  public Map notes = new TreeMap();
  /**
   * abort clears this flag, and show and a confirmed cancel set it again. isCancelled returns it.
   */
  private boolean canClose = true;

  public WizardDialog(AppContext scope, Frame parent)
  {
    super(scope, parent, "");
    setResizable(false);
  }

  public void buildLayout()
  {
    // Create panels
    int stepCount = firstStepIndex;
    // Example: firstStepIndex 2 with a finish step gives 3 slots. ErrorDialog's 1 without one
    // gives 1.
    if (hasFinishStep) {
      stepCount += extraStepCount;
    }
    steps = new SettingsPanel[stepCount];

    // initPages must run before addFinalStep and buildCards, because both rely on the array it
    // fills.
    initPages();

    if (hasFinishStep) {
      addFinalStep();
    }

    // initState runs after the array exists because lastStep is taken from its length.
    initState();
    buildCards();

    // The buttons must exist before buildToolbar adds them and before any step change calls
    // updateNavigation.
    buildButtons();
    buildToolbar();

    getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.ipadx = 0;
    gridBagConstraints.ipady = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(0, 0, 0, 0);
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    int row = 0;

    // Rows are stacked top to bottom as header, cards, step panel and button bar. Example: with
    // the header on and steps off, the header takes row 0, the cards row 1 and the bar row 2.
    if (showHeader) {
      gridBagConstraints.weightx = 1d;
      gridBagConstraints.weighty = 1d;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = row;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      getContentPane().add(stepPanel, gridBagConstraints);
      row++;
    }

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = row;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1d;
    gridBagConstraints.weighty = 1d;
    getContentPane().add(cardPanel, gridBagConstraints);
    row++;

    if (showSteps) {
      gridBagConstraints.weightx = 1d;
      gridBagConstraints.weighty = 1d;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = row;
      getContentPane().add(stepPanel, gridBagConstraints);
      row++;
    }

    gridBagConstraints.weightx = 1d;
    // The button bar gets no vertical weight, so any extra height goes to the rows above it.
    gridBagConstraints.weighty = 0d;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = row;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    getContentPane().add(bottomPanel, gridBagConstraints);
  }

  /**
   * Overide and create all steps in the process.
   */
  public void initPages()
  {
    title = "Wizard";
    stepPanel.add(new JLabel("Common to all Steps"));
    // All slots except the last are filled here. When hasFinishStep is set, addFinalStep fills the
    // last one.
    for (int i = 0; i < steps.length - 1; i++) {
      steps[i] = new SettingsPanel(this) {
        public void reset()
        {

        }
      };
      steps[i].add(new JButton((new StringBuffer("Wizard Step ")).append(i + 1).append(" ...").toString()));
    }
  }

  /**
   * Final confirm step has to be created, as an html report.
   */
  public void addFinalStep()
  {
    steps[steps.length - 1] = new HtmlReportPanel(this);
  }

  private void initState()
  {
    firstStep = 1;
    lastStep = steps.length;
    currentStep = 0;
  }

  public void show()
  {
    // The close flag is restored before the dialog is shown again, so the result of an earlier
    // abort does not carry over.
    canClose = true;
    resetPages();
    super.show();
  }

  public SettingsPanel currentPage()
  {
    // Step 1 maps to steps[0]. Before the first show, currentStep is 0, and this index would be
    // out of range.
    return steps[currentStep - 1];
  }

  /**
   * Resets every step and returns to the first one.
   */
  private void resetPages()
  {
    for (int i = 0; i < steps.length; i++) {
      // onReset is called on every slot, so every slot must have been filled by then.
      steps[i].onReset();
    }
    goFirst();
  }

  /**
   * Create a Card panel
   */
  private void buildCards()
  {
    cardPanel = new JPanel(cardLayout);
    for (int i = 0; i < steps.length; i++) {
      // Cards are named by array index, "0" to "n-1", one step lower than currentStep.
      cardPanel.add(steps[i], (new Integer(i)).toString());
    }
  }

  private void goFirst()
  {
    cardLayout.first(cardPanel);
    setCurrentStep(firstStep);
  }

  private void goLast()
  {
    cardLayout.last(cardPanel);
    setCurrentStep(lastStep);
  }

  /**
   * Enable or disable the navigation buttons for the given step.
   */
  public void updateNavigation(int step)
  {
    // reset all buttons
    if (step == firstStep) {
      // On the first step there is nothing to go back to, so restart and back are both off.
      restartButton.setEnabled(false);
      backButton.setEnabled(false);
    }
    else {
      restartButton.setEnabled(true);
      backButton.setEnabled(true);
    }

    // enable or disable next and skip forward buttons
    if (step == lastStep) {
      nextButton.setEnabled(false);
      skipButton.setEnabled(false);
    }
    else {
      nextButton.setEnabled(true);
      if (hasNextStep(step)) {
        skipButton.setEnabled(true);
      }
      else {
        skipButton.setEnabled(false);
      }
    }

    // enable of disable finish button
    if (showSummary()) {
      finishButton.setEnabled(true);
    }
    else {
      finishButton.setEnabled(false);
    }
  }

  /**
   * Asks the user to confirm cancelling.
   */
  public void onCancel()
  {
    // onCancel goes through askCancel so that a subclass can change the prompt or skip it.
    askCancel();
  }


  /**
   * Apply button colors
   */
  public final void applyButtonColors()
  {
    if (finishButton != null) {
      finishButton.setBackground(Color.white);
    }
    if (nextButton != null) {
      nextButton.setBackground(Color.white);
    }
    if (restartButton != null) {
      restartButton.setBackground(Color.white);
    }
    if (backButton != null) {
      backButton.setBackground(Color.white);
    }
    if (skipButton != null) {
      skipButton.setBackground(Color.white);
    }
    if (cancelButton != null) {
      cancelButton.setBackground(Color.white);
    }
    if (spacerButton != null) {
      spacerButton.setBackground(Color.white);
    }
  }

  private void buildButtons()
  {
    nextButton = context.createButton(15);
    restartButton = context.createButton(14);
    backButton = context.createButton(6);
    skipButton = context.createButton(7);

    // need to transform name into button text
    if ("Continue".equals(finishLabel)) {
      finishButton = context.createButton(10);
    }
    else if ("Close".equals(finishLabel)) {
      finishButton = context.createButton(4);
    }
    else if ("Finish".equals(finishLabel)) {
      finishButton = context.createButton(11);
    }
    else if ("Start".equals(finishLabel)) {
      finishButton = context.createButton(12);
    }
    else {
      finishButton = new JButton(finishLabel);
    }

    if ("Cancel".equals(cancelLabel)) {
      cancelButton = context.createButton(1);
    }
    else if ("Close".equals(cancelLabel)) {
      cancelButton = context.createButton(4);
    }
    else if ("Exit".equals(cancelLabel)) {
      cancelButton = context.createButton(5);
    }
    else {
      cancelButton = new JButton(cancelLabel);
    }
    spacerButton = new JButton("");
    spacerButton.setVisible(false);

    // The restart button is hidden when either showBackButtons or showNavigation is off.
    if (!showBackButtons) {
      backButton.setVisible(false);
      restartButton.setVisible(false);
    }
    if (!showNavigation) {
      restartButton.setVisible(false);
      nextButton.setVisible(false);
    }
    if (!showCancelButton) {
      cancelButton.setVisible(false);
    }
    // The finish button calls abort, so a subclass's override of abort decides what finishing
    // does.
    finishAction = new AbstractAction() {
      public void actionPerformed(ActionEvent evt)
      {
        abort();
      }
    };
    finishButton.addActionListener(finishAction);
    // The next button jumps straight to the last step, while the skip button moves forward one
    // step.
    nextButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        goLastStatic(WizardDialog.this);
      }
    });
    restartButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        goFirstStatic(WizardDialog.this);
      }
    });
    backButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        goBack();
      }
    });
    skipButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        goNext();
      }
    });

    // The cancel button reuses the cancelAction inherited from the parent dialog.
    cancelAction3 = this.cancelAction;
    cancelButton.addActionListener(cancelAction3);
  }

  public void buildToolbar()
  {
    if (layoutMode == 0) {
      // One row of seven columns matches the seven buttons added below.
      buttonBar = new JPanel(new GridLayout(1, 7, 5, 5));
    }
    else {
      buttonBar = new JPanel(new FlowLayout());
    }
    buttonBar.add(restartButton);
    buttonBar.add(backButton);
    buttonBar.add(skipButton);
    buttonBar.add(nextButton);
    buttonBar.add(spacerButton);
    buttonBar.add(finishButton);
    buttonBar.add(cancelButton);
    bottomPanel.add(buttonBar);
  }

  public void goBack()
  {
    // CardLayout.previous wraps from the first card to the last. This bound keeps the visible card
    // and currentStep from drifting apart.
    if (currentStep > firstStep) {
      cardLayout.previous(cardPanel);
      setCurrentStep(currentStep - 1);
    }
  }

  public void goNext()
  {
    // CardLayout.next also wraps around, so at lastStep nothing is changed.
    if (currentStep < lastStep) {
      cardLayout.next(cardPanel);
      setCurrentStep(currentStep + 1);
    }
  }

  /**
   * Display the page title.
   */
  private void updateTitle()
  {
    String dialogTitle = title;
    if (showStepCount) {
      // Example: title "Wizard" on step 2 of 3 becomes "Wizard - 2 of 3".
      dialogTitle = new StringBuffer().append(dialogTitle).append(" - ")
          .append(currentStep).append(" of ")
          .append(lastStep).toString();
    }
    super.setTitle(dialogTitle);
  }

  /**
   * Set a descriptive status.
   */
  public void setStatus(String status)
  {
    statusBuffer = new StringBuffer(status);
    // A fresh empty StringBuffer is passed as the old value. StringBuffer compares by identity, so
    // the change event always fires.
    firePropertyChange("BEAN_WD_WS", new StringBuffer(), statusBuffer);
  }

  /**
   * Append additional text to descriptive status.
   */
  public void appendStatus(String status)
  {
    // append changes the existing buffer in place. Listeners that kept the buffer from an earlier
    // event see the text grow.
    statusBuffer = statusBuffer.append(status);
    firePropertyChange("BEAN_WD_WS", new StringBuffer(), statusBuffer);
  }

  /**
   * @return plain text to use by an html renderer.
   */
  public String getStatus()
  {
    return statusBuffer.toString();
  }

  public void setCurrentStep(int value)
  {
    // Setting the same step again does not refresh the title or the buttons.
    if (currentStep != value) {
      currentStep = value;
      refresh();
    }
  }

  /**
   * This method is used to reset the status message.
   * For example, after using the model setter.
   */
  public void refresh()
  {
    updateTitle();
    updateNavigation(currentStep);
  }

  //========================= common functions
  public void setCanClose(boolean value)
  {
    canClose = value;
  }

  public boolean canClose()
  {
    return canClose;
  }

  /**
   * @return true when the wizard was closed without finishing: abort() clears the flag.
   */
  public boolean isCancelled()
  {
    return canClose;
  }

  /**
   * This is a standard method which needs to
   * be customized as soon as the steps of the
   * wizard change.
   *
   * @return whether the summary page is shown or not again.
   */
  public boolean showSummary()
  {
    // The method returns true only on the last step. Example: two notes add a "Note:" line
    // followed by two indented dash lines, in key order.
    if (currentStep == lastStep) {
      setStatus("<h3 class=\"hmmheader\">Ready to Import</h3>You are now ready to start the import.  Please click on the <b>Finish</b> button to import your transactions.");
      // notes
      if (notes.size() != 0) {
        appendStatus("<br><br>Note:");
        for (Iterator notesEnum = notes.values().iterator(); notesEnum.hasNext(); ) {
          appendStatus("<br>&nbsp;&nbsp;&nbsp;-&nbsp;" + notesEnum.next());
        }
        appendStatus("<BR>");
        return true;
      }
      else {
        return true;
      }
    }
    else {
      setStatus("<h3 class=\"hmmheader\">Information Missing</h3>More information is needed in order to " + this.title);
      return false;
    }
  }

  public boolean hasNextStep(int step)
  {
    // Only the last step has no next step, including when a step value outside the range is
    // passed.
    if (step == lastStep) {
      return false;
    }
    else {
      return true;
    }
  }

  /**
   * Enable or disable next button according to weather there are more pages remaining.
   */
  public void updateNextButton()
  {
    if (hasNextStep(currentStep)) {
      // Only the skip button is updated here. The next button is handled in updateNavigation.
      skipButton.setEnabled(true);
    }
    else {
      skipButton.setEnabled(false);
    }
  }

  /**
   * Enable or disable finish button according to whether the summary is ready.
   */
  public void updateFinishButton()
  {
    if (showSummary()) {
      finishButton.setEnabled(true);
    }
    else {
      finishButton.setEnabled(false);
    }
  }

  /**
   * Abort to performs any required action prior to the dialog closing
   *  Override if necessary. The default action is to close the window.
   */
  public void abort()
  {
    // The flag is cleared before dispose so callers can tell this close apart from a cancel.
    canClose = false;
    closeWindow();
  }

  /**
   * Asks the user whether to cancel.
   */
  public void askCancel()
  {
    confirmCancel("Do you want to Cancel?");
  }

  public void confirmCancel(String msg)
  {
    // The dialog closes only when the user confirms. Otherwise it stays open on the same step.
    if (AbstractDialog.confirmCancel(this, "Cancel", msg)) {
      canClose = true;
      closeWindow();
    }
  }

  public void closeWindow()
  {
    dispose(); // release the AWT Peer resource.
  }

  /**
   * @return scoped settings to the dialog step classes.
   */
  public AppContext getSettings()
  {
    return this.context;
  }

  /**
   * These static entry points run goLast or goFirst on the given dialog. The next and restart
   * buttons use them.
   */
  public static void goLastStatic(WizardDialog container)
  {
    container.goLast();
  }

  public static void goFirstStatic(WizardDialog container)
  {
    container.goFirst();
  }

}
