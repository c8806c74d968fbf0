/*
 * Report frame titled by the product that a ViewModel, created and started in the constructor,
 * currently selects. buildContent turns that selection into a title and period comparison data.
 * The account callbacks are empty.
 */
package unnamed;

import java.awt.Frame;

public class ProductDialog extends ComparisonFrame implements AccountAware
{
    private ViewModel selector;

    public final String getDialogId()
    {
        return "app.18"; //$NON-NLS-1$
    }


    public ProductDialog(AppContext context, Frame owner)
    {
        super(context, owner, null, context.getIdMessage("app.18", "title"), context.getIdMessage("app.18", "header"));

        selector = new ViewModel(context, this);
        selector.start();
    }

    public void buildContent()
    {
        StatementPeriods act = getSelectedProduct();
        setReportTitle(context.getIdMessage("app.18", "header") + (act == null ? "" : act.getDisplayName()));
        settings = new PeriodComparisonData(context, act);
    }

    /**
     * Null while selector is still unset, for example during the super constructor. buildContent
     * then gives a title with the header text only.
     */
    private StatementPeriods getSelectedProduct()
    {
        return selector == null ? null : selector.getCurrent();
    }

    public void createObserver()
    {
    }

    public void attachAccount(StatementPeriods act)
    {
    }

    public void detachAccount(StatementPeriods act)
    {
    }

    public void accountSwitched(StatementPeriods newAct)
    {
    }

}
