package unnamed;

import java.awt.event.ActionEvent;

public class SpEditAction extends BaseAction
{
    public void actionPerformed( ActionEvent actionevent)
    {
        StatementPanel spanel = (StatementPanel) resources.get( "PROP_SP_SP");
        if( spanel != null)
            spanel.editStatement();
    }
}
