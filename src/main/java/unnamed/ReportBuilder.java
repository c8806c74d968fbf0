/*
 * Lays out a JFreeReport for a table taken from a ReportTableSource. initialize must run first: it
 * stores the source and its AccountTableModel, which every configure method reads, and it rejects
 * any other table model with a RuntimeException. The page header stacks a title, optional
 * ColumnSpec labels and one heading per visible column above a rule. The item band places a text
 * field under each heading at the same x positions, and the footer shows the page number.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.Vector;

import org.jfree.report.Element;
import org.jfree.report.ElementAlignment;
import org.jfree.report.ItemBand;
import org.jfree.report.JFreeReport;
import org.jfree.report.PageFooter;
import org.jfree.report.PageHeader;
import org.jfree.report.elementfactory.LabelElementFactory;
import org.jfree.report.elementfactory.NumberFieldElementFactory;
import org.jfree.report.elementfactory.StaticShapeElementFactory;
import org.jfree.report.elementfactory.TextFieldElementFactory;
import org.jfree.report.style.ElementStyleSheet;
import org.jfree.report.style.FontDefinition;
import org.jfree.ui.FloatDimension;

public class ReportBuilder implements ReportBuilder2 {

	private ReportTableSource model;
	private AppContext bundle;
	private BasePanel.AccountTableModel tableModel;
	
	/**
	 * @param bundle the application context
	 * @param model the report source
	 * @see unnamed.ReportBuilder2#initialize(unnamed.AppContext, unnamed.ReportTableSource)
	 */
	public void initialize(AppContext bundle, ReportTableSource model) {
		this.bundle = bundle;
		this.model = model;
		// Only an AccountTableModel supplies the column definitions used to lay out the headings
		// and fields.
		if ( model.getTableModel() instanceof BasePanel.AccountTableModel ) {
			this.tableModel = (BasePanel.AccountTableModel)model.getTableModel();
		} else {
			throw new RuntimeException("GTPPM.i gTM() not GTP.GTD");
		} // end if
	} // end initialize(..)

	/**
	 * @return the model
	 * @see unnamed.ReportBuilder2#getModel()
	 */
	public ReportTableSource getModel() {
		return model;
	} // end getModel()

	/**
	 * @return the report name
	 * @see unnamed.ReportBuilder2#getReportName()
	 */
	public String getReportName() {
		return model.getDescription();
	} // end getReportName()

	public void configureReport(JFreeReport report) {
		// The report reads its rows directly from the table model.
		report.setData(tableModel);
	} // end configureReport(..)

	public void configurePageHeader(PageHeader ph) {
		ph.getStyle().setStyleProperty(ElementStyleSheet.MINIMUMSIZE, new FloatDimension(0.0f, 45.0f));
		ph.getStyle().setFontDefinitionProperty(new FontDefinition("SansSerif", 10, true, false, false, false));
		final LabelElementFactory field = new LabelElementFactory();
		field.setName("Report-Header-Label");
		field.setAbsolutePosition(new Point2D.Float(0, 0));
		field.setMinimumSize(new FloatDimension(500, 20));
		field.setHorizontalAlignment(ElementAlignment.LEFT);
		field.setVerticalAlignment(ElementAlignment.TOP);
		field.setFontName("SansSerif");
		field.setFontSize(new Integer(14));
		field.setBold(Boolean.TRUE);
		field.setText(model.getTitle3());
		ph.addElement(field.createElement());
		// The next labels start just below the 20-unit-high title.
		final int			
			h = 20;
		int	y = h, x;
		// add the column spec labels
		ColumnSpec[] columns = model.getColumns();
		int xx = 0;
		if ( columns != null ) {
			y += 5;	
			ColumnSpec lc;
			for (int i = 0; i < columns.length; i++) {
				lc = columns[i];
				final LabelElementFactory lbl = new LabelElementFactory();
				// Each ColumnSpec places its own label: getMinWidth() is the x, getMaxWidth() is
				// added to y, and getPadding() and getAlignment() give the width and height.
				lbl.setAbsolutePosition(new Point2D.Float(lc.getMinWidth(), y + lc.getMaxWidth()));
				lbl.setMinimumSize(new FloatDimension(lc.getPadding(), lc.getAlignment()));
				lbl.setText(lc.getName());
				lbl.setHorizontalAlignment(ReportPreviewer.toHorizontalAlignment(lc.getSpacing()));
				lbl.setVerticalAlignment(ReportPreviewer.toVerticalAlignment(lc.getOffset()));
				lbl.setBold(lc.isEnabled() ? Boolean.TRUE : Boolean.FALSE);
				ph.addElement(lbl.createElement());
				// xx keeps the lowest label bottom relative to y, so the column headings start
				// below every spec label.
				if ( lc.getMaxWidth() + lc.getAlignment() > xx ) {
					xx = lc.getMaxWidth() + lc.getAlignment();
				} // end if
			} // next i
		} // end if		
		x = 0;		
		// Example: with specs, y is 25, and a spec with getMaxWidth() 10 and getAlignment() 20
		// makes xx 30, so the headings sit at y = 60. Without specs, y is 20 and xx is 0, giving
		// 25.
		y = y + xx + 5;
		final int
			ch = 32;		
		int lpw = 0;
		final Vector colList = tableModel.getColumnDefinitions();
		ColumnDefinition cl;
		for (int i = 0; i < colList.size(); i++) {
			cl = (ColumnDefinition)colList.get(i);
			if ( cl.isVisible() ) {
				// Adds a 15-unit gap when a column with preferred width 2 follows a visible one
				// with 4. configureItemBand repeats this exact rule so the fields stay under their
				// headings, so the two must change together.
				if ( cl.getPreferredWidth() == 2
						&& lpw == 4 ) {
					x += 15;
				} // end if
				// lpw tracks only the last visible column, because hidden columns are skipped.
				lpw = cl.getPreferredWidth();
				final LabelElementFactory lbl = new LabelElementFactory();
				lbl.setAbsolutePosition(new Point2D.Float(x, y));
				lbl.setMinimumSize(new FloatDimension(cl.getScaledWidth(), ch));
				// The heading shows getTooltip(), while configureItemBand binds its field by
				// getHeading().
				lbl.setText(cl.getTooltip());
				lbl.setHorizontalAlignment(ReportPreviewer.toHorizontalAlignment(cl.getPreferredWidth()));
				lbl.setVerticalAlignment(ElementAlignment.BOTTOM);
				lbl.setBold(Boolean.TRUE);
				ph.addElement(lbl.createElement());
				x += cl.getScaledWidth();
			} // end if
		} // next i ..
		// The rule is drawn 5 units below the 32-unit-tall headings.
		final Element element = StaticShapeElementFactory.createHorizontalLine(null, null,
                new BasicStroke(1.0f), y + ch + 5);
		ph.addElement(element);		
	} // end configurePageHeader(..)

	public void configureItemBand(ItemBand ib) {
		ib.getStyle().setFontDefinitionProperty(new FontDefinition("SansSerif", 10, false, false, false, false));
		// Fields start 10 units down within each row and are 10 units tall.
		int x = 0, y = 10;
		final int ch = 10;
		TextFieldElementFactory column;
		int lpw = 0;
		final Vector colList = tableModel.getColumnDefinitions();
		ColumnDefinition cl;
		for (int i = 0; i < colList.size(); i++) {
			cl = (ColumnDefinition)colList.get(i);
			if ( cl.isVisible() ) {
				if ( cl.getPreferredWidth() == 2
						&& lpw == 4 ) {
					x += 15;
				} // end if
				lpw = cl.getPreferredWidth();
				column = new TextFieldElementFactory();
				// The field is bound by the getHeading() name, which JFreeReport resolves against
				// the column names of the report data.
				column.setFieldname(cl.getHeading());
				column.setAbsolutePosition(new Point2D.Float(x, y));
				column.setMinimumSize(new FloatDimension(cl.getScaledWidth(), ch));
				column.setHorizontalAlignment(ReportPreviewer.toHorizontalAlignment(cl.getPreferredWidth()));
				column.setVerticalAlignment(ElementAlignment.BOTTOM);
				column.setColor(Color.black);
				// Null values print as a single space.
				column.setNullString(" ");
				ib.addElement(column.createElement());
				x += cl.getScaledWidth();
			} // end if
		} // next i ..
	} // end configureItemBand(..)

	public void configurePageFooter(PageFooter pf) {
		pf.getStyle().setStyleProperty(ElementStyleSheet.MINIMUMSIZE, new Dimension(0, 20));
		pf.getStyle().setFontDefinitionProperty(new FontDefinition("SansSerif", 9));
		final NumberFieldElementFactory field = new NumberFieldElementFactory();
		field.setName("PageNumber_Field");
		field.setAbsolutePosition(new Point2D.Float(0, 5));
		// In JFreeReport a negative size is a percentage of the parent, so the field spans the
		// full footer width and right alignment puts the number at its edge.
		field.setMinimumSize(new Dimension(-100, -100));
		field.setColor(Color.black);
		field.setHorizontalAlignment(ElementAlignment.RIGHT);
		field.setNullString("-");
		// This is a DecimalFormat pattern: "Page " is literal and 0 is the digit, so page 3 prints
		// as "Page 3". A missing value prints "-".
		field.setFormatString("Page 0");
		field.setFieldname("page_number");
		field.setFontName("SansSerif");
		field.setFontSize(new Integer(10));
		field.setBold(Boolean.TRUE);
		pf.addElement(field.createElement());
	} // end configurePageFooter(..)

}
