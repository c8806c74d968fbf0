/*
 * Builds a JFreeChart multiple-pie chart from the PieChartData that init takes from the
 * controller's settings, with one pie per key and one section per slice name. buildDataset turns
 * each key's slices into dataset values and caps a large pie at twelve sections by merging the
 * rest into one OTHER section. getChart styles the shared pie, picks the label content by product
 * title and sets the chart size. The size fields change only in getChart, so getChartWidth and
 * getChartHeight report the size from its last call. isVisibleChart stays false until init has
 * supplied data.
 */
package unnamed;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.chart.plot.PieLabelLinkStyle;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleInsets;
import org.jfree.util.TableOrder;
import org.jfree.util.UnitType;

/**
 * Builds a multiple pie chart with one pie for each key
 * of the pie chart data.
 */
public class MultiplePieChartPanel extends FormPanel2 {

    private PieChartData pieData;

    private int width = 850;

    private int height = 600;

    public void init( AppContext context, AppContext2 controller ) {
        super.init( context, controller );
        pieData = (PieChartData) controller.getSettings();
    }

    public void refreshChart() {
    }

    public boolean isVisibleChart() {
        if (pieData != null && pieData.hasData()) {
            return true;
        }
        return false;
    }

    public JFreeChart getChart() {
        DefaultCategoryDataset dataset = buildDataset();
        // TableOrder.BY_COLUMN draws one pie per column key, which buildDataset sets to the pie
        // key; the legend and URLs are off and tooltips are on.
        JFreeChart chart = ChartFactory.createMultiplePieChart(
                getChartTitle(), dataset, TableOrder.BY_COLUMN,
                false, true, false);
        // Make the chart's background paint a solid white color.
        chart.setBackgroundPaint(Color.white);
        chart.setBorderVisible(false);
        MultiplePiePlot multiPlot = (MultiplePiePlot) chart
                .getPlot();
        multiPlot.setBackgroundPaint(Color.white);

        // The styling is applied to the template pie chart that the multiple plot uses to draw
        // every pie.
        JFreeChart pieChart = multiPlot.getPieChart();
        pieChart.setBackgroundPaint(Color.white);
        pieChart.setBorderVisible(false);

        PiePlot piePlot = (PiePlot) pieChart.getPlot();
        piePlot.setNoDataMessage("No data available");
        piePlot.setBackgroundPaint(Color.white);
        piePlot.setOutlineVisible(false);
        piePlot.setInsets(new RectangleInsets(
                UnitType.ABSOLUTE, 1, 1, 1, 1));

        piePlot.setLabelBackgroundPaint(new Color(247, 247,
                247));
        piePlot.setLabelLinkPaint(Color.black);
        piePlot.setLabelOutlinePaint(Color.black);
        piePlot.setBaseSectionOutlinePaint(Color.gray);

        piePlot.setLabelGap(0.06);
        piePlot.setLabelLinkMargin(0.025);
        piePlot.setMaximumLabelWidth(0.2);
        piePlot.setInteriorGap(0.025);

        // One pie gets 850x600; several get 850x450, plus 50 when the dataset has twelve or more
        // distinct slice names, so 13 names give 850x500.
        if (pieData.getCount() == 1) {
            width = 850;
            height = 600;
        } else {
            width = 850;
            height = 450;
            if (dataset.getRowCount() >= 12)
                height += 50;
        }

        // With several pies the label font is shifted one step through UiUtils.scaleFont; a single
        // pie keeps the default font.
        int fontShift = 0;
        if (pieData.getCount() > 1) {
            fontShift -= 1;
        }
        if (fontShift != 0)
            piePlot.setLabelFont(UiUtils
                    .scaleFont(piePlot.getLabelFont(),
                            fontShift));

        // Choose whether labels show amounts or percentages.
        boolean dollars = false;
        boolean percents = false;

        // The product title picks the label content: the first title adds the formatted amount,
        // the second adds the percentage, and any other title shows the name only.
        if ("HLnnM"
                .equals(context.getProductTitle()))
            dollars = true;
        else if ("HCCdM"
                .equals(context.getProductTitle()))
            percents = true;
        // {0} is the section name, {1} its value formatted by AppContext.getNumberFormat and {2}
        // its share as a percentage, so the second title gives labels like "Food (25%)".
        StringBuffer buff = new StringBuffer("{0}");
        if (dollars)
            buff.append(" {1}");
        if (percents)
            buff.append(" ({2})");
        piePlot.setLabelGenerator(new StandardPieSectionLabelGenerator(
                buff.toString(), AppContext
                        .getNumberFormat(), NumberFormat
                        .getPercentInstance()));
        piePlot.setLabelLinkStyle(PieLabelLinkStyle.STANDARD);
        return chart;
    }

    private DefaultCategoryDataset buildDataset() {
        DefaultCategoryDataset dataset;
        PieSlice item;
        ArrayList items;
        ArrayList keys;
        double amount;
        double adjProgress;
        // A pie may show at most maxSlices sections before its extra slices are merged; useMax
        // turns this cap on.
        int maxSlices = 12;
        int maxItems = maxSlices;
        double minPerSlice = 0.0;
        boolean useMax = true;
        boolean removeMinuses = false;

        removeMinuses = false;
        // With the first product title negative amounts are made positive so they still appear;
        // otherwise amounts that are not positive are left out below.
        if ("HLnnM"
                .equals(context.getProductTitle()))
            removeMinuses = true;
        else if ("HCCdM"
                .equals(context.getProductTitle()))
            removeMinuses = false;

        dataset = new DefaultCategoryDataset();
        if (pieData.hasData()) {
            keys = pieData.getKeys();
            for (int j = 0; j < keys.size(); j++) {
                double extraProgress = 0.0;
                String key = (String) keys.get(j);
                items = pieData.getSlices(key);
                int threshold = 0;
                // Merging starts only when a pie has at least maxItems + 2 (14) slices, so the
                // OTHER section always stands for two or more; with 13 slices all 13 are drawn.
                if (useMax && items.size() >= (maxItems + 2))
                    threshold = items.size() - maxItems;
                for (int i = 0; i < items.size(); i++) {
                    item = (PieSlice) items.get(i);
                    amount = item.getSliceValue();
                    if (removeMinuses) {
                        if (AppContext
                                .isNegative(amount)) {
                            amount = Math.abs(amount);
                        }
                    }
                    adjProgress = amount;

                    // Only amounts that AppContext.isPositive accepts are added, either as their
                    // own section or into the merged total.
                    if (AppContext
                            .isPositive(adjProgress)) {
                        // Past the first maxItems slices, amounts
                        // are combined into one "other" slice.
                        if (threshold > 0 && i >= maxItems) {
                            // Add to the extra progress
                            // amount.
                            extraProgress += adjProgress;
                        } else {
                            dataset
                                    .addValue(
                                            adjProgress,
                                            item
                                                    .getSliceName(),
                                            key);
                        }
                    }
                }
                // Add the combined remainder as one slice.
                if (threshold > 0) {
                    // With 15 slices threshold is 3: indexes 0 to 11 get their own sections, and
                    // the amounts at 12 to 14 are summed into one section labelled with 3, " OTHER
                    // " and the word StringUtils.ifEqualOne picks for that count.
                    dataset
                            .addValue(
                                    extraProgress,
                                    new StringBuffer()
                                            .append(
                                                    threshold)
                                            .append(
                                                    " OTHER ")
                                            .append(
                                                    StringUtils
                                                            .ifEqualOne(
                                                                    "CATEGORY",
                                                                    "CATEGORIES",
                                                                    threshold))
                                            .toString(),
                                    key);
                }
            }
        }
        return dataset;
    }

    /**
     * Holds the width set by the latest getChart call, 850 before any call.
     */
    public int getChartWidth() {
        return width;
    }

    public int getChartHeight() {
        return height;
    }

}
