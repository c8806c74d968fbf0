package unnamed;

import java.util.Properties;

/**
 * Base of the account report pages that the Lite edition keeps as shells (lnn.15, lnn.17, lnn.19).
 * Their page data are properties, read and written through ActivationDialog.
 */
public abstract class BasePanel2 extends HeaderLabelPanel {
    protected Properties dialog, settings = new Properties(), state = new Properties();
    protected Properties pageData, panelData, dataSource = new Properties(), dataTarget = new Properties();
    protected Object pageComponent;
    protected boolean activated, modified, initialized;

    public BasePanel2(AppContext context, String key) {
        super(context, key);
        // the Lite edition shows the planning upsell under the title
        viewOnly = true;
        contentPanel = titleLabel;
        mainComponent = ((RowFactory) context.get("PROP_PLNNGRPTFCD")).createPanel(context);
    }

    public void deactivate() {
        activated = false;
    }

    public void close() {
        deactivate();
    }

    public void setDirty() {
        modified = true;
    }

    public void initPanel() {
        initialized = false;
    }
}
