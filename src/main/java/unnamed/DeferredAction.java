/*
 * Builds the real action lazily on the first event: the print-preview factory stored under
 * PROP_PRNTPRVFCD creates it from the report source stored under actionKey. Later events go
 * straight to the cached action, each as a new event with this object as its source.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DeferredAction extends BaseAction {

    public String actionKey;
    
    public AbstractAction action;
    
    public DeferredAction(String actionKey) {
        this.actionKey = actionKey;
    }
    
    public void actionPerformed(ActionEvent ae) {
        if (action == null) {
            PrintPreviewFactory source = 
                (PrintPreviewFactory)resources.get("PROP_PRNTPRVFCD");
            // A missing factory or target throws a RuntimeException, leaving action unset so the
            // next event tries again.
            if (source == null) throw new RuntimeException ("GPPA.aP pPF null");
            ReportTableSource target = 
                (ReportTableSource)resources.get(actionKey);
            if (target == null) throw new RuntimeException ("GPPA.aP aPt null");
            action = source.createAction(resources, target);
        }
        if (action != null) action.actionPerformed(new ActionEvent(this, hashCode(), ""));                
    }
    
}
