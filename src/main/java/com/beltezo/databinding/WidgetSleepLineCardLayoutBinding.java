/*
 * Holds typed references to the views of the widget_sleep_line_card_layout resource: a
 * LinearLayout root with chart, empty-state, shadow and title views. inflate creates the layout
 * and hands its root to bind. bind looks up each required child by ID in a fixed order, then
 * either builds the binding or throws naming the first ID it could not find.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.chart.view.LineChartView;

/**
 * 睡眠折线卡片
 */
public final class WidgetSleepLineCardLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout chartContainer;

  @NonNull
  public final LineChartView breastFeedChart;

  @NonNull
  public final FrameLayout emptyLayoutContainer;

  @NonNull
  public final View shadowView;

  @NonNull
  public final FrameLayout widgetTitleContainer;

  @NonNull
  public final TextView widgetTitleText;

  /**
   * bind is the only shown caller, and it passes only views it found to be non-null.
   */
  public WidgetSleepLineCardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout chartContainer, @NonNull LineChartView breastFeedChart,
      @NonNull FrameLayout emptyLayoutContainer, @NonNull View shadowView,
      @NonNull FrameLayout widgetTitleContainer, @NonNull TextView widgetTitleText) {
    this.rootView = rootView;
    this.chartContainer = chartContainer;
    this.breastFeedChart = breastFeedChart;
    this.emptyLayoutContainer = emptyLayoutContainer;
    this.shadowView = shadowView;
    this.widgetTitleContainer = widgetTitleContainer;
    this.widgetTitleText = widgetTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSleepLineCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's own root rather than parent, and bind
    // always receives that root; attaching is done separately by addView.
    View root = inflater.inflate(R.layout.widget_sleep_line_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSleepLineCardLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a lookup returns null and breaks out of the
    // labeled block, id still holds the ID that failed; the error path after the block reads it.
    missingId: {
      id = R.id.chart_container;
      FrameLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.cv_breast_feed;
      LineChartView breastFeedChart = ViewBindings.findChildViewById(rootView, id);
      if (breastFeedChart == null) {
        break missingId;
      }

      id = R.id.empty_layout_container;
      FrameLayout emptyLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayoutContainer == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.widget_title_container;
      FrameLayout widgetTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitleContainer == null) {
        break missingId;
      }

      id = R.id.widget_title_tv;
      TextView widgetTitleText = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitleText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type raises
      // ClassCastException here.
      return new WidgetSleepLineCardLayoutBinding((LinearLayout) rootView, chartContainer,
          breastFeedChart, emptyLayoutContainer, shadowView, widgetTitleContainer, widgetTitleText);
    }
    // getResourceName gives the readable name in the form package:id/entry, so a missing
    // R.id.shadow_view is reported by that name rather than by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
