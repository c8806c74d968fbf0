package unnamed;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A factory for print/print preview 
 */
public abstract class PrintPreviewFactory
{
    /**
     * Create a print preview action
     * @param context    the app context
     * @param source     the report table source
     */
    public abstract AbstractAction createAction(AppContext context, ReportTableSource source);
    
    /**
     * Indicates whether this print/preview is available and can be called
     */
    public abstract boolean isAvailable();
    
    /**
     * Add a preview button to the report panel.
     * Do nothing if the report source is not editable.
     */
    public static synchronized JButton addPreviewButton(AppContext context, ReportTableSource source, JPanel panel)
    {
        JButton button=null;
        // Returns null when the source is not editable or when the factory makes no action, so
        // callers must allow for no button.
        if(source.isEditable())
        {
            PrintPreviewFactory ppf=(PrintPreviewFactory)context.get("PROP_PRNTPRVFCD");
            if(ppf==null)
            {
                // An editable source with no factory under PROP_PRNTPRVFCD is treated as fatal.
                throw new RuntimeException("PPF.aPPB pPF null");
            }
            AbstractAction action=ppf.createAction(context, source);
            if(action!=null)
            {
                button=context.createButton(13);
                button.addActionListener(action);
                // The enabled state is copied once. Because the action is only added as a
                // listener, its later enable changes do not reach the button.
                button.setEnabled(action.isEnabled());
                panel.add(button);
            }
        }
        return button;
    }
}
