/*
 * Contract for a chart view, letting collaborators drive its viewport, zoom and animation and
 * reach its computator, data, renderer and label margin.
 */
package unnamed;

import com.beltezo.widget.chart.model.Viewport;

public interface ChartView2 {
    void startAnimation();

    void resetViewport();

    void onZoomChanged(float v);

    void setCurrentViewport(Viewport currentViewport);

    ChartComputator getChartComputator();

    AnimationTextStyle getChartData();

    ChartViewCallbacks getChartRenderer();

    int getLabelMargin();
}
