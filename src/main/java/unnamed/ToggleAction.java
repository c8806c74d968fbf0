/*
 * Menu or button action that holds its own on/off state. Each trigger flips the state and redraws
 * the target chart dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ToggleAction extends AbstractAction {

    public boolean selected;
    public ChartDialog2 target;

    public ToggleAction(ChartDialog2 d, String action, boolean isSelected) {
        super(action);
        selected = isSelected;
        target = d;
    }

    public void actionPerformed(ActionEvent e) {
        // The state is flipped before the redraw, so refreshChart sees the new value.
        selected = !selected;
        target.refreshChart();
    }

    public void setSelected(boolean b) {
        selected = b;
    }

    public boolean isSelected() {
        return selected;
    }

}
