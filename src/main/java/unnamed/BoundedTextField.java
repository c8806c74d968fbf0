package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Text field whose length is limited by a LimitedDocument and which selects
 * its whole text when it gains the focus.
 */
public class BoundedTextField extends JTextField
{

    public BoundedTextField()
    {
        this(new LimitedDocument(), "", 0);
    }

    public BoundedTextField(int columns)
    {
        this(new LimitedDocument(), "", columns);
    }

    public BoundedTextField(int columns, int maxLength)
    {
        this(new LimitedDocument(maxLength), "", columns);
    }

    public BoundedTextField(int columns, int maxLength, int alignment)
    {
        this(new LimitedDocument(maxLength), "", columns);
        setHorizontalAlignment(alignment);
    }

    public BoundedTextField(Document document, String text, int columns)
    {
        super(document, text, columns);
        setupFocusBehavior();
    }

    public Document createDefaultModel()
    {
        return new LimitedDocument();
    }

    /**
     * Sets the text and shows it from its start.
     */
    public void setValue(String text)
    {
        setText(text);
        setCaretPosition(0);
    }

    private void setupFocusBehavior()
    {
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
