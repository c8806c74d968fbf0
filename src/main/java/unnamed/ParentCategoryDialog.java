/*
 * Dialog holding a CategoryPanel2 with one close button below it. The panel is put in the context
 * under PROP_PARENT_CATEGORY_PANEL so other code can reach it. show refreshes it before each
 * display, and cancelling only hides the dialog so the same instance can be shown again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ParentCategoryDialog extends BaseDialog2 {

    private static String bankId = "bank.2";

    private CategoryPanel2 categoryPanel;

    private JPanel buttonPanel;

    public final String getDialogId() {
        return bankId;
    }

    public ParentCategoryDialog( AppContext context, Frame parent ) {
        super( context, parent, 
               AppContext.getIdMessage(bankId, "title" ) );
        setResizable(false);
        categoryPanel = new CategoryPanel2( context );
        context.put( "PROP_PARENT_CATEGORY_PANEL", categoryPanel );
        initButtons();
        getContentPane().setLayout( new BorderLayout() );
        getContentPane().add( categoryPanel, BorderLayout.CENTER );
        getContentPane().add( buttonPanel, BorderLayout.SOUTH );
    }

    public void show() {
        categoryPanel.refresh();
        super.show();
    }

    public void onCancel() {
        hide();
    }

    private void initButtons() {
        JButton closeButton = context.createButton(4);
        closeButton.addActionListener(cancelAction);
        // The 1x1 grid inside a FlowLayout keeps the close button at its preferred size and
        // centred.
        JPanel closeP = new JPanel(new GridLayout(1, 1, 5, 5));
        closeP.add(closeButton);
        buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(closeP);
    }

}
