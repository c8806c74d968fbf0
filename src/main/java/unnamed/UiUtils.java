package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;

/** Miscellaneous utilities helper methods.
 */
public final class UiUtils {
    /**
     * Looked up once when the class loads and shared by all screen-size methods.
     */
    public final static GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();

    /** Gets an HTML header with the default style sheet.
     */
    public static final String getDefaultHtmlHeader() {
        // Returns only the opening part through the BODY tag; the caller appends content and the
        // closing tags.
        StringBuffer sb = new StringBuffer();
        sb.append("<HTML><HEAD>")
          .append("    <STYLE type=\"text/css\">")
          .append("         body, p, td { font-size:11px; COLOR: black; font-family: Arial, Verdana, Helvetica, Geneva, sans-serif;}")
          .append("          h1          { font-size:18px; font-weight: bold; margin-bottom: 12px; font-family: Arial, Verdana, Helvetica, Geneva, sans-serif;  }")
          .append("         h2          { font-size:16px; font-weight: bold; margin-top: 17px; margin-bottom: 12px; font-family: Arial, Verdana, Helvetica, Geneva, sans-serif; }")
          .append("         h3          { font-size:15px; font-weigth: bold; margin-top: 15px; margin-bottom: 5px; font-family: Arial, Verdana, Helvetica, Geneva, sans-serif; }")
          .append("         h3.hmmheader { margin-top: 4px; margin-bottom: 0px; font-size:13px; font-weight: bold; COLOR: black; font-family: Arial, Verdana, Helvetica, Geneva, sans-serif;}")
          .append("          p           { margin-top: 12px; }")
          .append("         pre         { font-size:11px; COLOR: black; font-family: font-family: \"Courier New\", Courier, monospace;}")
          .append("         b.menu      { COLOR: green;   FONT-WEIGHT: bold; }")
          .append("         .expired    { COLOR: red; }")
          .append("         .grace_period { COLOR: green; }")
          .append("         .product   { COLOR: black;   FONT-WEIGHT: bold; }")
          .append("         .product_color { COLOR: green;   FONT-WEIGHT: bold; }")
          .append("         .product_pro_color { COLOR: blue;     FONT-WEIGHT: bold; }")
          .append("         .green { COLOR: green;}")
          .append("         .red { COLOR: red;}")
          .append("         .blue { COLOR: blue;}")
          .append("    </STYLE>")
          .append("</HEAD><BODY>");
        return sb.toString();
    }

    /** Gets an HTML header with a compact style sheet.
     */
    public static final String getCompactHtmlHeader() {
        // Same shape as the default header, but headings get no sizes or margins of their own.
        StringBuffer sb = new StringBuffer();
        sb.append("<HTML><HEAD>")
          .append("    <STYLE type=\"text/css\">")
          .append("         body, p, td { font-size:11px; COLOR: black; font-family: Arial, Verdana, Helvetica, Geneva, sans-serif; }")
          .append("          h1, h2, h3  { font-weight: bold; COLOR: black; font-family: Arial, Verdana, Helvetica, Geneva, sans-serif;}")
          .append("          h3.hmmheader { margin-top: 4px; margin-bottom: 0px; font-size:13px; font-weight: bold; COLOR: black; font-family: Arial, Verdana, Helvetica, Geneva, sans-serif;}")
          .append("     </STYLE>")
          .append("</HEAD><BODY>");
        return sb.toString();
    }

    /** Sets the font of the specified component to bold.
     * @param c The component whose font will be changed
     */
    public static final void setBoldFont(java.awt.Component c) {
        c.setFont( toBoldFont(c.getFont()) );
    }

    /** Returns the specified font in bold.
     * @param f The font to convert
     * @return A font with the name and size of <code>f</code>, but bold.
     */
    public static final Font toBoldFont(Font f) {
        // Keeps name and size and replaces the whole style, so an italic font loses its italic.
        return new java.awt.Font(f.getName(), java.awt.Font.BOLD, f.getSize());
    }

    /** Sets the font of the specified component to plain. */
    public static final void setPlainFont(java.awt.Component c) {
        c.setFont( toPlainFont(c.getFont()) );
    }

    /** Returns the specified font in plain style. */
    public static final Font toPlainFont(Font f) {
        return new java.awt.Font(f.getName(), java.awt.Font.PLAIN, f.getSize());
    }


    /** Changes the size of the specified font by the given amount.
     * @param sourceFont The font to resize
     * @param delta The amount added to the font size; the result is at least 1
     * @return The resized font
     */
    public static final Font scaleFont(Font sourceFont, int delta) {
        // Clamped to at least 1: size 12 with delta -15 gives 1.
        int newSize = sourceFont.getSize() + delta;
        if( newSize < 1 ) newSize = 1;
        Font result = new java.awt.Font(sourceFont.getName(), sourceFont.getStyle(), newSize);
        return result;
    }

    /** Returns the maximum height of a window.
     * @return The maximum height
     */
    public static final int getMaxWindowHeight() {
        // Uses the maximum window bounds, which exclude areas such as task bars.
        return (int) UiUtils.graphicsEnvironment.getMaximumWindowBounds().getHeight();
    }

    /** Returns the maximum width of a window.
     * @return The maximum width
     */
    public static final int getMaxWindowWidth() {
        return (int) UiUtils.graphicsEnvironment.getMaximumWindowBounds().getWidth();
    }

    /** Gets the preferred bounds for a centered version of the specified window.
     */
    public static final Rectangle getCenteredBounds(java.awt.Component window) {
        // Uses the window's preferred size rather than its current size.
        return getCenteredBoundsOf(window, false);
    }

    /** Gets the preferred bounds for a centered version of the specified window.
     */
    public static final Rectangle getCenteredBoundsOf(java.awt.Component window, boolean getSizeFromWindow) {
        Rectangle containerBounds;
        Dimension containerSize;
        // A visible parent is centered over; otherwise the screen area at origin 0,0 is used.
        Container parent = window.getParent();
        if( parent != null && (parent == null || parent.isVisible()) ) {
            containerBounds = parent.getBounds();
            // The parent's maximum size, not its bounds, limits the clamping below.
            containerSize = parent.getMaximumSize();
        }
        else {
            // If there is no visible container, try and take the center of the screen
            Rectangle maxBounds = UiUtils.graphicsEnvironment.getMaximumWindowBounds();
            containerSize = new java.awt.Dimension(maxBounds.width, maxBounds.height);
            containerBounds = new java.awt.Rectangle(containerSize);
        }

        // Use the container to get the center
        Rectangle center = computeCenteredBounds(window, containerBounds, containerSize, getSizeFromWindow);
        return center;
    }

    /** Computes the preferred bounds for the specified window within the specified container.
     */
    private static final Rectangle computeCenteredBounds(java.awt.Component window, Rectangle containerBounds, Dimension containerSize, boolean getSizeFromWindow) {
        Dimension size;
        if( getSizeFromWindow )
            size = window.getSize();
        else
            size = window.getPreferredSize();

        // Example: container 800 by 600 at 0,0 and window 300 by 200 give center 400,300 and
        // bounds 250,200,300,200.
        Point centerPt = new Point(
            (int)(containerBounds.getX() + containerBounds.getWidth() / 2.0),
            (int)(containerBounds.getY() + containerBounds.getHeight() / 2.0)
        );

        // Center the component within this point
        int halfW = size.width / 2; 
        int halfH = size.height / 2;
        // Make sure the component doesn't spill outside of the container

        // Get top-left and bottom-right bounding area
        int topLeftX = halfW;
        // The center is kept between half the window size and the container size minus that half,
        // measured from 0. Example: on an 800-wide screen a 1000-wide window gets center 500 and x
        // 0.
        int bottomRightX = containerSize.width - halfW;

        // Force component to remain within the boundary
        if( centerPt.x < topLeftX ) centerPt.x = topLeftX;
        else if( centerPt.x > bottomRightX ) centerPt.x = bottomRightX;

        if( centerPt.y < halfH ) centerPt.y = halfH;
        else
        if( centerPt.y > containerSize.height - halfH )
            centerPt.y = containerSize.height - halfH;

        // Create the bounds
        Rectangle result = new Rectangle(
            centerPt.x - halfW, centerPt.y - halfH,
            size.width, size.height
        );
        return result;
    }



    /** Converts the specified string to a <code>java.awt.Color</code> instance.
     * @param strColor The text representation of the color. Either a standard color name,
     * such as "black", or comma-separated decimal values in the form red,green,blue.
     *
     * @return The corresponding Color object, or black if the string is empty
     * or cannot be parsed.
     */
    public static final Color parseColor(String strColor) {
        // Null or empty gives black without parsing.
        if( (strColor == null) || ("".equals(strColor)) )
            return Color.black;
        
        // Try and parse the color
        try {
            // If color string is not a number, try using a standard color name
            if( "black".equals(strColor) ) return Color.black; else
            if( "blue".equals(strColor) ) return Color.blue; else
            if( "cyan".equals(strColor) ) return Color.cyan; else
            if( "darkGray".equals(strColor) ) return Color.darkGray; else
            if( "gray".equals(strColor) ) return Color.gray; else
            if( "green".equals(strColor) ) return Color.green; else
            if( "lightGray".equals(strColor) ) return Color.lightGray; else
            if( "magenta".equals(strColor) ) return Color.magenta; else
            if( "orange".equals(strColor) ) return Color.orange; else
            if( "pink".equals(strColor) ) return Color.pink; else
            if( "red".equals(strColor) ) return Color.red; else
            if( "white".equals(strColor) ) return Color.white; else
            if( "yellow".equals(strColor) ) return Color.yellow;

            // Parse the string in the form of {red},{green},{blue}
            String[] split = strColor.split(",");

            // Needs at least three parts; extra parts are ignored. Spaces are not trimmed, so "10,
            // 20, 30" yields black.
            int r = Integer.parseInt( split[0] );
            int g = Integer.parseInt( split[1] );
            int b = Integer.parseInt( split[2] );

            // Components outside 0 to 255 make the constructor throw, which also yields black.
            Color result = new Color(r, g, b);
            return result;
        }
        catch(Exception e) {
        }

        return Color.black;
    }
}
