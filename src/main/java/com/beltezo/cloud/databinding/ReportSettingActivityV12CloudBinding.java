/*
 * Binds the FrameLayout root of the report_setting_activity_v12_cloud layout to five cell views,
 * four GenericTextCell and one GenericSwitchCell. Both inflate methods end in bind, which looks up
 * each cell in turn and throws, naming the resource ID, at the first one it cannot find. The
 * binding stores only the references it was built with.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.v12.GenericSwitchCell;
import com.beltezo.widget.v12.GenericTextCell;

public final class ReportSettingActivityV12CloudBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GenericTextCell chartTypeBriv;

  @NonNull
  public final GenericSwitchCell investAccountSriv;

  @NonNull
  public final GenericTextCell secondChartSortBriv;

  @NonNull
  public final GenericTextCell showTypeBriv;

  @NonNull
  public final GenericTextCell timeBriv;

  public ReportSettingActivityV12CloudBinding(@NonNull FrameLayout rootView,
      @NonNull GenericTextCell chartTypeBriv, @NonNull GenericSwitchCell investAccountSriv,
      @NonNull GenericTextCell secondChartSortBriv, @NonNull GenericTextCell showTypeBriv,
      @NonNull GenericTextCell timeBriv) {
    this.rootView = rootView;
    this.chartTypeBriv = chartTypeBriv;
    this.investAccountSriv = investAccountSriv;
    this.secondChartSortBriv = secondChartSortBriv;
    this.showTypeBriv = showTypeBriv;
    this.timeBriv = timeBriv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given layout params from a
   * container.
   */
  @NonNull
  public static ReportSettingActivityV12CloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportSettingActivityV12CloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to the explicit addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.report_setting_activity_v12_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportSettingActivityV12CloudBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks out to the shared throw after the block; id keeps the ID of the
    // view that was missing, e.g. R.id.show_type_briv if the first three cells were found.
    missingId: {
      id = R.id.chart_type_briv;
      GenericTextCell chartTypeBriv = ViewBindings.findChildViewById(rootView, id);
      if (chartTypeBriv == null) {
        break missingId;
      }

      id = R.id.invest_account_sriv;
      GenericSwitchCell investAccountSriv = ViewBindings.findChildViewById(rootView, id);
      if (investAccountSriv == null) {
        break missingId;
      }

      id = R.id.second_chart_sort_briv;
      GenericTextCell secondChartSortBriv = ViewBindings.findChildViewById(rootView, id);
      if (secondChartSortBriv == null) {
        break missingId;
      }

      id = R.id.show_type_briv;
      GenericTextCell showTypeBriv = ViewBindings.findChildViewById(rootView, id);
      if (showTypeBriv == null) {
        break missingId;
      }

      id = R.id.time_briv;
      GenericTextCell timeBriv = ViewBindings.findChildViewById(rootView, id);
      if (timeBriv == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all five cells were found, so a root of another
      // type fails here with a ClassCastException.
      return new ReportSettingActivityV12CloudBinding((FrameLayout) rootView, chartTypeBriv,
          investAccountSriv, secondChartSortBriv, showTypeBriv, timeBriv);
    }
    // Only reachable by a break; the resource name of the failing id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
