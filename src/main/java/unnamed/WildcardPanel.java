/*
 * Shows the wildcards of one category under a bold title and adds, edits and deletes them. Each
 * operation goes through WildcardDialog or a confirm prompt and updates both the Category object
 * and the WildcardTablePanel. The CategoryManager comes from the AppContext, and the table is
 * built with its first category. A listener on the table passed in as wildcardView rewrites the
 * title from the selected category's display name, after a localized prefix.
 */
package unnamed;

import bank.category.Category;
import bank.category.Wildcard;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class WildcardPanel extends JPanel {    
    
    private AppContext context;
    private CategoryManager category;
    private WildcardTablePanel wildcardModel;
    private BasePanel wildcardView;
    private JLabel titleLabel;    

    /* Constructor */
    public WildcardPanel(AppContext context, BasePanel wildcardView) {
        this.context = context;
        this.wildcardView = wildcardView;        
        this.category = (CategoryManager)(context.get("PROP_21_CTGL_DMC_NM"));
        // With no categories the table gets a null category, and the title below falls back to a
        // single space.
        wildcardModel = new WildcardTablePanel(context, category.getCategories().size() > 0 ? category.getCategories().get(0) : null, wildcardView);
        bindSelection(wildcardView);
        buildUi();
    }

    /* Build UI */
    private void buildUi() {
        titleLabel = new JLabel();
        Font f = titleLabel.getFont();
        // The title size is the label's default size times the user.title.size factor, truncated;
        // for example, 12 times 1.5 gives 18.
        titleLabel.setFont(new java.awt.Font(f.getName(), java.awt.Font.BOLD, (int)(f.getSize() * context.getUserDouble("user.title.size"))));

        if(category.getCategories().size() > 0)
            setHeaderText(((Category)category.getCategories().get(0)).getDisplayName());
        else
            setHeaderText(" ");

        MscaCmsModel ctrl = (MscaCmsModel)context.get("PROP_MSCA_CMS");
        FormPanel3 header = new FormPanel3(titleLabel, ctrl.getToolBar());
        setLayout(new java.awt.BorderLayout());        
        add(header, java.awt.BorderLayout.NORTH); 
        add(wildcardModel, java.awt.BorderLayout.CENTER);
    }
    
    /* Set header text */
    private void setHeaderText(String name) {
        String constraintName = context.getIdMessage("bank.10", "header");
        titleLabel.setText(new StringBuffer().append(constraintName).append(name).toString());
    }

    /* Bind selection */
    public void bindSelection(Object presenter) {
        BasePanel presentee = (BasePanel)presenter;
        presentee.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent event) {
                /* Adjusting */
                if(event.getValueIsAdjusting())
                    return;
                
                /* Get selection model, check for selection */
                ListSelectionModel model = (ListSelectionModel)event.getSource();
                // Events fired while the selection is still adjusting are skipped above; an empty
                // selection leaves only the prefix as the title.
                if(model.isSelectionEmpty())                             
                    setHeaderText("");
                else {
                    /* Set header text from the selected category */
                    int selectedIndex = model.getMinSelectionIndex();
                    // Only the lowest selected index is used, and the row object is read from
                    // wildcardView, not from the wildcard table.
                    Category ctrl = (Category)getWildcardView(WildcardPanel.this).getRowObject(selectedIndex);
                    setHeaderText(ctrl.getDisplayName());                
                }
            }
        });
    }

    /* Add a wildcard */
    public void addWildcard2() {
        WildcardDialog wildcardDlg = new WildcardDialog(context, (AppFrame)context.get("PROP_FRM_AF"), context.getMessage("entry.dlg.add.mode"), context.getDisplayCriteriaTypes());                
        
        /* Show the dialog */
        wildcardDlg.show();
        
        /* Cancelled? */        
        if(!wildcardDlg.isCancelled()) {
            /* The user pressed ok */
            Wildcard wildcard = wildcardDlg.createWildcard();
            ((Category)wildcardModel.getCategory()).addWildcard(wildcard);
            // The wildcard goes into the category first, then the table is refreshed for it; a
            // cancelled dialog changes nothing.
            wildcardModel.refreshObject(wildcard);
        }        
    }
    
    /* Edit a wildcard */
    public void editWildcard() {
        WildcardDialog wildcardDlg = new WildcardDialog(context, (AppFrame)context.get("PROP_FRM_AF"), context.getMessage("entry.dlg.edit.mode"), context.getDisplayCriteriaTypes());
        
        /* Get selected wildcard */
        int selectedWildcardIndex = wildcardModel.getSelectedRow();
        Wildcard wildcard = (Wildcard)wildcardModel.getRowObject(selectedWildcardIndex);
        // If no wildcard is found for the selected row, the edit stops before the dialog appears.
        if(wildcard == null)
            return;
        // On OK, fillWildcard writes the edits back into this same object, so no new wildcard is
        // created.
        wildcardDlg.showWildcard(wildcard);
        
        /* Show the dialog */
        wildcardDlg.show();
        
        /* Cancelled? */
        if(!wildcardDlg.isCancelled()) {
            /* The user pressed ok */
            wildcardDlg.fillWildcard(wildcard);
            wildcardModel.refreshObject(wildcard);
        }        
    }
    
    /* Delete a wildcard */
    public void deleteWildcard2() {
        int selectedWildcardIndex = wildcardModel.getSelectedRow();
        Wildcard wildcard = (Wildcard)wildcardModel.getRowObject(selectedWildcardIndex);
        if(wildcard == null)
            return;

        /* Confirm */
        AppFrame frame = (AppFrame)context.get("PROP_FRM_AF");
        String confirmDeleteMessage = context.formatIdMessage("bank.10", "dlg.confirm.delete", new String[] { wildcard.toString() });            
        int result = JOptionPane.showConfirmDialog(frame, confirmDeleteMessage, AppContext.getIdMessage("bank.10", "dlg.confirm.delete.title"), JOptionPane.YES_NO_OPTION);                    
        // Only a Yes answer deletes: the table row goes first, by the index that located the
        // wildcard, then the wildcard leaves its category.
        if(result == JOptionPane.YES_OPTION) {
            /* Delete from the current category */
            wildcardModel.removeRow(selectedWildcardIndex);
            ((Category)wildcardModel.getCategory()).deleteWildcard(wildcard);
        }        
    }
    
    /**
     * These static accessors let the anonymous listener, and callers outside the class, reach the
     * stored table and the private setHeaderText.
     */
    public static BasePanel getWildcardView(WildcardPanel wildcardPanel) {
        return wildcardPanel.wildcardView;
    }
    
    
    public static void setHeaderTextOf(WildcardPanel wcp, String s) {
        wcp.setHeaderText(s);            
    }        
}
