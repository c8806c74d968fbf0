package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Resize Handler imposes minimum size on a resizable component.
 * Implemented as a ComponentListener for ComponentEvents, watching
 * for resizes below the captured size to repair
 * the component size
 */
public class MinSizeEnforcer implements ComponentListener {
    
    /**
     * fields
     */
    private Component component;
    /**
     * Zero until captureMinimumSize is called, so nothing is enforced before then.
     */
    private int minWidth = 0;
    private int minHeight = 0;

    /**
     * constructor
     */
    public MinSizeEnforcer(Component component) {
        this.component = component;
        // Registers itself at construction; this class never removes the listener.
        component.addComponentListener(this);
    }

    /**
     * call to capture the current size as minimum size
     */
    public void captureMinimumSize() {
        // Call after the component has its real size; an earlier capture records 0x0.
        minWidth = component.getSize().width;
        minHeight = component.getSize().height;
    }

    /**
     * @return the component minimum
     */
    public Dimension getMinimumSize() {
        return new Dimension(minWidth, minHeight);
    }
    
    /**
     * implement ComponentListener interface
     */
    public void componentResized( ComponentEvent e ) {

        // read actual component width and height
        int currWidth = component.getWidth();
        int currHeight = component.getHeight();

        // enforce minimum
        if (currWidth < minWidth || currHeight < minHeight) {
            // Each dimension is clamped separately: with a minimum of 400x300, a resize to 350x500
            // becomes 400x500. The resize event this causes is no longer below the minimum, so it
            // ends there.
            component.setSize( currWidth < minWidth ? minWidth : currWidth,
                               currHeight < minHeight ? minHeight : currHeight );
            component.repaint();
        }
    }

    public void componentMoved( ComponentEvent e ) {}

    public void componentShown( ComponentEvent e ) {}

    public void componentHidden( ComponentEvent e ) {}

}
