/*
 * Every click runs the same static handler with the references fixed at construction, so nothing
 * in this class decides the result; the handling lives in onHeightTabClick.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.babybook.biz.growline.GrowLineAdapter;
import com.beltezo.babybook.biz.growline.GrowLineAdapterKt;
import com.beltezo.widget.chart.view.LineChartView;

/**
 * Holds one row's views and chart item so that a click can pass them, unchanged, to
 * GrowLineAdapterKt.onHeightTabClick.
 */
public final class GrowLineClickListener implements View.OnClickListener{
    /**
     * All seven fields are final and public; if a recycled row is bound to a different chart item
     * or different views, a new listener has to be created and set, or clicks keep acting on the
     * old ones.
     */
    public final GrowLineAdapter adapter;
    public final ImageView iconView;
    public final TextView titleView;
    public final ImageView arrowView;
    public final TextView valueView;
    public final LineChartView chartView;
    public final GrowLineAdapter.ChartDataItem itemHolder;

    public GrowLineClickListener(
            GrowLineAdapter adapter,
                             ImageView iconView,
                             TextView titleView,
                             ImageView arrowView,
                             TextView valueView,
                             LineChartView chartView,
                             GrowLineAdapter.ChartDataItem itemHolder) {
        this.adapter = adapter;
        this.iconView = iconView;
        this.titleView = titleView;
        this.arrowView = arrowView;
        this.valueView = valueView;
        this.chartView = chartView;
        this.itemHolder = itemHolder;
    }

    /**
     * The clicked view is passed last, after the seven captured references, matching the handler's
     * parameter order.
     */
    @Override
    public void onClick(View clickedView) {
        // Call the static method with all captured parameters and the clicked view
        GrowLineAdapterKt.onHeightTabClick(
                adapter,
                iconView,
                titleView,
                arrowView,
                valueView,
                chartView,
                itemHolder,
                clickedView);
    }
}
