/*
 * Gives typed access to the views of the widget_breast_feed_line_card_layout resource, whose root
 * must be a LinearLayout. That root holds a line chart, two icon-and-text rows, title views, a
 * shadow view and frame containers. inflate builds the view tree and hands its root to bind. bind
 * finds each of twelve required descendants by id, then either returns a binding holding them all
 * or throws an exception naming the first id it could not find. The binding only keeps references
 * and sets no text, visibility or data on any view.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.chart.view.LineChartView;

public final class WidgetBreastFeedLineCardLayoutBinding implements ViewBinding {
  /**
   * The layout's top-level view, cast from the root given to bind; getRoot hands back this same
   * instance.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout chartContainer;

  @NonNull
  public final LineChartView cvBreastFeed;

  @NonNull
  public final FrameLayout emptyLayoutContainer;

  @NonNull
  public final ImageView ivBreastCount;

  @NonNull
  public final ImageView ivBreastFeed;

  @NonNull
  public final LinearLayout llBreastCount;

  @NonNull
  public final LinearLayout llBreastFeed;

  @NonNull
  public final View shadowView;

  @NonNull
  public final TextView tvBreastCount;

  @NonNull
  public final TextView tvBreastFeed;

  @NonNull
  public final FrameLayout widgetTitleContainer;

  @NonNull
  public final TextView widgetTitleTv;

  /**
   * Stores the views as given, without any checks. bind is the path that guarantees each one was
   * found, so a direct caller must supply non-null views itself.
   */
  public WidgetBreastFeedLineCardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout chartContainer, @NonNull LineChartView cvBreastFeed,
      @NonNull FrameLayout emptyLayoutContainer, @NonNull ImageView ivBreastCount,
      @NonNull ImageView ivBreastFeed, @NonNull LinearLayout llBreastCount,
      @NonNull LinearLayout llBreastFeed, @NonNull View shadowView,
      @NonNull TextView tvBreastCount, @NonNull TextView tvBreastFeed,
      @NonNull FrameLayout widgetTitleContainer, @NonNull TextView widgetTitleTv) {
    this.rootView = rootView;
    this.chartContainer = chartContainer;
    this.cvBreastFeed = cvBreastFeed;
    this.emptyLayoutContainer = emptyLayoutContainer;
    this.ivBreastCount = ivBreastCount;
    this.ivBreastFeed = ivBreastFeed;
    this.llBreastCount = llBreastCount;
    this.llBreastFeed = llBreastFeed;
    this.shadowView = shadowView;
    this.tvBreastCount = tvBreastCount;
    this.tvBreastFeed = tvBreastFeed;
    this.widgetTitleContainer = widgetTitleContainer;
    this.widgetTitleTv = widgetTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated against parent only so that it receives LayoutParams generated by that
   * parent. Passing false to the inflater keeps the returned view the layout root rather than the
   * parent, which is the view bind expects.
   */
  @NonNull
  public static WidgetBreastFeedLineCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_breast_feed_line_card_layout, parent, false);
    // parent is dereferenced only here, so a null parent is accepted only when attachToParent is
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the required views in a fixed order, alphabetical by id name, and stops at the first
   * gap, so when several are absent only the earliest is reported. For example, with
   * cv_breast_feed and shadow_view both absent, chart_container is found and id still holds
   * R.id.cv_breast_feed when the block is left.
   */
  @NonNull
  public static WidgetBreastFeedLineCardLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.chart_container;
      // ViewBindings.findChildViewById searches rootView's descendants for the id and yields null
      // on no match. A view of the wrong class fails here with ClassCastException instead of
      // reaching the null check.
      FrameLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.cv_breast_feed;
      LineChartView cvBreastFeed = ViewBindings.findChildViewById(rootView, id);
      if (cvBreastFeed == null) {
        break missingId;
      }

      id = R.id.empty_layout_container;
      FrameLayout emptyLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayoutContainer == null) {
        break missingId;
      }

      id = R.id.iv_breast_count;
      ImageView ivBreastCount = ViewBindings.findChildViewById(rootView, id);
      if (ivBreastCount == null) {
        break missingId;
      }

      id = R.id.iv_breast_feed;
      ImageView ivBreastFeed = ViewBindings.findChildViewById(rootView, id);
      if (ivBreastFeed == null) {
        break missingId;
      }

      id = R.id.ll_breast_count;
      LinearLayout llBreastCount = ViewBindings.findChildViewById(rootView, id);
      if (llBreastCount == null) {
        break missingId;
      }

      id = R.id.ll_breast_feed;
      LinearLayout llBreastFeed = ViewBindings.findChildViewById(rootView, id);
      if (llBreastFeed == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.tv_breast_count;
      TextView tvBreastCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBreastCount == null) {
        break missingId;
      }

      id = R.id.tv_breast_feed;
      TextView tvBreastFeed = ViewBindings.findChildViewById(rootView, id);
      if (tvBreastFeed == null) {
        break missingId;
      }

      id = R.id.widget_title_container;
      FrameLayout widgetTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitleContainer == null) {
        break missingId;
      }

      id = R.id.widget_title_tv;
      TextView widgetTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitleTv == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast throws ClassCastException if the
      // root passed to bind is not a LinearLayout.
      return new WidgetBreastFeedLineCardLayoutBinding((LinearLayout) rootView, chartContainer,
          cvBreastFeed, emptyLayoutContainer, ivBreastCount, ivBreastFeed, llBreastCount,
          llBreastFeed, shadowView, tvBreastCount, tvBreastFeed, widgetTitleContainer,
          widgetTitleTv);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
