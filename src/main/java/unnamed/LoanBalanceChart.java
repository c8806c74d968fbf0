/*
 * Builds a time-series chart of a loan. The left axis shows statement balances and projected loan
 * and target balances as areas, and a second right-hand axis shows cumulative interest as lines.
 * getChart first calls populateDatasets, which fills both datasets and records in seriesIndexes
 * where each of nine series landed. It also sets the end dates, end values and colors that the
 * marker and renderer setup then read. seriesRenderers pairs each of those slots with its
 * renderer, and refreshChart uses the two arrays to show or hide series according to three toggle
 * actions. Single-point padding series stretch the axes so labels and markers fit.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.labels.AbstractXYItemLabelGenerator;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

public class LoanBalanceChart extends FormPanel2 {
	private LoanAccountInfo loan;
	private Color areaColor, lineColor;
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MMM-yyyy");
	private static final Color lightGreen = new Color(153, 255, 153);
	private static final Color green = new Color(10, 200, 10);
	private static final Color lightRed = new Color(255, 93, 93);
	private static final Color red = new Color(235, 33, 33);
	/**
	 * Slot to dataset position: 0 prompt point, 1 left zero point, 2 statements, 3 loan balances,
	 * 4 target balances, 5 loan interest, 6 target interest, 7 right-axis ceiling point, 8 right
	 * zero point; -1 means the series was not added this time.
	 */
	private int[] seriesIndexes = new int[9];
	/**
	 * Renderer for each slot of seriesIndexes, or noRenderer (null) when the slot has none;
	 * rebuilt on every getChart.
	 */
	private XYItemRenderer[] seriesRenderers = new XYItemRenderer[9];
	private final static XYItemRenderer noRenderer = null;
	private ToggleAction statementToggle, remainingToggle, interestToggle;
	/**
	 * Last millisecond of the day on which each projection ends; both stay 0 until
	 * populateDatasets sets them, and end markers are drawn only when positive.
	 */
	private long loanTermMillis = 0, targetMillis = 0;
	/**
	 * End values of loan and target; their comparison decides series order, colors, item label
	 * placement and marker label offsets.
	 */
	private double loanEndBalance = 0, targetEndBalance = 0;
	/**
	 * Largest end value of the interest lines, later scaled by 1.15 into the padding point of the
	 * right axis.
	 */
	private double maxInterest = 0;
	/**
	 * Period class for every TimeSeries, loaded through loadClass on first use and then reused.
	 */
	public static Class dayClass;

	public LoanBalanceChart() {
		super();
		// All three toggles start selected and are stored in the inherited rows array in this
		// order.
		statementToggle = new ToggleAction(this,
				"Display Statement Balances", true);
		remainingToggle = new ToggleAction(this,
				"Display Remaining Balances", true);
		interestToggle = new ToggleAction(this,
				"Display Interest Payable", true);
		rows = new ToggleAction[] { statementToggle, remainingToggle,
				interestToggle };
	}

	public void init(AppContext cont, AppContext2 cont2) {
		super.init(cont, cont2);
		loan = (LoanAccountInfo) cont2.getSettings();
		// The statement option is preselected only when the fee and the first step's opening
		// balance format to the same text and the start date equals the opening date; comparing
		// formatted text ignores differences below display precision. syncOptions then passes the
		// toggle states on to the window.
		if (AppContext.formatNumber(loan.getFee()).equals(
				AppContext.formatNumber(loan.getStepOne().openingBalance))
				&& loan.getStartDate() == loan.getStepOne().openingDate) {
			statementToggle.setSelected(true);
		}
		else {
			statementToggle.setSelected(false);
		}
		window.syncOptions();
	}

	public boolean isVisibleChart() {
		// Nothing can be charted until init has set loan and it reports itself complete.
		if ((loan == null) || (!loan.isComplete()))
			return false;
		return true;
	}

	private void setSeriesVisibility(int num, XYItemRenderer[] renders,
			int[] indices, boolean flag, boolean notify) {
		// Does nothing when the slot has no renderer or its series was not added (index -1), as
		// for the target slots when the loan has no target balance.
		if ((renders == null) || (renders[num] == this.noRenderer)) {
			return;
		}
		if ((indices == null) || (indices[num] == -1)) {
			return;
		}
		renders[num].setSeriesVisible(indices[num], new Boolean(flag), notify);
	}

	private void setLegendVisibility(int num, XYItemRenderer[] renders,
			int[] indices, boolean flag) {
		// Same guards as setSeriesVisibility, applied to the legend entry instead.
		if ((renders == null) || (renders[num] == this.noRenderer)) {
			return;
		}
		if ((indices == null) || (indices[num] == -1)) {
			return;
		}
		renders[num].setSeriesVisibleInLegend(indices[num], new Boolean(flag));
	}

	public void refreshChart() {
		// Statements follow the first toggle, both balance areas the second and both interest
		// lines the third. Every call passes notify false except the last, so the chart is redrawn
		// once, after all flags are set.
		setSeriesVisibility(2, seriesRenderers, seriesIndexes, statementToggle
				.isSelected(), false);
		setSeriesVisibility(3, seriesRenderers, seriesIndexes, remainingToggle
				.isSelected(), false);
		setSeriesVisibility(4, seriesRenderers, seriesIndexes, remainingToggle
				.isSelected(), false);
		setSeriesVisibility(5, seriesRenderers, seriesIndexes, interestToggle
				.isSelected(), false);
		setSeriesVisibility(6, seriesRenderers, seriesIndexes, interestToggle
				.isSelected(), false);
		// The prompt series' legend entry asks the user to pick an option, so it is shown only
		// when all three toggles are off.
		boolean neither = !(statementToggle.isSelected()
				|| remainingToggle.isSelected() || interestToggle.isSelected());
		setLegendVisibility(0, seriesRenderers, seriesIndexes, neither);
		setSeriesVisibility(0, seriesRenderers, seriesIndexes, true, true);
	}

	public JFreeChart getChart() {
		TimeSeriesCollection coll = new TimeSeriesCollection();
		TimeSeriesCollection coll2 = new TimeSeriesCollection();
		// populateDatasets must run before anything below, since the markers, label positions and
		// colors read the fields and indexes it sets.
		populateDatasets(loan, coll, coll2);
		JFreeChart ch = ChartFactory.createTimeSeriesChart(getChartTitle(), // chart title
				"Date", // domain axis label
				"Loan Balance", // range axis label
				coll, // data
				true, // include legend
				true, // tooltips
				false // urls
				);
		// This title is built only to read the default font name used for the subtitles and marker
		// labels.
		TextTitle title = new TextTitle("test");
		Font font = new Font(title.getFont().getName(), Font.PLAIN, 14);
		String[] comments = host.getLabels();
		if ((comments != null) && (comments.length > 0)) {
			for (int i = 0; i < comments.length; i++) {
				ch.addSubtitle(new TextTitle(comments[i], font));
			}
			// A blank subtitle leaves a gap between the label lines and the plot.
			ch.addSubtitle(new TextTitle(" ", font));
		}
		ch.setBackgroundPaint(Color.white);
		ch.setBorderVisible(false);
		XYPlot plot = ch.getXYPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setRangeGridlinePaint(Color.lightGray);
		plot.setRangeGridlineStroke(new BasicStroke(0.5f));
		ch.getLegend().setFrame(BlockBorder.NONE);
		title = new TextTitle("test");
		Font fontMarkerBalance = new Font(title.getFont().getName(), Font.PLAIN, 11);
		title = new TextTitle("test");
		Font fontMarkerTotals = new Font(title.getFont().getName(), Font.PLAIN, 11);
		Color colorMarkerBalance = Color.darkGray;
		Color colorMarkerTotals = Color.gray;
		int lastOffset = 0;
		// When the lastPayment figure is below 1.1, both start labels get a 30-pixel right inset.
		if (loan.getLastPayment( ) < 1.1) lastOffset = 30;
		// Two markers share the start date: the first shows the date 52 pixels down, the second
		// shows lastPayment with a year suffix 12 pixels below it.
		Marker markStart = new ValueMarker(loan.getStartDate(), Color.lightGray,
				new BasicStroke(0.5f));
		markStart.setLabel(AppContext.formatDateMillis(loan.getStartDate()));
		markStart.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
		markStart.setLabelOffset(new RectangleInsets(52, 0, 0, lastOffset));
		markStart.setLabelTextAnchor(TextAnchor.TOP_CENTER);
		markStart.setLabelFont(fontMarkerBalance);
		markStart.setLabelPaint(colorMarkerBalance);
		plot.addDomainMarker(markStart);
		markStart = new ValueMarker(loan.getStartDate(), Color.lightGray,
				new BasicStroke(0.5f));
		markStart.setLabel(AppContext.formatNumber(loan.getLastPayment()) + StringUtils.ifApproxEqual( " Year" ," Years", AppContext.roundTo(loan.getLastPayment(), 2), 1));
		markStart.setLabelOffset(new RectangleInsets(64, 0, 0, lastOffset));
		markStart.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
		markStart.setLabelTextAnchor(TextAnchor.TOP_CENTER);
		markStart.setLabelFont(fontMarkerTotals);
		markStart.setLabelPaint(colorMarkerTotals);
		plot.addDomainMarker(markStart);
		int offsetLoan = 0, offsetTarget = 0;
		// The label pair of the projection with the larger end value stays at the top and the
		// other pair drops 26 pixels, so pairs at nearby dates do not overlap; within each pair
		// the figure sits 12 pixels under the name.
		if (targetEndBalance < loanEndBalance)
			offsetTarget = 26;
		else
			offsetLoan = 26;
		if (loanTermMillis > 0) {
			Marker markEnd = new ValueMarker(loanTermMillis, Color.lightGray,
					new BasicStroke(0.5f));
			markEnd.setLabel("Loan Term");
			markEnd.setLabelTextAnchor(TextAnchor.TOP_CENTER);
			markEnd.setLabelOffset(new RectangleInsets(offsetLoan, 0, 0, 3));
			markEnd.setLabelFont(fontMarkerBalance);
			markEnd.setLabelPaint(colorMarkerBalance);
			plot.addDomainMarker(markEnd);
			markEnd = new ValueMarker(loanTermMillis, Color.lightGray,
					new BasicStroke(0.5f));
			markEnd.setLabel(AppContext.formatNumber(loan.getStepOne().termYears)
					+ StringUtils.ifApproxEqual(" Year", " Years",
							AppContext.roundTo(loan.getStepOne().termYears, 2), 1));
			markEnd.setLabelTextAnchor(TextAnchor.TOP_CENTER);
			markEnd.setLabelOffset(new RectangleInsets(offsetLoan + 12, 0, 0,
					3));
			markEnd.setLabelFont(fontMarkerTotals);
			markEnd.setLabelPaint(colorMarkerTotals);
			plot.addDomainMarker(markEnd);
		}
		// The target markers also require the rounded term years to differ from the rounded
		// balance; the second label shows that balance with a year suffix.
		if ((targetMillis > 0) && (AppContext.roundTo(loan.getStepOne().termYears, 2) != AppContext.roundTo(loan.getBalance(), 2))) {
			Marker markTarget = new ValueMarker(targetMillis, Color.lightGray,
					new BasicStroke(0.5f));
			markTarget.setLabel("Target");
			markTarget.setLabelTextAnchor(TextAnchor.TOP_CENTER);
			markTarget.setLabelOffset(new RectangleInsets(offsetTarget, 0, 0, 3));
			markTarget.setLabelFont(fontMarkerBalance);
			markTarget.setLabelPaint(colorMarkerBalance);
			plot.addDomainMarker(markTarget);
			markTarget = new ValueMarker(targetMillis, Color.lightGray,
					new BasicStroke(0.5f));
			markTarget.setLabel(AppContext.formatNumber(loan.getBalance())
					+ StringUtils.ifApproxEqual( " Year"," Years", AppContext.roundTo(loan.getBalance(), 2), 1));
			markTarget.setLabelTextAnchor(TextAnchor.TOP_CENTER);
			markTarget.setLabelOffset(new RectangleInsets(offsetTarget + 12, 0, 0,
					3));
			markTarget.setLabelFont(fontMarkerTotals);
			markTarget.setLabelPaint(colorMarkerTotals);
			plot.addDomainMarker(markTarget);
		}
		plot.setAxisOffset(new RectangleInsets(0, 0, 0, 0));
		plot.setDomainCrosshairVisible(false);
		plot.setRangeCrosshairVisible(false);
		plot.setOutlineVisible(false);
		XYAreaRenderer rend1 = new XYAreaRenderer(XYAreaRenderer.AREA);

		// The tooltip pattern fills {0} with the series name, {1} with the date as MMM-yyyy and
		// {2} with the formatted value.
		rend1.setToolTipGenerator(new StandardXYToolTipGenerator(
				"Balance of {2} as at {1} [{0}]", dateFormat, AppContext
						.getNumberFormat()));
		// Interest totals get a separate right-hand axis; dataset 1 is tied to it further down.
		NumberAxis range2 = new NumberAxis("Total Interest Payable");
		plot.setRangeAxis(1, range2);
		plot.setRangeAxisLocation(1, AxisLocation.BOTTOM_OR_RIGHT);

		plot.setDataset(1, coll2);
		XYLineAndShapeRenderer rend2 = new XYLineAndShapeRenderer(true, false);
		rend2.setSeriesPaint(0, new Color(255, 0, 0, 255));
		// Set the default item label generator to null
		rend2.setBaseItemLabelGenerator( null);
		// With no base generator, only series given their own generator (loan and target interest)
		// show a label, even though labels are switched on.
		rend2.setItemLabelsVisible(true);
		rend2.setBaseItemLabelFont(new Font(rend2.getBaseItemLabelFont()
				.getName(), Font.BOLD, 12));
		// posOne puts a label up and to the right of its point, posTwo down and to the right; the
		// projection with the larger end value gets the upper one, and the target label is dark
		// green when the target ends lower, red otherwise.
		ItemLabelPosition posOne = new ItemLabelPosition(
				ItemLabelAnchor.OUTSIDE2, TextAnchor.BOTTOM_CENTER);
		ItemLabelPosition posTwo = new ItemLabelPosition(
				ItemLabelAnchor.OUTSIDE4, TextAnchor.TOP_CENTER);
		Color colorOne = Color.blue;
		ItemLabelPosition posLoan, posTarget;
		Color colorTarget;
		if (targetEndBalance < loanEndBalance) {
			posLoan = posOne;
			posTarget = posTwo;
			colorTarget = new Color(0, 128, 0);
		} else {
			posLoan = posTwo;
			posTarget = posOne;
			colorTarget = Color.red;
		}

		// Area series definitions
		for ( int i = 0; i < seriesRenderers.length; i++) 
		{
			// Every slot starts with no renderer, so slots whose series are absent stay skipped by
			// refreshChart.
			seriesRenderers[i] = noRenderer;
		}
		// Slots 0, 1, 7 and 8 are always filled by populateDatasets and hold single padding
		// points, so they need no -1 check and are kept out of the legend; the prompt point is
		// painted white on the white plot.
		rend1.setSeriesVisible( seriesIndexes[0], Boolean.TRUE);
		rend1.setSeriesPaint( seriesIndexes[0], Color.white);
		rend1.setSeriesVisibleInLegend( seriesIndexes[0], Boolean.FALSE);
		seriesRenderers[0] = rend1;

		rend1.setSeriesVisible( seriesIndexes[1], Boolean.TRUE);
		rend1.setSeriesVisibleInLegend( seriesIndexes[1], Boolean.FALSE);
		seriesRenderers[1] = rend1;

		rend2.setSeriesVisible( seriesIndexes[7], Boolean.TRUE);
		rend2.setSeriesVisibleInLegend( seriesIndexes[7], Boolean.FALSE);
		seriesRenderers[7] = rend2;

		rend2.setSeriesVisible( seriesIndexes[8], Boolean.TRUE);
		rend2.setSeriesVisibleInLegend( seriesIndexes[8], Boolean.FALSE);
		seriesRenderers[8] = rend2;

		// Slots 2 to 6 are configured only when present; 4 and 6 are -1 whenever there is no
		// target.
		if (seriesIndexes[2] != -1) {
			rend1.setSeriesPaint(seriesIndexes[2], Color.lightGray);
			rend1.setSeriesVisible(seriesIndexes[2], Boolean.TRUE);
			seriesRenderers[2] = rend1;
		}
		if (seriesIndexes[3] != -1) {
			rend1.setSeriesPaint(seriesIndexes[3], new Color(163, 191, 255));
			rend1.setSeriesVisible(seriesIndexes[3], Boolean.TRUE);
			seriesRenderers[3] = rend1;
		}
		if (seriesIndexes[4] != -1) {
			// areaColor and lineColor were chosen in populateDatasets from the end-value
			// comparison.
			rend1.setSeriesPaint(seriesIndexes[4], areaColor);
			rend1.setSeriesVisible(seriesIndexes[4], Boolean.TRUE);
			seriesRenderers[4] = rend1;
			seriesRenderers[4] = rend1;
		}

		// XYLine series definitions
		if (seriesIndexes[5] != -1) {
			rend2.setSeriesPaint(seriesIndexes[5], new Color(81, 81, 255));
			rend2.setSeriesVisible(seriesIndexes[5], Boolean.TRUE);
			// Labels only the final point with its value, so each interest line shows its end
			// total.
			rend2.setSeriesItemLabelGenerator(seriesIndexes[5],
					new ValueLabelGenerator(0));
			rend2.setSeriesPositiveItemLabelPosition(seriesIndexes[5],
					posLoan);
			rend2.setSeriesItemLabelPaint(seriesIndexes[5], colorOne);
			seriesRenderers[5] = rend2;
		}
		if (seriesIndexes[6] != -1) {
			rend2.setSeriesPaint(seriesIndexes[6], lineColor);
			rend2.setSeriesVisible(seriesIndexes[6], Boolean.TRUE);
			rend2.setSeriesItemLabelGenerator(seriesIndexes[6],
					new ValueLabelGenerator(0));
			rend2.setSeriesPositiveItemLabelPosition(seriesIndexes[6],
					posTarget);
			rend2.setSeriesItemLabelPaint(seriesIndexes[6], colorTarget);
			seriesRenderers[6] = rend2;
		}

		// Dataset 0 uses the area renderer on the default axis; dataset 1 uses the line renderer
		// and is mapped to the right axis.
		plot.setRenderer(rend1);
		plot.setRenderer(1, rend2);
		plot.mapDatasetToRangeAxis(1, 1);

		DateAxis dAxis = (DateAxis) plot.getDomainAxis();
		dAxis.setDateFormatOverride(dateFormat);
		// FORWARD draws dataset 0 first, so the interest lines are painted over the balance areas.
		plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
		// Applies the current toggle states before the chart is returned.
		refreshChart();
		return ch;
	}

	/**
	 * Fills dataLeft with balance series and dataRight with interest series, reading each series'
	 * index only after it has been added, so the recorded slots match the order actually used.
	 */
	private void populateDatasets(LoanAccountInfo loan,
			TimeSeriesCollection dataLeft, TimeSeriesCollection dataRight) {
		// -1 marks every slot absent, so a slot not filled this time (the target slots when there
		// is no balance) is skipped later.
		for (int i = 0; i < seriesIndexes.length; i++) {
			seriesIndexes[i] = -1;
		}
		LoanAccountInfo.LoanInfoOne l1 = loan.getStepOne();
		double bal = loan.getBalance();
		int terms = loan.getTermMonths();
		LoanAccountInfo.LoanInfoTwo l2 = loan.getStepTwo();
		dataLeft.setDomainIsPointsInTime(true);
		Iterator iter;

		// Prepare the statement payments series
		TimeSeries series = new TimeSeries("Balances from Statements", (LoanBalanceChart.dayClass == null ? (LoanBalanceChart.dayClass = LoanBalanceChart
				.loadClass("org.jfree.data.time.Day"))
				: LoanBalanceChart.dayClass));
		DatedAmount da;
		// minBal ends as the lowest of the step minimum, the fee and every statement amount; it
		// sets the height of the prompt padding point.
		double minBal = l1.minimumBalance;
		if (loan.getFee() < minBal) {
			minBal = loan.getFee();
		}
		for (iter = l2.getStatements().iterator(); iter.hasNext();) {
			da = (DatedAmount) (iter.next());
			// Amounts are plotted negated; addOrUpdate keeps only the last amount when two
			// statements fall on the same day.
			series.addOrUpdate(new Day(new Date(da.getDate())),
					da.getAmount() * -1);
			if (da.getAmount() < minBal) {
				minBal = da.getAmount();
			}
		}
		dataLeft.addSeries(series);
		seriesIndexes[2] = dataLeft.indexOf(series);

		// Prepare for loan balance statistics
		double loanBal = -loan.getFee();
		double loanEndTerms = loan.getFixedCharge() * terms; // fixed contract
																// loan term
		double loanInterest = loan.getPrincipal() / terms; // monthly interest
															// escalation
		double loanPay = loan.getMinimum(); // minimum rolling payment
		double loanInt = 0.0;

		Day loanTerm = null;
		Day maxTerm = null;
		Day tempTerm = null;

		TimeSeries loanBalance = new TimeSeries("Loan Balances",
				(LoanBalanceChart.dayClass == null ? (LoanBalanceChart.dayClass = LoanBalanceChart
						.loadClass("org.jfree.data.time.Day"))
						: LoanBalanceChart.dayClass));
		TimeSeries loanTotInt = new TimeSeries("Loan Interest",
				(LoanBalanceChart.dayClass == null ? (LoanBalanceChart.dayClass = LoanBalanceChart
						.loadClass("org.jfree.data.time.Day"))
						: LoanBalanceChart.dayClass));
		double tmpInt, tmpPay, currInt, futureInt;
		double currTerm = 0, plusTerms;
		// fill in the series up to the maximum loan term
		while (currTerm <= (loanEndTerms + 3)) { // pad duration by 3 months
			// add an entry in the dataset for the future terms
			tempTerm = new Day(new Date(Math
					.round((loan.getStartDate() + currTerm
							* (365.0 / terms) * 86400000L))));
			// Each step sits at the start date plus currTerm × 365/terms days; with terms 12, step
			// 6 lands 182.5 days in.
			loanBalance.addOrUpdate(tempTerm, loanBal);
			loanTotInt.addOrUpdate(tempTerm, loanInt);

			// add an entry in the dataset for the following term
			tmpInt = loanBal * loanInterest;
			// tmpInt is this step's interest and tmpPay the part of the payment left to reduce the
			// balance; balance 1000, rate 0.01 and payment 100 give 10 and 90, leaving 910.
			tmpPay = loanPay - tmpInt;
			// Once that part exceeds the balance, the balance is closed to zero at step
			// loanEndTerms and interest for the remaining steps is added at the current balance:
			// interest 500, balance 50, rate 0.01 and 10 steps left give 505. The loop then stops.
			if (tmpPay > loanBal) {
				// when the remaining balance is not enough to meet the minimum
				// payment
				// tack on one more entry in the dataset
				plusTerms = loanEndTerms - currTerm;
				futureInt = loanInt + (loanBal * loanInterest * plusTerms);
				// set new balances
				loanBal = 0.00;
				loanInt = futureInt;
				tempTerm = new Day(new Date(Math
						.round(loan.getStartDate() + (currTerm + plusTerms)
								* (365.0 / terms) * 86400000L)));
				loanBalance.addOrUpdate(tempTerm, loanBal);
				loanTotInt.addOrUpdate(tempTerm, loanInt);
				if (loanTerm == null)
					loanTerm = tempTerm;
				break;
			}
			// set new balances and re-iterate
			loanBal = loanBal - tmpPay;
			loanInt = loanInt + tmpInt;
			// Without an early close the loop adds points up to loanEndTerms plus 3 steps.
			currTerm++;
		}
		if (loanTerm == null) {
			loanTerm = tempTerm;
		}
		// The end of the last day added, from the early close or the final step, places the Loan
		// Term marker.
		loanTermMillis = tempTerm.getLastMillisecond();
		loanEndBalance = loan.getPayment();
		// Replaces the computed interest total at the last date with loan.getPayment(), which also
		// becomes the loan's end value and the starting maxInterest.
		loanTotInt.addOrUpdate(tempTerm, loanEndBalance);
		maxInterest = loanEndBalance;
		maxTerm = tempTerm;

		if (bal > 0) { // target loan balance details are relevant
			// Prepare for target balance statistics
			double targetBal = -loan.getFee();

			// Same stepping as the loan projection, using the target's figures and without the
			// 3-step padding.
			double targetEndTerms = loan.getEscrow() * terms; // target loan
																// term
			double targetInterest = loan.getInterest() / terms; // monthly
																// interest
																// escalation
			double targetPay = loan.getCap(); // minimum rolling payment
			double targetInt = 0.0;

			Day targetTerm = null;

			TimeSeries targetBalance = new TimeSeries("Target Balances",
					(LoanBalanceChart.dayClass == null ? (LoanBalanceChart.dayClass = LoanBalanceChart
							.loadClass("org.jfree.data.time.Day"))
							: LoanBalanceChart.dayClass));
			TimeSeries targetTotInt = new TimeSeries("Target Interest",
					(LoanBalanceChart.dayClass == null ? (LoanBalanceChart.dayClass = LoanBalanceChart
							.loadClass("org.jfree.data.time.Day"))
							: LoanBalanceChart.dayClass));
			currTerm = 0;
			// fill in the series up to the maximum loan term
			while (currTerm <= targetEndTerms) {
				// add an entry in the dataset for the future terms
				tempTerm = new Day(new Date(Math
						.round(loan.getStartDate() + currTerm
								* (365.0 / terms) * 86400000L)));
				targetBalance.addOrUpdate(tempTerm, targetBal);
				targetTotInt.addOrUpdate(tempTerm, targetInt);

				// add an entry in the dataset for the following term
				tmpInt = targetBal * targetInterest;
				tmpPay = targetPay - tmpInt;
				if (tmpPay > targetBal) {
					// when the remaining balance is not enough to meet the
					// minimum payment
					// tack on one more entry in the dataset
					plusTerms = targetEndTerms - currTerm;
					futureInt = targetInt + (targetBal * targetInterest * plusTerms);
					// set new balances
					targetBal = 0.00;
					targetInt = futureInt;
					tempTerm = new Day(new Date(Math.round(loan.getStartDate()
							+ (currTerm + plusTerms) * (365.0 / terms)
							* 86400000L)));
					targetBalance.addOrUpdate(tempTerm, targetBal);
					targetTotInt.addOrUpdate(tempTerm, targetInt);
					if (targetTerm == null)
						targetTerm = tempTerm;
					break;
				}
				// set new balances and re-iterate
				targetBal = targetBal - tmpPay;
				targetInt = targetInt + tmpInt;
				currTerm++;
			}
			if (targetTerm == null) {
				targetTerm = tempTerm;
			}
			targetMillis = tempTerm.getLastMillisecond();
			// As for the loan, the target's last interest point is replaced by loan.getRate(), its
			// end value.
			targetEndBalance = loan.getRate();
			targetTotInt.addOrUpdate(tempTerm, targetEndBalance);
			// maxInterest and maxTerm keep the larger end value and the later end day of the two
			// projections.
			if (targetEndBalance > maxInterest) {
				maxInterest = targetEndBalance;
			}
			if (targetTerm.getLastMillisecond() > maxTerm.getLastMillisecond()) {
				maxTerm = targetTerm;
			}

			// Add target and loan series to respective datasets
			if (targetEndBalance < loanEndBalance) {
				dataLeft.addSeries(targetBalance);
				dataLeft.addSeries(loanBalance);
				dataRight.addSeries(targetTotInt);
				dataRight.addSeries(loanTotInt);
				areaColor = lightGreen;
				lineColor = green;
			} else {
				dataLeft.addSeries(loanBalance);
				dataLeft.addSeries(targetBalance);
				dataRight.addSeries(loanTotInt);
				dataRight.addSeries(targetTotInt);
				areaColor = lightRed;
				lineColor = red;
			}
			seriesIndexes[3] = dataLeft.indexOf(loanBalance);
			seriesIndexes[4] = dataLeft.indexOf(targetBalance);
			seriesIndexes[5] = dataRight.indexOf(loanTotInt);
			seriesIndexes[6] = dataRight.indexOf(targetTotInt);
		} else { // just add loan series
			// Without a target only the loan slots 3 and 5 are filled; 4 and 6 stay -1.
			dataLeft.addSeries(loanBalance);
			dataRight.addSeries(loanTotInt);
			seriesIndexes[3] = dataLeft.indexOf(loanBalance);
			seriesIndexes[5] = dataRight.indexOf(loanTotInt);
		}

		TimeSeries series2 = new TimeSeries(
				"Please select from the display options below.   ", (LoanBalanceChart.dayClass == null ? (LoanBalanceChart.dayClass = LoanBalanceChart
				.loadClass("org.jfree.data.time.Day"))
				: LoanBalanceChart.dayClass));
		// Single point at the first step date, 16% beyond the lowest amount once negated; minBal
		// -5000 gives 5800, lifting the left axis above the statement balances.
		series2.addOrUpdate(new Day(new Date(l1.firstDate)),
				minBal * -1 * 1.16);
		dataLeft.addSeries(series2);
		seriesIndexes[0] = dataLeft.indexOf(series2);

		TimeSeries series3 = new TimeSeries("Zero Balance",
				LoanBalanceChart.dayClass == null ? (LoanBalanceChart.dayClass = LoanBalanceChart
						.loadClass("org.jfree.data.time.Day"))
						: LoanBalanceChart.dayClass);
		// The zero point sits past the later of the last step date and the latest projection end
		// by 9% of the span from the first date; a 1000-day span puts it 90 days out, widening the
		// date axis.
		long finalDay = (l1.lastDate > maxTerm.getLastMillisecond() ? l1.lastDate
				: maxTerm.getLastMillisecond());
		series3.addOrUpdate(new Day(new Date(finalDay
				+ (long) ((finalDay - l1.firstDate) * 0.09))), 0.00);
		dataLeft.addSeries(series3);
		seriesIndexes[1] = dataLeft.indexOf(series3);

		TimeSeries series4 = new TimeSeries("Maximum Interest",
				LoanBalanceChart.dayClass == null ? (LoanBalanceChart.dayClass = LoanBalanceChart
						.loadClass("org.jfree.data.time.Day"))
						: LoanBalanceChart.dayClass);
		// Raises the right axis 15% above the largest end interest; 20000 gives a point at 23000.
		series4.addOrUpdate(maxTerm, maxInterest * 1.15);
		dataRight.addSeries(series4);
		seriesIndexes[7] = dataRight.indexOf(series4);

		TimeSeries series5 = new TimeSeries("Zero Balance",
				LoanBalanceChart.dayClass == null ? (LoanBalanceChart.dayClass = LoanBalanceChart
						.loadClass("org.jfree.data.time.Day"))
						: LoanBalanceChart.dayClass);
		// Adds a zero value at maxTerm to the right axis range.
		series5.addOrUpdate(maxTerm, 0.00);
		dataRight.addSeries(series5);
		seriesIndexes[8] = dataRight.indexOf(series5);
	}

	public static Class loadClass(String className) {
		try {
			// ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked error, so
			// the inline lookups above need no try block.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Item label generator; both interest lines use it with mode 0.
	 */
	static class ValueLabelGenerator extends
			AbstractXYItemLabelGenerator implements XYItemLabelGenerator {
		private int mode;

		public ValueLabelGenerator(int mode) {
			this.mode = mode;
		}

		/**
		 * Generates a label for the last item of a series only: the formatted
		 * y value in mode 0, the formatted x date in mode 1.
		 * 
		 * @param dataset
		 *            the dataset.
		 * @param series
		 *            the series index (zero-based).
		 * @param item
		 *            the item index (zero-based).
		 * 
		 * @return The label (possibly null).
		 */
		public String generateLabel(XYDataset dataset, int series, int item) {
			String label = null;
			// The last item has index count minus one; any failure while formatting yields no
			// label rather than an exception, and a mode other than 0 or 1 also yields none.
			if (dataset.getItemCount(series) - 1 == item) {
				if (mode == 0) {
					try {
						label = AppContext.formatNumber(dataset
								.getYValue(series, item));
					} catch (Exception ex) {
						label = null;
					}
				} else if (mode == 1) {
					try {
						label = AppContext.formatDateMillis((long) dataset
								.getXValue(series, item));
					} catch (Exception ex) {
						label = null;
					}
				}
			} else {
				label = null;
			}
			return label;
		}
	}
}
