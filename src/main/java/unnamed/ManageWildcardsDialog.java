/*
 * Dialog that places a CategoryPanel on the left and, on the right, a WildcardPanel above a
 * CategoryDetailPanel; all three use the CategoryPanel's category table. The constructor registers
 * the CategoryPanel and the WildcardPanel in the AppContext under string keys. show clears the
 * table's changed flag and refreshes the panel before display. close, which is also what onCancel
 * does, notifies a listener from the context if the flag was set, then repaints the main frame and
 * hides the dialog.
 */
package unnamed;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ManageWildcardsDialog extends BaseDialog2 {
    
    /* Dialog id */
    public final String getDialogId() {
        return "bank.0";
    }
    
    /* Construct the dialog */
    public ManageWildcardsDialog(AppContext context, java.awt.Frame parent) {
        super(context, parent, AppContext.getIdMessage("bank.0", "title"));
        setResizable(false);
        
        controller = new CategoryPanel(context);
        // The same table object is cast to TransactionTableView so that close can read its changed
        // flag and show can clear it.
        model = (TransactionTableView)controller.getCategoryTable();
                
        listPanel = new WildcardPanel(context, controller.getCategoryTable());
        detailPanel = new CategoryDetailPanel(controller.getCategoryTable());        

        /* Register the views with the app context */
		context.put("PROP_CMP_CP", controller);
        context.put("PROP_WP_WP", listPanel);
                
        buildLayout();
        buildButtons();                
                
        getContentPane().setLayout(new java.awt.BorderLayout());
        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
    }
    
    /* Build layout */
    private void buildLayout() {        
        mainPanel = new JPanel(new java.awt.BorderLayout());        
        mainPanel.add(controller, java.awt.BorderLayout.WEST);
                
        JPanel rightPanel = new JPanel(new java.awt.BorderLayout());
        rightPanel.setBorder(new EmptyBorder(0, 5, 0, 0));
        rightPanel.add(listPanel, java.awt.BorderLayout.NORTH);
        rightPanel.add(detailPanel, java.awt.BorderLayout.CENTER);
        mainPanel.add(rightPanel, java.awt.BorderLayout.CENTER);
    }
    
    /* On confirm */
    public void onCancel() {         
        close();
    }
    
    /* Close */
    public void close() {           
        if(model.isChanged()) {
            // The listener is optional; when none is registered under this key, a change leads
            // only to the repaint.
            StateListener listener = (StateListener)context.get("PROP_CTOPCCH_NM");
            if(listener != null)
                listener.handle(context);
        }
        
        ((AppFrame)context.get("PROP_FRM_AF")).repaint();
        hide();
    }    
    
    /* Show */
    public void show() {
        // Clearing the flag before showing means close reacts only to edits made while the dialog
        // is open this time.
        model.setChanged(false);
        controller.refresh();        
        super.show();        
    }
    
    /* Build buttons */
    private void buildButtons() {           
        JButton CLOSE_BUTTON = context.createButton(4); 
        CLOSE_BUTTON.addActionListener( cancelAction );
        
        // Buttons
        JPanel buttons = new JPanel(new java.awt.GridLayout(1, 1, 5, 5));
        buttons.add(CLOSE_BUTTON);
        
        buttonPanel = new JPanel(new FlowLayout());        
        buttonPanel.add(buttons);        
    }
    
    private CategoryPanel controller;
    private TransactionTableView model;
    private WildcardPanel listPanel;
    private CategoryDetailPanel detailPanel;
    private JPanel buttonPanel;
    private JPanel mainPanel;
}
