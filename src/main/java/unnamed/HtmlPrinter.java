/*
 * Prints an HTML document across pages through the Printable callback. loadDocument puts the
 * document into a new JEditorPane. printWithDialog shows the print dialog and hands this object to
 * the PrinterJob, which then calls print for each page index. print sizes the pane to the page
 * width, scales it down if needed, and has paintView paint only the leaf views that fit the
 * current page. yOffset, pageBreakY and lastPage carry the position from one call to the next and
 * are reset when printing ends or fails.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;

public class HtmlPrinter implements Printable {
  public int lastPage = -1;
  public PageFormat pageFormat;
  /**
   * Distance from the document top to the top of the current page, in scaled units; it grows by
   * pageBreakY each time a new page index starts.
   */
  public double yOffset = 0;
  /**
   * Top of the first leaf that starts on the page being painted but does not fit on it, or the
   * full clip height if every leaf fits; it becomes the next page's offset step.
   */
  public double pageBreakY =0;
  public PrinterJob printerJob = PrinterJob.getPrinterJob();
  public boolean shrinkToFit = true;
  public JEditorPane editorPane;
  
  public HtmlPrinter() {
    pageFormat = new PageFormat();
  }
  
  
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
    
    double scale = 1.0;
    Graphics2D g2d = (Graphics2D) graphics;
    
    // set width and estimate height if necessary
    editorPane.setSize((int) pageFormat.getImageableWidth(), 
      Integer.MAX_VALUE);     
    editorPane.validate();
    
    View rootView = editorPane.getUI().getRootView(editorPane);    
    if (shrinkToFit 
      && editorPane.getMinimumSize().getWidth() > pageFormat.getImageableWidth()) {
      
      // Example: an imageable width of 468 and a minimum pane width of 585 give a scale of 0.8, so
      // the clip below is divided by 0.8 to cover the same page area.
      scale = pageFormat.getImageableWidth() 
                / editorPane.getMinimumSize().getWidth();
      
      g2d.scale(scale, scale);
    }

    
    g2d.setClip((int) (pageFormat.getImageableX() / scale), 
                (int) (pageFormat.getImageableY() / scale),
                (int) (pageFormat.getImageableWidth() / scale), 
                (int) (pageFormat.getImageableHeight() / scale));  
  
    /* 
     * On a new page, advance the offset by the page break position found
     * while painting the previous page, so a view cut off at the bottom of
     * one page starts the next one.
     */

    if (pageIndex > lastPage) {
      // Repeated calls for the same page index skip this block, so the offset is not advanced
      // twice and the page is painted the same way again.
      lastPage = pageIndex;
      yOffset += pageBreakY;
      pageBreakY = g2d.getClipBounds().getHeight();
    }
      
    g2d.translate(g2d.getClipBounds().getX(), g2d.getClipBounds().getY());
    
    // The root is laid out from -yOffset so content from earlier pages lies above the clip;
    // PAGE_EXISTS is returned while any leaf ends at or below the clip top.
    if (paintView(g2d, 
       new Rectangle(0, (int) -yOffset, 
       (int) editorPane.getMinimumSize().getWidth(), 
       (int) editorPane.getPreferredSize().getHeight()), rootView)) {
      return Printable.PAGE_EXISTS;
    }
    
    // No leaf reached this page, so the job is done; resetting lets the same object print again
    // from page zero.
    yOffset = 0;
    pageBreakY = 0;
    lastPage = -1;
    return Printable.NO_SUCH_PAGE;
  }
  
  public void printDocument(HTMLDocument htmlDocument) {   
    loadDocument(htmlDocument);
    printWithDialog();
  }

  public void printWithDialog() {
    if (printerJob.printDialog()) {
      printerJob.setPrintable(this, pageFormat);
      try {
        printerJob.print();
      } catch (PrinterException e) {
        yOffset = 0;
        pageBreakY = 0;
        lastPage = -1;
        System.out.println("Error Printing Document");
      }
    }
  }
  

  public boolean paintView(Graphics2D g2d, Shape canvas, View view) {
    
    boolean renderedSomething = false;
    Rectangle clip = g2d.getClipBounds();
    
    if (view.getViewCount() > 0) {
      for (int i = 0; i < view.getViewCount(); i++) {
        Shape childAllocation = view.getChildAllocation(i, canvas);      
        if (childAllocation != null) {
            if (paintView(g2d, childAllocation, view.getView(i))) {
              renderedSomething = true;
            }
        }
      }
    } else {
      
      if (canvas.getBounds().getMaxY() >= clip.getY()) {
        renderedSomething = true;
        if (canvas.getBounds().getHeight() > clip.getHeight() 
              && canvas.intersects(clip)) { // too tall to fit on the page
          view.paint(g2d, canvas); // draw & let clip do it's thing
        } else if(canvas.getBounds().getY() >= clip.getY()) {
          if (canvas.getBounds().getMaxY() <= clip.getMaxY()) {
            view.paint(g2d, canvas);
          } else {
            // A leaf that starts on this page but runs past its bottom is left for the next page,
            // and the smallest such top becomes the break.
            if (canvas.getBounds().getY() < pageBreakY) {
              pageBreakY = canvas.getBounds().getY();
            }
          }
      	}
      }
    }
    
    return renderedSomething;
  }
  
  public void setContentType(String contentType) {
    editorPane.setContentType(contentType);
  }
  
  public void loadDocument(HTMLDocument html){

    editorPane = new JEditorPane();
    loadContent("text/html", html);
  }
  
  public void loadContent(String contentType, Document content) {
    setContentType(contentType);
    editorPane.setDocument(content);
  }
}
