/*
 * Click listener that holds two icon and title view pairs, the chart view, the adapter and one
 * BreastFeedItem, all fixed at construction. onClick passes them in the same order, plus the
 * clicked view, to the static ExcrementFragmentAdapter.onFeedChartClick. All click handling
 * therefore lives there, and each listener instance is bound to one item's views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.babybook.biz.breastfeed.adapter.ExcrementFragmentAdapter;
import com.beltezo.widget.chart.view.LineChartView;

public final class ExcrementClickListener implements View.OnClickListener {
   public final ImageView iconView;
   public final TextView titleView;
   public final ExcrementFragmentAdapter adapter;
   public final ImageView iconView2;
   public final TextView titleView2;
   public final LineChartView chartView;
   public final ExcrementFragmentAdapter.BreastFeedItem config;

   public ExcrementClickListener(ImageView iconView, TextView titleView, ExcrementFragmentAdapter adapter, ImageView iconView2, TextView titleView2, LineChartView chartView, ExcrementFragmentAdapter.BreastFeedItem config) {
      this.iconView = iconView;
      this.titleView = titleView;
      this.adapter = adapter;
      this.iconView2 = iconView2;
      this.titleView2 = titleView2;
      this.chartView = chartView;
      this.config = config;
   }

   @Override
   public final void onClick(View view) {
      ExcrementFragmentAdapter.onFeedChartClick(this.iconView, this.titleView, this.adapter, this.iconView2, this.titleView2, this.chartView, this.config, view);
   }
}
