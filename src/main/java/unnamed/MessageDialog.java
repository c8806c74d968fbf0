/*
 * Shows a non-resizable dialog with a message, prefixed by a default HTML header, on a white
 * etched panel. An OK button runs the base dialog's confirm action, and an optional extra button
 * is placed before it. The static show methods supply the default button text and a null extra
 * button, then build and show the dialog. createHelpButton makes a button that opens a help topic.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Displays a simple HTML message dialog.
 */
public final class MessageDialog
 extends BaseDialog
{
  private JButton extraButton;
  /**
   * Always null; showMessageWithText passes it to mean no extra button.
   */
  private static final JButton noButton = null;
  private String bundleName;
  private String message;
  private String buttonText;
  
  public final String getDialogId()
  {
    // The bundle name also serves as the dialog identifier.
    return (bundleName);
  }
  
  public static JButton createHelpButton(AppContext context, String label, final String topic)
  {
    JButton helpButton = context.createButton(9);
    helpButton.setText(label);
    
    helpButton.addActionListener(new ActionListener()
    {
      private final AppContext appContext = context;
      private final String helpTopic = topic;

      public void actionPerformed(ActionEvent evt)
      {
        // The menu builder is fetched on each click rather than when the button is created.
        ActionRegistry actions = ((MenuBarBuilder)appContext.getOrFail(
         "HMID.gtHlpBtn", (Object) "PROP_MS_AMS")).getActions();

        // Sets the topic with FALSE_VALUE, where DiscountHelpAction uses TRUE_VALUE, then runs the
        // registered help action directly.
        HelpDialog.setContext(appContext, helpTopic, HelpDialog.FALSE_VALUE);

        actions.getAction("MA_HCA").actionPerformed(
         new ActionEvent(this, hashCode(), ""));
      }
    });
    
    return (helpButton);
  }
     
  public static void showMessage(AppContext context, String bundleName,
   String message)
  {
    showMessageWithText(context, bundleName, message,
     context.getButtonText(4));
  }

  public static void showMessageWithButton(AppContext context, String bundleName,
   String message, JButton extraButton)
  {
    showMessageWithTextAndButton(context, bundleName, message,
     context.getButtonText(4), extraButton);
  }  

  public static void showMessageWithText(AppContext context, String bundleName,
   String message, String buttonText)
  {
    showMessageWithTextAndButton(context, bundleName, message, buttonText,
     noButton);
  }  
  
  public static void showMessageWithTextAndButton(AppContext context, String bundleName,
   String message, String buttonText, JButton extraButton)
  {
    MessageDialog dlg = new MessageDialog(context, bundleName, message,
     buttonText, extraButton);
    dlg.show();
  }  

  public MessageDialog(AppContext context, String bundleName,
   String message, String buttonText, JButton extraButton)
  {
    // The owner frame comes from the shared context, and the bundle name is also passed to the
    // base dialog.
    super(context, (AppFrame)context.get("PROP_FRM_AF"), bundleName);
    
    this.bundleName = bundleName;
    this.message = message;
    this.buttonText = buttonText;
    this.extraButton = extraButton;
    
    confirmOnCancel = false;
    
    setResizable(false);
    
    buildContent();
  }
  
  private void buildContent()
  {
    JLabel messageLabel = new JLabel();
    messageLabel.setText(UiUtils.getDefaultHtmlHeader() + message);
    messageLabel.setBorder(new EmptyBorder(3, 3, 10, 3));

    // Show the message on a white background inside an etched border.
    
    JPanel content = new JPanel(new BorderLayout());
    content.add(BorderLayout.CENTER, messageLabel);
    content.setBackground(Color.white);
    content.setBorder(new CompoundBorder(
     BorderFactory.createEtchedBorder(),
     new EmptyBorder(10, 10, 20, 10)));

    setContentPane(content);

    // The extra button is added before the OK button, so it comes first in the south panel.
    if (extraButton != null)
    {
      southPanel.add(extraButton);
    }

    JButton okButton = context.createButton(10);
    okButton.setText(buttonText);
    // OK runs the base dialog's confirm action.
    okButton.addActionListener(confirmAction);
    
    southPanel.add(okButton);
  }
}
