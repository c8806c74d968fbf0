/*
 * Panel whose page data is loaded by ActivationDialog.loadData in initData and bound to its
 * component by bindComponents, so initData has to run before bindComponents.
 */
package unnamed;

public class AccountSetupPanel extends BasePanel2
{

    public AccountSetupPanel(AppContext context)
    {
        super(context, "lnn.17");
        initLayout();
    }

    private void initLayout()
    {
    }

    public void initData()
    {
        pageData = ActivationDialog.loadData(properties);
    }

    public void bindComponents()
    {
        ActivationDialog.bindData(pageData, pageComponent);
    }

    public void setDirty()
    {
        super.setDirty();
        // Beyond the inherited handling, marks this panel as modified.
        modified = true;
    }

    public void refresh()
    {
        super.refreshView();
    }

    public void onInit()
    {
    }
}
