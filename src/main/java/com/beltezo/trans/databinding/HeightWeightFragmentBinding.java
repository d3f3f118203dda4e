/*
 * Inflates a layout with a FrameLayout root and binds eight child views into final fields: two
 * AddTransItemV12 views, a shadow image, a digit input panel, a FrameLayout, a date wheel picker,
 * a button and a tab layout. inflate works detached, adds the root to the parent only on request,
 * and then passes that root to bind. bind finds each id in a fixed order and throws on the first
 * one that is absent, so a binding it returns has all eight child fields set.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.AddTransItemV12;
import com.beltezo.widget.NewDigitInputPanelV12;
import com.beltezo.widget.wheelview.WheelDatePickerV12;
import com.ixterio.ui.tablayout.SuiTabLayout;

public final class HeightWeightFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AddTransItemV12 heightItemView;

  @NonNull
  public final AddTransItemV12 heightTimeItemView;

  @NonNull
  public final ImageView ivPanelShadow;

  @NonNull
  public final NewDigitInputPanelV12 panelDigit;

  @NonNull
  public final FrameLayout panelLy;

  @NonNull
  public final WheelDatePickerV12 panelTime;

  @NonNull
  public final Button tabOkBtn;

  @NonNull
  public final SuiTabLayout tlDate;

  /**
   * Stores the views as given, with no checks; only bind makes sure each one was actually found,
   * so constructing directly skips that guarantee.
   */
  public HeightWeightFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AddTransItemV12 heightItemView, @NonNull AddTransItemV12 heightTimeItemView,
      @NonNull ImageView ivPanelShadow, @NonNull NewDigitInputPanelV12 panelDigit,
      @NonNull FrameLayout panelLy, @NonNull WheelDatePickerV12 panelTime,
      @NonNull Button tabOkBtn, @NonNull SuiTabLayout tlDate) {
    this.rootView = rootView;
    this.heightItemView = heightItemView;
    this.heightTimeItemView = heightTimeItemView;
    this.ivPanelShadow = ivPanelShadow;
    this.panelDigit = panelDigit;
    this.panelLy = panelLy;
    this.panelTime = panelTime;
    this.tabOkBtn = tabOkBtn;
    this.tlDate = tlDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeightWeightFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the layout's FrameLayout rather
    // than the parent; if attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.height_weight_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeightWeightFragmentBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // The lookups run in field order, and id is reassigned before each one so the error path below
    // can name whichever view was missing first.
    missingId: {
      id = R.id.height_item_view;
      AddTransItemV12 heightItemView = ViewBindings.findChildViewById(rootView, id);
      if (heightItemView == null) {
        break missingId;
      }

      id = R.id.height_time_item_view;
      AddTransItemV12 heightTimeItemView = ViewBindings.findChildViewById(rootView, id);
      if (heightTimeItemView == null) {
        break missingId;
      }

      id = R.id.iv_panel_shadow;
      ImageView ivPanelShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivPanelShadow == null) {
        break missingId;
      }

      id = R.id.panel_digit;
      NewDigitInputPanelV12 panelDigit = ViewBindings.findChildViewById(rootView, id);
      if (panelDigit == null) {
        break missingId;
      }

      id = R.id.panel_ly;
      FrameLayout panelLy = ViewBindings.findChildViewById(rootView, id);
      if (panelLy == null) {
        break missingId;
      }

      id = R.id.panel_time;
      WheelDatePickerV12 panelTime = ViewBindings.findChildViewById(rootView, id);
      if (panelTime == null) {
        break missingId;
      }

      id = R.id.tab_ok_btn;
      Button tabOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (tabOkBtn == null) {
        break missingId;
      }

      id = R.id.tl_date;
      SuiTabLayout tlDate = ViewBindings.findChildViewById(rootView, id);
      if (tlDate == null) {
        break missingId;
      }

      // This cast needs the bound root to be a FrameLayout; any other type throws
      // ClassCastException here, even after all eight lookups have succeeded.
      return new HeightWeightFragmentBinding((FrameLayout) rootView, heightItemView,
          heightTimeItemView, ivPanelShadow, panelDigit, panelLy, panelTime, tabOkBtn, tlDate);
    }
    // For example, if only tab_ok_btn is absent, the first six lookups pass, id holds
    // R.id.tab_ok_btn, tl_date is never searched, and the exception message names tab_ok_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
