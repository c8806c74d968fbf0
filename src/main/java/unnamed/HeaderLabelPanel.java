package unnamed;

import javax.swing.JLabel;

public abstract class HeaderLabelPanel extends ReportItem implements AccountAware
{
    private ViewModel selection;
    public HeaderLabelPanel( final AppContext langs, final String section)
    {
        super( langs, section);
        selection = new ViewModel( langs, this);
        selection.start();
    }

    public void refreshView()
    {
        initContent();
    }


    public void initContent()
    {
        String accountName = "";
        StatementPeriods statementPeriods = getSelected();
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
