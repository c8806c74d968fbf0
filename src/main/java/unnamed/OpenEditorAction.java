package unnamed;

import java.awt.event.ActionEvent;

/** 
 * Opens the dialog registered under PROP_OED_OD, creating it first if needed.
 */
public class OpenEditorAction extends BaseAction
{
	public void actionPerformed(ActionEvent ae)
    {
        EditorDialog oed = (EditorDialog) resources.get("PROP_OED_OD");
        
        if(oed == null)
        {
        	AppFrame.class.cast(
        		resources.get(
        			"PROP_FRM_AF")).createDialog(
        				"PROP_OED_OD");
            oed = (EditorDialog) resources.get("PROP_OED_OD");
        }

        if(oed != null) oed.open();
    }
}
