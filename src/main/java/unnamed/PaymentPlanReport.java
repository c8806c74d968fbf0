package unnamed;

import java.util.Collection;

import javax.swing.JComponent;

/**
 * Payment plan report: the plan component of the planning facade for the selected account.
 */
public class PaymentPlanReport extends LoanStatementPanel2 {

    public PaymentPlanReport(AppContext context) {
        super(context, "lnn.16");
    }

    public JComponent createMainComponent() {
        RowFactory planning = (RowFactory) properties.get("PROP_PLNNGRPTFCD");
        return planning.createPanel(properties);
    }

    public Collection getStatementList() {
        return statementSet.getStatementsBetween(startDateMs, endDateMs);
    }

    public boolean showsTolerance() {
        return false;
    }

    public boolean isEditable() {
        return false;
    }
}
