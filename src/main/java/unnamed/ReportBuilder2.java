/*
 * Sets the contract for building a JFreeReport over a ReportTableSource: an implementation takes
 * the context and model in initialize, names the report, and configures the report, page header,
 * item band and page footer.
 */
package unnamed;

import org.jfree.report.ItemBand;
import org.jfree.report.JFreeReport;
import org.jfree.report.PageFooter;
import org.jfree.report.PageHeader;

public interface ReportBuilder2 {

    public void initialize(AppContext context, ReportTableSource model);

    public ReportTableSource getModel();

    public String getReportName();

    public void configureReport(JFreeReport report);

    public void configurePageHeader(PageHeader header);

    public void configureItemBand(ItemBand items);

    public void configurePageFooter(PageFooter footer);
}
