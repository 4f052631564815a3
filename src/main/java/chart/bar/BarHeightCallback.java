/*
 * Takes a measured size and passes it, along with the stored bar index and model, to the chart's
 * addVerticalBar. Instances are handed to LayoutReadyListener to run once layout is complete.
 */
package chart.bar;

import au.com.dortelio.ui.view.barchart.BarChart;

public final class BarHeightCallback implements BarChart.OnBarPositionListener {
    public final BarChart chart;
    public final int index;
    public final BarChartModel model;

    public BarHeightCallback(BarChart chart, int index, BarChartModel model) {
        this.chart = chart;
        this.index = index;
        this.model = model;
    }

    @Override
    public void onBarPosition(int position) {
        this.chart.addVerticalBar(this.index, position, this.model);
    }
}
