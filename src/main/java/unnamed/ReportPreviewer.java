/*
 * Builds a report from a ReportBuilder2 and shows it in a preview dialog. The constructor lays out
 * the report on A4 paper with 36-point margins, adds a page number function and a name, and lets
 * reportData configure the page header, item band and page footer. showPreview adds a red
 * watermark label when the context holds no valid license or the license is unregistered. It then
 * lets reportData configure the report and opens the preview over the screen's usable bounds. The
 * report engine is started once, when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

import org.jfree.report.ElementAlignment;
import org.jfree.report.ItemBand;
import org.jfree.report.JFreeReport;
import org.jfree.report.JFreeReportBoot;
import org.jfree.report.PageFooter;
import org.jfree.report.PageHeader;
import org.jfree.report.SimplePageDefinition;
import org.jfree.report.Watermark;
import org.jfree.report.elementfactory.LabelElementFactory;
import org.jfree.report.function.PageFunction;
import org.jfree.report.modules.gui.base.PreviewDialog;
import org.jfree.report.util.PageFormatFactory;
import org.jfree.ui.FloatDimension;

/**
 * Applies the default report settings to the given report, then renders the
 * preview.
 */
public final class ReportPreviewer
{
	/**
	 * Read once at class load and used to size the preview to the usable screen area.
	 */
	public static final GraphicsEnvironment GRAPHICS_ENV = GraphicsEnvironment.getLocalGraphicsEnvironment();

	/**
	 * Runs once per class load, before any report is built.
	 */
	static
	{
		// start the report engine
		JFreeReportBoot.getInstance().start();
	}

	private JFreeReport report;
	private ReportTableSource pageSettings;
	private ReportBuilder2 reportData;
	private AppContext resources;
	private LicenseInfo license;
	/**
	 * The watermark text is the message that AppContext.getMessage returns for this key.
	 */
	private StringBuffer watermarkText = new StringBuffer("w").append("m");
	
	public ReportPreviewer(AppContext resources, ReportBuilder2 reportData)
	{
		this.resources = resources;
		this.reportData = reportData;
		pageSettings = reportData.getModel();

		buildReport();
	}

	/**
	 * Creates the new report
	 * Uses reportData
	 */
	private void buildReport()
	{
		report = new JFreeReport();

		PageFormatFactory pageFormatFactory = PageFormatFactory.getInstance();

		Paper paper = pageFormatFactory.createPaper(PageFormatFactory.A4);
		pageFormatFactory.setBorders(paper, 36, 36, 36, 36);

		PageFormat pageFormat = pageFormatFactory.createPageFormat(paper, pageSettings.getRowCount());

		report.setPageDefinition( new SimplePageDefinition(pageFormat) );

		// == add the functions to the report ==
		//

		// page number expression
		PageFunction pageFunction = new PageFunction("page_number");
		report.addExpression( pageFunction );

		// Report name
		String rptName = reportData.getReportName();
		// Falls back to the application property "ap5" when the builder returns null or an empty
		// name.
		if (rptName == null || "".equals(rptName)) {
			report.setName(AppContext.getAppProperty("ap5"));
		} else {
			report.setName(rptName);
		}

		PageHeader pageHeader = report.getPageHeader();
		reportData.configurePageHeader(pageHeader);

		ItemBand itemBand = report.getItemBand();
		reportData.configureItemBand(itemBand);

		PageFooter pageFooter = report.getPageFooter();
		reportData.configurePageFooter(pageFooter);
	}

	public void showPreview(Object owner)
	{
		// use the stored license if it is valid, and add the watermark when there is none or it is unregistered
		if (license == null && resources.get("PROP_LK_LK") != null && 
			((LicenseInfo)resources.get("PROP_LK_LK")).isValid())
			license = (LicenseInfo)resources.get("PROP_LK_LK");
		// The license is kept in the field after the first valid lookup and reused on later calls.
		if (license == null || license.isUnregistered()) {
			Watermark watermark = report.getWatermark();
			LabelElementFactory labelElementFactory = new LabelElementFactory();
			// The label is anchored at the top-left of the watermark band with a minimum size of
			// 500 by 200, and its text is centred both ways.
			labelElementFactory.setAbsolutePosition(new Point2D.Float(0, 0));
			labelElementFactory.setMinimumSize(new FloatDimension(500, 200));
			labelElementFactory.setHorizontalAlignment(ElementAlignment.CENTER);
			labelElementFactory.setVerticalAlignment(ElementAlignment.MIDDLE);
			labelElementFactory.setFontName("SansSerif");
			labelElementFactory.setFontSize(new Integer(30));
			labelElementFactory.setColor(Color.red);
			labelElementFactory.setBold(Boolean.TRUE);
			labelElementFactory.setText(AppContext.getMessage(watermarkText.toString()));
			watermark.addElement(labelElementFactory.createElement());
		}

		try
		{
			// The report is configured on every call, after any watermark has been added.
			reportData.configureReport(report);

			// show the report in a PreviewDialog
			PreviewDialog previewDialog;
			// A null owner uses the main frame from the context. Any owner that is neither a
			// JFrame nor a JDialog throws, and the catch below replaces that error with its own
			// message and drops the original cause.
			if (owner == null) {
				AppFrame frm = (AppFrame)resources.get("PROP_FRM_AF");
				previewDialog = new PreviewDialog(report, frm, true);
			} else if (owner instanceof JFrame) {
				previewDialog = new PreviewDialog(report, (JFrame)owner, true);
			}  else if (owner instanceof JDialog) {
				previewDialog = new PreviewDialog(report, (JDialog)owner, true);
			} else {
				throw new RuntimeException("PP.dR Unknown Type");
			}

			previewDialog.pack();

			// Set after pack, so the screen-sized bounds replace the packed size.
			previewDialog.setBounds(GRAPHICS_ENV.getMaximumWindowBounds());

			previewDialog.setVisible(true);

			previewDialog.requestFocus();
		}
		catch (Exception e)
		{
			throw new RuntimeException("PP.dR APD failed");
		}
	}
	
	/**
	 * <p>Converts the SwingConstants' Horizontal Alignment value to the equivelent
	 *    report ElementAlignment's value</p>
	 *    
	 * @param swingAlignment	the SwingConstants value to be converted
	 * @return the ElementAlignment value
	 */
	public static ElementAlignment toHorizontalAlignment(int swingAlignment) {
		// CENTER, LEFT and RIGHT map directly, TOP and BOTTOM map to vertical values, and WEST
		// maps to MIDDLE. Any other value, such as LEADING or TRAILING, falls back to CENTER.
		switch(swingAlignment) {
			case SwingConstants.CENTER:
				return ElementAlignment.CENTER;
			case SwingConstants.TOP:
				return ElementAlignment.TOP;
			case SwingConstants.LEFT:
				return ElementAlignment.LEFT;
			case SwingConstants.BOTTOM:
				return ElementAlignment.BOTTOM;
			case SwingConstants.RIGHT:
				return ElementAlignment.RIGHT;
			case SwingConstants.WEST:
				return ElementAlignment.MIDDLE;
		}
		return ElementAlignment.CENTER;
	}

	/**
	 * <p>Converts the SwingConstants' Vertical Alignment value to the equivelent
	 *    report ElementAlignment's value</p>
	 *    
	 * @param swingAlignment	the SwingConstants value to be converted
	 * @return the ElementAlignment value
	 */
	public static ElementAlignment toVerticalAlignment(int swingAlignment) {
		// Only CENTER, TOP and BOTTOM are matched, and every other value maps to MIDDLE.
		switch(swingAlignment) {
			case SwingConstants.CENTER:
				return ElementAlignment.MIDDLE;
			case SwingConstants.TOP:
				return ElementAlignment.TOP;
			case SwingConstants.BOTTOM:
				return ElementAlignment.BOTTOM;
		}
		return ElementAlignment.MIDDLE;
	}
}
