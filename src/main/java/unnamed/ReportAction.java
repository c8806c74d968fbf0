package unnamed;

import java.awt.event.ActionEvent;

public class ReportAction extends BaseAction {
    private ReportTableSource item;

    public ReportAction(AppContext ac, ReportTableSource item) {
        super(ac);
        this.item = item;
    }

    public void actionPerformed(ActionEvent ev) {
        // The item's raw value must be a ReportBuilder2, or the cast throws.
        ReportBuilder2 builder = (ReportBuilder2) item.getRawValue();

        // configure the builder with the context and item
        builder.initialize(resources, item);

        // show the preview for the selected value
        new ReportPreviewer(resources, builder).showPreview(item.getSelectedValue());
    }
}
