package unnamed;

import javax.swing.AbstractAction;

/** Factory that creates report actions.
 */
public final class FileActionFactory extends PrintPreviewFactory
{    
    
    // Available
    public boolean isAvailable() {
        // Always available, with no platform check.
        return true;
    }
    
    // Create action
    public AbstractAction createAction(AppContext context, ReportTableSource source) {
        // Each call returns a new action bound to the given context and source.
        return new ReportAction(context, source);
    }
}
