/*
 * Report item whose header is a title label naming the selected account. A ViewModel started in
 * the constructor holds the current StatementPeriods, and accountSwitched publishes a new one to
 * it. refreshView runs loadAccount, which subclasses extend, and loadAccount calls initContent to
 * rewrite the label as the localized header text followed by the account's display name.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class HeaderLabelPanel extends ReportItem implements AccountAware
{
    private ViewModel selection;
    // the header component shown above the main component
    public JComponent contentPanel;
    /**
     * isReadOnly reports this flag, and nothing here sets it to true.
     */
    public boolean viewOnly = false;
    public HeaderLabelPanel( final AppContext langs, final String section)
    {
        super( langs, section);
        selection = new ViewModel( langs, this);
        selection.start();
    }

    public void refreshView()
    {
        loadAccount();
    }

    // loads the selected account into the view, subclasses extend it
    public void loadAccount()
    {
        initContent();
    }

    public boolean isReadOnly()
    {
        return viewOnly;
    }

    public JComponent getHeader()
    {
        return contentPanel;
    }

    public JComponent getBody()
    {
        return mainComponent;
    }


    public void initContent()
    {
        String accountName = "";
        StatementPeriods statementPeriods = getSelected();
        // With no selected account, only the localized header prefix is shown.
        if( statementPeriods != null)
            accountName = statementPeriods.getDisplayName();
        JLabel label = titleLabel;
        label.setText( new StringBuffer().append( properties.getIdMessage( propertyKey, "header"))
            .append( accountName).toString());
    }


    public StatementPeriods getSelected()
    {
        return selection == null? null: selection.getCurrent();
    }


    public void createObserver(){}

    public void attachAccount( final StatementPeriods account)
    {
    }

    public void detachAccount( final StatementPeriods account)
    {
    }

    public void accountSwitched( final StatementPeriods account)
    {
        selection.publish( account);
    }
}
