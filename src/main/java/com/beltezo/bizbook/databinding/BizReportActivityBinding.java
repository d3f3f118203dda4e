/*
 * Binds the report screen layout, whose LinearLayout root holds a DateRangeView, an
 * EmptyOrErrorLayoutV12, a shadow View, a SuiTabLayout and a ViewPager. The one-argument inflate
 * forwards to the three-argument form with no parent, which inflates and then calls bind. bind
 * looks up the five children one by one and stops at the first missing id, so a caller gets either
 * every view or an exception.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.bizbook.R;
import com.beltezo.widget.DateRangeView;
import com.beltezo.widget.EmptyOrErrorLayoutV12;
import com.ixterio.ui.tablayout.SuiTabLayout;

/**
 * A view binding wrapper for the {@code biz_report_activity} layout.
 */
public final class BizReportActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DateRangeView dateRangeView;

  @NonNull
  public final EmptyOrErrorLayoutV12 errorLayout;

  @NonNull
  public final View shadow;

  @NonNull
  public final SuiTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  public BizReportActivityBinding(@NonNull LinearLayout rootView,
      @NonNull DateRangeView dateRangeView, @NonNull EmptyOrErrorLayoutV12 errorLayout,
      @NonNull View shadow, @NonNull SuiTabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.dateRangeView = dateRangeView;
    this.errorLayout = errorLayout;
    this.shadow = shadow;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params come from a container and nothing is attached, so the
    // caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.biz_report_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizReportActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order. If errorLy and viewPager are both absent, only errorLy is
    // reported, because the first break ends the block.
    missingId: {
      id = R.id.dateRangeView;
      DateRangeView dateRangeView = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeView == null) {
        break missingId;
      }

      // Field errorLayout is filled from R.id.errorLy.
      id = R.id.errorLy;
      EmptyOrErrorLayoutV12 errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      SuiTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new BizReportActivityBinding((LinearLayout) rootView, dateRangeView, errorLayout,
          shadow, tabLayout, viewPager);
    }
    // getResourceName turns the stored int id into its resource name, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
