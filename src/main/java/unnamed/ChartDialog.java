/*
 * Shows a chart from a ChartDialog2 in a resizable dialog with a close button and, when the source
 * is ready, a row of checkboxes bound to its ToggleAction rows. The constructor only sizes an
 * empty ChartPanel. The chart itself is fetched in updateChart, which show calls just before
 * displaying, so each showing reflects the source's current chart. syncOptions copies the rows'
 * selection state back into the checkboxes after the rows change outside the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;

public class ChartDialog extends BaseDialog {

    public ChartDialog2 chartData;

    public ChartPanel chartPanel;

    private JCheckBox[] optionBoxes;

    public final String getDialogId() {
        return "";
    }

    public ChartDialog(AppContext context, ChartDialog2 cdb) {
        super(context, cdb.getFrame(), cdb
                .getChartTitle());
        this.chartData = cdb;
        setModal(cdb.isEmpty());
        validateOnShow = false;
        setResizable(true);
        JButton saveButton = context.createButton(4);
        saveButton.addActionListener(cancelAction);
        southPanel.add(saveButton);
        // Created without a chart; updateChart supplies one before each display, so the panel
        // stays empty until show runs.
        chartPanel = new ChartPanel(null);
        chartPanel.setPreferredSize(new Dimension(cdb.getWidth(),
                cdb.getHeight()));
        chartPanel.setBackground(Color.white);
        // Give the chart some breathing room and an etched border.
        chartPanel.setBorder(BorderFactory
                .createCompoundBorder(BorderFactory
                        .createEtchedBorder(),
                        BorderFactory.createEmptyBorder(15,
                                15, 10, 15)));
        JPanel centerP = new JPanel(new BorderLayout());
        setContentPane(centerP);
        centerP.add(chartPanel, BorderLayout.CENTER);
        // Render the chart options checkbox panel to the south.
        if (cdb.isReady()) {
            // The checkboxes are built once, here, so rows the source gains later get no box.
            ToggleAction[] cbRow = cdb.getRows();
            if (cbRow.length > 0) {
                optionBoxes = new JCheckBox[cbRow.length];
                JPanel westP = new JPanel();
                westP
                        .setBorder(BorderFactory
                                .createCompoundBorder(
                                        BorderFactory
                                                .createTitledBorder("Display Options"),
                                        BorderFactory
                                                .createEmptyBorder(0,
                                                        0, 0,
                                                        0)));
                for (int i = 0; i < cbRow.length; i++) {
                    // Each checkbox is built from its ToggleAction, so clicking it runs that
                    // action; its first tick state is copied from the action's isSelected.
                    JCheckBox cb = new JCheckBox(
                            cbRow[i]);
                    cb.setSelected(cbRow[i]
                            .isSelected());
                    optionBoxes[i] = cb;
                    westP.add(cb);
                }
                centerP.add(westP, BorderLayout.SOUTH);
            }
        }
    }

    public void syncOptions() {
        ToggleAction[] cbRow = chartData.getRows();
        // optionBoxes stays null when the source was not ready or had no rows, and then this does
        // nothing. The row array must not be longer than the boxes built in the constructor, since
        // the same index i is used for both.
        if (cbRow.length > 0 && optionBoxes != null) {
            for (int i = 0; i < cbRow.length; i++) {
                optionBoxes[i].setSelected(cbRow[i]
                        .isSelected());
            }
        }
    }

    public void show() {
        // When the source reports no visible chart, show does nothing and the dialog stays hidden.
        if (chartData.isVisibleChart()) {
            updateChart();
            super.show();
        }
    }

    public void updateChart() {
        // The source supplies the chart on each call; zooming and the popup menu are turned off
        // while tooltips stay on, and the preferred size is refreshed from the source's current
        // width and height.
        chartPanel.setChart(chartData.getChart());
        chartPanel.setMouseZoomable(false, false);
        chartPanel.setDomainZoomable(false);
        chartPanel.setRangeZoomable(false);
        chartPanel.setDisplayToolTips(true);
        chartPanel.setPopupMenu(null);
        chartPanel.setPreferredSize(new Dimension(chartData
                .getWidth(), chartData.getHeight()));
    }

    public void onCancel() {
        dispose();
    }

}
