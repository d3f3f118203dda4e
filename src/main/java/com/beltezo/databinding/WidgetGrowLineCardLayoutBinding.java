/*
 * Gives typed access to the views of the widget_grow_line_card_layout resource, whose root must be
 * a LinearLayout. The root holds a line chart, height and weight icon-row-text groups, a tip text,
 * a shadow view and title views. inflate creates the tree and hands its root to bind, which looks
 * up eleven required descendants by id. bind returns a binding holding them, or throws naming the
 * first id not found. The binding exposes these views as final fields and performs no drawing or
 * data setting of its own.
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

public final class WidgetGrowLineCardLayoutBinding implements ViewBinding {
  /**
   * Root LinearLayout of the layout, returned as-is by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LineChartView cvGrowLine;

  @NonNull
  public final ImageView ivHeight;

  @NonNull
  public final ImageView ivWeight;

  @NonNull
  public final LinearLayout llHeight;

  @NonNull
  public final LinearLayout llWeight;

  @NonNull
  public final View shadowView;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final FrameLayout widgetTitleContainer;

  @NonNull
  public final TextView widgetTitleTv;

  /**
   * Stores the eleven views and the root without validation; bind is what ensures none are null.
   */
  public WidgetGrowLineCardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LineChartView cvGrowLine, @NonNull ImageView ivHeight, @NonNull ImageView ivWeight,
      @NonNull LinearLayout llHeight, @NonNull LinearLayout llWeight, @NonNull View shadowView,
      @NonNull TextView tvHeight, @NonNull TextView tvTip, @NonNull TextView tvWeight,
      @NonNull FrameLayout widgetTitleContainer, @NonNull TextView widgetTitleTv) {
    this.rootView = rootView;
    this.cvGrowLine = cvGrowLine;
    this.ivHeight = ivHeight;
    this.ivWeight = ivWeight;
    this.llHeight = llHeight;
    this.llWeight = llWeight;
    this.shadowView = shadowView;
    this.tvHeight = tvHeight;
    this.tvTip = tvTip;
    this.tvWeight = tvWeight;
    this.widgetTitleContainer = widgetTitleContainer;
    this.widgetTitleTv = widgetTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against parent for its LayoutParams while keeping the inflated root as the returned
   * view, so bind receives the layout root rather than parent.
   */
  @NonNull
  public static WidgetGrowLineCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_grow_line_card_layout, parent, false);
    // parent is only dereferenced here, so it may be null when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks ids up alphabetically and stops at the first absent one. For example, if tv_tip is
   * missing, the seven lookups from cv_grow_line through tv_height succeed, id is left as
   * R.id.tv_tip, and tv_weight and the title views are never searched.
   */
  @NonNull
  public static WidgetGrowLineCardLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cv_grow_line;
      LineChartView cvGrowLine = ViewBindings.findChildViewById(rootView, id);
      if (cvGrowLine == null) {
        break missingId;
      }

      id = R.id.iv_height;
      ImageView ivHeight = ViewBindings.findChildViewById(rootView, id);
      if (ivHeight == null) {
        break missingId;
      }

      id = R.id.iv_weight;
      ImageView ivWeight = ViewBindings.findChildViewById(rootView, id);
      if (ivWeight == null) {
        break missingId;
      }

      id = R.id.ll_height;
      LinearLayout llHeight = ViewBindings.findChildViewById(rootView, id);
      if (llHeight == null) {
        break missingId;
      }

      id = R.id.ll_weight;
      LinearLayout llWeight = ViewBindings.findChildViewById(rootView, id);
      if (llWeight == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.tv_height;
      TextView tvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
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

      // Reached only after all eleven lookups returned views. A root that is not a LinearLayout
      // fails this cast with ClassCastException.
      return new WidgetGrowLineCardLayoutBinding((LinearLayout) rootView, cvGrowLine, ivHeight,
          ivWeight, llHeight, llWeight, shadowView, tvHeight, tvTip, tvWeight, widgetTitleContainer,
          widgetTitleTv);
    }
    // The resource name of the last id tried identifies the absent view in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
