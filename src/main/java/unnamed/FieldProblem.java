package unnamed;

import java.util.ArrayList;

/**
 * The problems found with the field of one import column (see TransactionPanelBase.checkFields).
 */
public class FieldProblem
{
    public ArrayList messages;

    public FieldProblem(int column)
    {
        messages = new ArrayList();
    }

    public ArrayList getMessages(){ return messages;}
    public void addMessage( Object message){ messages.add( message);}
}
