/*
 * Plain text document that can cap its total length in characters.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedDocument extends PlainDocument {

    /**
     * Any negative value means no limit; the no-argument constructor keeps -1.
     */
    private int maxLength = -1;

    public LimitedDocument() {
        super();
    }

    public LimitedDocument(int maxLen) {
        super();
        maxLength = maxLen;
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // A null insert is treated as empty text.
        if (str == null) {
            str = "";
        }

        if (maxLength < 0) {
            super.insertString(offs, str, a);
        }
        else if (getLength() + str.length() <= maxLength) {
            super.insertString(offs, str, a);
        }
    }

}
