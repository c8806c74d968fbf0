/*
 * Paints an 8 by 8 triangular sort arrow using shades of the host component's background.
 * Direction 2 draws a triangle pointing down, which toString labels Ascending. Direction 1 draws
 * one pointing up, labelled Descending. Any other value paints nothing.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class SortArrowIcon implements Icon{

    public int width = 8;
    public int height = 8;
    public int sortDirection;

    public SortArrowIcon(int direction) {
        sortDirection = direction;
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }

    /**
     * Darker edges fall on the top or left and lighter ones on the right or bottom, giving a
     * bevelled look. Lines run from x to x + width, so they cover width + 1 pixels.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color bg = c.getBackground();
        Color light = bg.brighter();
        Color shade = bg.darker();;

        int w = width;
        int h = height;
        int m = w / 2;
        int b = y + h;
        int r = x + width;
        if (sortDirection == 2) {
            g.setColor(shade);
            g.drawLine(x, y, r, y);
            g.drawLine(x, y, x + m, b);
            g.setColor(light);
            g.drawLine(r, y, x + m, b);
        }
        if (sortDirection == 1) {
            g.setColor(shade);
            g.drawLine(x + m, y, x, b);
            g.setColor(light);
            g.drawLine(x, b, r, b);
            g.drawLine(x + m, y, r, b);
        }
    }

    public String toString() {
        return "sortArrow " +
            (sortDirection == 2 ? "Ascending"
             : (sortDirection == 1 ? "Descending"
                : "None"));
    }
}
