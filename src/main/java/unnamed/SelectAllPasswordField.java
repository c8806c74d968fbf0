/*
 * A password field on a LimitedDocument that selects all of its text whenever it gains focus, and
 * that uses the application's forward focus keys.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

public final class SelectAllPasswordField extends JPasswordField
{

    public SelectAllPasswordField()
    {
        this(new LimitedDocument(), "", 0);
    }

    public SelectAllPasswordField(String s)
    {
        this(new LimitedDocument(), s, 0);
    }

    public SelectAllPasswordField(int i)
    {
        this(new LimitedDocument(), "", i);
    }

    public SelectAllPasswordField(String s, int i)
    {
        this(new LimitedDocument(), s, i);
    }

    public SelectAllPasswordField(int i, int j)
    {
        // The first int sets the column count, and the second is passed to the LimitedDocument.
        this(new LimitedDocument(j), "", i);
    }

    public SelectAllPasswordField(Document document, String s, int i)
    {
        super(document, s, i);
        setupFocusBehavior();
    }

    /**
     * Swing calls this only when no document is supplied; the constructors here always pass one.
     */
    public Document createDefaultModel()
    {
        return new LimitedDocument();
    }

    private void setupFocusBehavior()
    {
        // Traversal id 0 is KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS.
        setFocusTraversalKeys(0, AppContext.getForwardKeys());
        addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent focusevent)
            {
                selectAll();
            }

            public void focusLost(FocusEvent focusevent)
            {
            }
        }
);
    }
}
