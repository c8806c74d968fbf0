package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * Tool bar toggle that shows or hides the planning components of the summary page.
 */
public class PlanningToolsPanel extends JToggleButton {

    private final JComponent[] components;

    public PlanningToolsPanel(AppContext context, JComponent component, String key, String title) {
        this(context, new JComponent[] { component }, key, title);
    }

    public PlanningToolsPanel(AppContext context, JComponent[] components, String key, String title) {
        super(title);
        this.components = components;
        setActionCommand(key);
        setToolTipText(title);
        setSelected(true);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showComponents(isSelected());
            }
        });
    }

    public void showComponents(boolean show) {
        for (int i = 0; i < components.length; i++) {
            if (components[i] != null) {
                components[i].setVisible(show);
            }
        }
    }
}
