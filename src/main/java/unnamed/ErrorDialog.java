/*
 * Shows an error in a one-page dialog with no step navigation: a header page on top, the error
 * details as the only card, and a white button bar. The constructor sets the inherited display
 * flags before it calls buildLayout, because buildLayout sizes and builds the pages from them. In
 * copy mode the finish button copies the stack trace to the clipboard and the cancel button exits.
 * Otherwise only a Continue button is shown.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

public class ErrorDialog
    extends WizardDialog {

  public static final String baseTitle = UiUtils.getDefaultHtmlHeader();

  private String errorDetails;
  private String stackTrace;
  private boolean copyToClipboard;

  /**
   * hook onto message properties
   */
  public final String getDialogId()
  {
    return "app.9";
  }

  public ErrorDialog(AppContext scope,
                     Frame parent,
                     boolean copy,
                     String details,
                     String trace)
  {
    // WizardDialog's constructor does not build the layout, so buildLayout is called at the end of
    // this constructor, after every flag is set.
    super(scope, parent);
    this.errorDetails = details;
    this.stackTrace = trace;

    // One page and no finish step give a steps array of length 1, which initPages fills at index
    // 0.
    firstStepIndex = 1;
    showHeader = true;
    showStepCount = false;

    showSteps = false;
    hasFinishStep = false;
    cancelOnEscape = false;
    showBackButtons = false;
    showNavigation = false;

    // copy error details to clipboard or just dismiss the detailed panel
    if (copy) {
      // Each label keeps its plain word when the message lookup returns an empty string. A word
      // other than Continue, Close, Finish or Start becomes a plain button with that text.
      finishLabel = "Clipboard";
      if (!"".equals(AppContext.getMessage(finishLabel))) {
        finishLabel = AppContext.getMessage(finishLabel);
      }
      cancelLabel = "Exit";
      if (!"".equals(AppContext.getMessage(cancelLabel))) {
        cancelLabel = AppContext.getMessage(cancelLabel);
      }
      copyToClipboard = true;
    }
    else {
      showCancelButton = false;
      finishLabel = "Continue";
      if (!"".equals(AppContext.getMessage(finishLabel))) {
        finishLabel = AppContext.getMessage(finishLabel);
      }
      copyToClipboard = false;
    }
    setBackground(Color.white);
    buildLayout();
  }

  public void buildLayout()
  {
    // The panels and buttons being coloured exist only after the base layout has been built.
    super.buildLayout();

    // bottom panel contains the button toolbar
    bottomPanel.setBackground(Color.white);

    // button bar panel
    buttonBar.setBackground(Color.white);

    // detailspanel
    cardPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
    cardPanel.setBackground(Color.white);
    applyButtonColors();
  }

  /**
   * Shows the header in the step panel and the error details in the first step.
   */
  public void initPages()
  {
    // The title is formatted with the ap5 application property, with "Error" as the fallback when
    // the formatted message is empty.
    title = context.formatIdMessage("app.9",
                                    "title",
                                    new String[] {
                                    context.getAppProperty("ap5")});
    if ("".equals(title)) {
      title = "Error";
    }
    stepPanel.setBackground(Color.white);
    stepPanel.setLayout(new BorderLayout());
    stepPanel.setBorder(new EmptyBorder(20, 0, 0, 0));
    HtmlPanel panel = new HtmlPanel(this.context, this, false);
    try {
      // If the header page fails to load, a fixed Fatal Error heading is shown instead.
      panel.loadPage("welcomeheader.html");
    }
    catch (Exception e) {
      panel.appendHtml("<HTML><H1>Fatal Error</H1>");
    }
    panel.setPreferredSize(new Dimension(650, 50));
    stepPanel.add(panel);

    HtmlPanel details = new HtmlPanel(this.context, this, true);
    details.appendHtml(baseTitle + errorDetails);
    steps[0] = details;
  }

  public void askCancel()
  {
    // Cancelling closes the dialog at once, with no confirmation prompt.
    closeWindow();
  }

  /**
   * Copies the error details to the clipboard when enabled, otherwise aborts as usual.
   */
  public void abort()
  {
    if (copyToClipboard) {
      // The dialog stays open after copying, so the user can still leave with the Exit button.
      new ClipboardHelper().copyToClipboard(stackTrace);

      // popup information dialog
      String msg = "The error details has been copied to the clipboard.";
      String title = "Clipboard updated.";
      // The localized text and title are used together, and only when the copy.clipboard message
      // exists.
      if (!"".equals(AppContext.getIdMessage("app.9", "copy.clipboard"))) {
        msg = AppContext.getIdMessage("app.9", "copy.clipboard");
        title = AppContext.getIdMessage("app.9", "copy.clipboard.title");
      }
      JOptionPane.showMessageDialog(this,
                                    msg,
                                    title,
                                    JOptionPane.INFORMATION_MESSAGE);
    }
    else {
      super.abort();
    }
  }

}
