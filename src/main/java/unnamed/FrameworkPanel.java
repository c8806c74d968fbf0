/*
 * Placeholder main panel that shows a centred welcome label on white; initUi must run first so the
 * CENTER constraint goes into a BorderLayout.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FrameworkPanel extends JPanel {

    public AppContext context;

    public FrameworkPanel(AppContext context) {
        super();
        this.context = context;
    }

    public void initUi() {
        setLayout(new BorderLayout());
        setBackground(Color.white);
        // Let the welcome message serve as a marker for the main
        // center panel area.
        showMessage();
    }

    /**
     * removeAll runs first, so repeated calls leave one label instead of stacking them.
     */
    public void showMessage() {
        removeAll();
        JLabel welcomeText = new JLabel(
                "You are using the Gui Framework");
        welcomeText
                .setHorizontalAlignment(JLabel.CENTER);
        add(welcomeText, BorderLayout.CENTER);
        repaint();
    }

}
