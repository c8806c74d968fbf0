/*
 * Panel built on BasePanel2 that hands its state to ActivationDialog's static helpers. loadState
 * reads the inherited dialog field from settings, and saveState writes that dialog into state.
 * activate refreshes the view through the base class before it sets the activated flag.
 */
package unnamed;

public class ConfigPanel extends BasePanel2 {    
            
    /* Construct the panel */
    public ConfigPanel(AppContext context) {        
        super(context, "lnn.19");        
        initLayout();
    }    
    
    /* Initialize */
    private void initLayout() {        
        
    }

    /* Load state */    
    public void loadState() {        
        dialog = ActivationDialog.readState(settings);        
    }

    /* Save state */    
    public void saveState() {
        ActivationDialog.writeState(dialog, state);
    }
    
    /* Activate */    
    public void activate() {
        super.refreshView();
        activated = true;        
    }
    
    /* Deactivate */    
    public void deactivate() {
        super.deactivate();                
    }
        
    /* Reset */
    public void reset() {
        
    }
}
