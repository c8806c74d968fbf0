/*
 * Shows the wizard's status as read-only HTML in a scrolling editor pane. It re-renders that text
 * each time the wizard fires its status property change.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class HtmlReportPanel
    extends SettingsPanel
    implements PropertyChangeListener {

  private JPanel wrapperPanel;
  private JEditorPane textPane = new JEditorPane();

  /**
   * Built once when the class loads, and put before every status text so the pane renders it as
   * styled HTML.
   */
  private static final String htmlHeader = UiUtils.getDefaultHtmlHeader();

  public HtmlReportPanel(WizardDialog wd) {
    super(wd);

    constraints.fill = GridBagConstraints.BOTH;
    textPane.setContentType("text/html");
    textPane.setEditable(false);
    // Matching the panel's background makes the read-only pane look like a label rather than an
    // input.
    textPane.setBackground(getBackground());
    // Relies on the superclass constructor having set wizard; the listener is registered before
    // any status is shown.
    addTextListener();

    buildLayout();
    // buildLayout must run first, because it creates wrapperPanel.
    add(wrapperPanel);
  }

  public void refreshText() {
    textPane.setText(htmlHeader + wizard.getStatus());
  }

  public void buildLayout() {
    wrapperPanel = new JPanel(new BorderLayout());
    JScrollPane textScroller = new JScrollPane(textPane,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    textScroller.setBorder(new EmptyBorder(5, 10, 5, 10));
    wrapperPanel.add(textScroller, BorderLayout.CENTER);
  }

  public void propertyChange(PropertyChangeEvent pe) {
    String p = pe.getPropertyName();

    // Only the status property triggers a redraw, which sets the same text as refreshText.
    if (p == "BEAN_WD_WS") {
      textPane.setText(htmlHeader + wizard.getStatus());
    }
  }

  public void addTextListener() {
    wizard.addPropertyChangeListener("BEAN_WD_WS", (PropertyChangeListener) this);
  }
}
