/*
 * Click listener that captures two image/text view pairs, a breast-feed adapter, a line chart view
 * and a chart entity when it is built. On each click it forwards all of them, plus the clicked
 * view, to the adapter's static dispatchVolumeTabClick. It holds no state beyond these final
 * references, so one instance stays bound to one set of views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.babybook.biz.breastfeed.adapter.BreastFeedFragmentAdapter;
import com.beltezo.widget.chart.view.LineChartView;

public final class BreastFeedClickListener implements View.OnClickListener {

    public final ImageView imageView;
    public final TextView textView;
    public final BreastFeedFragmentAdapter adapter;
    public final ImageView imageView2;
    public final TextView textView2;
    public final LineChartView lineChartView;
    public final BreastFeedFragmentAdapter.ChartEntity chartEntity;

    public BreastFeedClickListener(ImageView imageView, TextView textView, BreastFeedFragmentAdapter breastFeedFragmentAdapter, ImageView imageView2, TextView textView2, LineChartView lineChartView, BreastFeedFragmentAdapter.ChartEntity chartEntity) {
        this.imageView = imageView;
        this.textView = textView;
        this.adapter = breastFeedFragmentAdapter;
        this.imageView2 = imageView2;
        this.textView2 = textView2;
        this.lineChartView = lineChartView;
        this.chartEntity = chartEntity;
    }

    @Override
    public final void onClick(View view) {
        // Arguments are passed positionally with the clicked view last; swapping the two
        // image/text pairs would hand each one to the other's parameter.
        BreastFeedFragmentAdapter.dispatchVolumeTabClick(this.imageView, this.textView, this.adapter, this.imageView2, this.textView2, this.lineChartView, this.chartEntity, view);
    }
}
