/*
 * Draws a small symbol, 8 by 8 by default, chosen by an int type: a filled triangle pointing down
 * for MINUS, one pointing up for PLUS, two bars for EQUAL and a cross for MULTIPLY. NOT draws
 * nothing. When a color is null it defaults by type, and edges are shaded with darker and brighter
 * variants of the fill. The size and color fields are public, so they can be changed after
 * construction.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;

public class StatusIcon implements Icon {
    
    /* Constants */
    
    public static final int EQUAL = 0;
    public static final int PLUS = 1;
    public static final int MINUS = 2;
    public static final int NOT = 3;
    public static final int MULTIPLY = 4;
    
    /* Constructor */
    public StatusIcon(int type, Color color) {
        this(type, color, color);
    }
    
    /* Constructor */
    public StatusIcon(int type, Color fillColor, Color borderColor) {
        this.type = type;
        // type must be set before these calls, because the default color depends on it.
        this.fillColor = resolveColor(fillColor);
        this.borderColor = resolveColor(borderColor);
    }
    
    /* Get border color */
    public Color getBorderColor() {
        return borderColor;
    }
    
    /* Get icon width */
    public int getIconWidth() {
        return width;
    }

    /* Get icon height */
    public int getIconHeight() {
        return height;
    }
    
    /* Resolve color */
    public Color resolveColor(Color color) {
        if(color != null)
            return color;
        // A null color falls back by type: green for MINUS and EQUAL, red for PLUS and MULTIPLY,
        // black for NOT and any unknown type.
        if(type == MINUS)
            return Color.green;
        else
        if(type == PLUS)
            return Color.red;
        else
        if(type == EQUAL)
            return Color.green;
        else
        if(type == MULTIPLY)
            return Color.red;
        else
            return Color.black;
    }

    /* Paint */
    public void paintIcon(java.awt.Component c, Graphics g, int x, int y) {
        
        int w = width;
        int h = height;
        
        int mw = w / 2;
                
        java.awt.Polygon polygon = null;
        int[] xpoints = null;
        int[] ypoints = null;
        
        if(type == NOT) {
            
        }
        else
        if(type == MINUS) {
            Color fill = this.fillColor; 
            g.setColor(fill);        
            // At the default size, mw is 4, which gives the corners (x,y), (x+8,y) and (x+4,y+8):
            // a triangle pointing down.
            xpoints = new int [] { x, x + w, x + mw };
            ypoints = new int [] { y, y, y + h };
            g.fillPolygon(xpoints, ypoints, 3);
            g.setColor(fill.darker());
            g.drawLine(x, y, x + w, y);
            g.drawLine(x, y, x + mw, y + h);
            g.setColor(fill.brighter());
            g.drawLine(x + w, y, x + mw, y + h);
        }
        else
        if(type == PLUS) {
            Color fill = this.fillColor; 
            g.setColor(fill);
            xpoints = new int [] { x + mw, x, x + w };
            ypoints = new int [] { y, y + h, y + h };
            g.fillPolygon(xpoints, ypoints, 3);
            g.setColor(fill.darker());
            g.drawLine(x + mw, y, x, y + h);
            g.setColor(fill.brighter());
            g.drawLine(x, y + h, x + w, y + h);
            g.drawLine(x + mw, y, x + w, y + h);
        }
        else
        if(type == EQUAL) {
            Color fill = this.fillColor;
            g.setColor(fill);                
            // Each bar is two rows thick, a darker row above a fill row: y+1 and y+2 at the top,
            // y+h-3 and y+h-2 at the bottom.
            g.drawLine(x + 1, y + 2, x + w - 1, y + 2);
            g.drawLine(x + 1, y + h - 2, x + w - 1, y + h - 2);
            g.setColor(fill.darker());
            g.drawLine(x + 1, y + 1, x + w - 1, y + 1);
            g.drawLine(x + 1, y + h - 3, x + w - 1, y + h - 3);
        }
        else        
        if(type == MULTIPLY) {
            Color fill = this.fillColor;
            g.setColor(fill);                
            // The fill diagonals start at x+1, and their darker copies are shifted one pixel
            // right, which thickens the cross.
            g.drawLine(x + 1, y + 1, x + w - 2, y + h - 2);
            g.drawLine(x + 1, y + h - 2, x + w - 2, y + 1);
            g.setColor(fill.darker());
            g.drawLine(x + 2, y + 1, x + w - 1, y + h - 2);
            g.drawLine(x + 2, y + h - 2, x + w - 1, y + 1);
        }        
    }
    
    /* To string */
    public String toString() {                
        // NOT and any unknown type print as = because that is the last fallback.
        return type == PLUS ? "+" : (type == MINUS ? "-" : (type == MULTIPLY ? "x" : "="));
    }        
    
    /* Type */
    public int type;
    
    /* Width */
    public int width = 8;
    
    /* Height */
    public int height = 8;
    
    /* Fill and border colors */
    public java.awt.Color fillColor, borderColor;    
}
