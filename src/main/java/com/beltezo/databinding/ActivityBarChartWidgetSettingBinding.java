/*
 * Binds the activity_bar_chart_widget_setting layout: a ScrollView root with two GenericTextCell
 * children, count_dimension and count_time, which bind looks up after inflate has built the tree.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.v12.GenericTextCell;

public final class ActivityBarChartWidgetSettingBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final GenericTextCell countDimension;

  @NonNull
  public final GenericTextCell countTime;

  public ActivityBarChartWidgetSettingBinding(@NonNull ScrollView rootView,
      @NonNull GenericTextCell countDimension, @NonNull GenericTextCell countTime) {
    this.rootView = rootView;
    this.countDimension = countDimension;
    this.countTime = countTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarChartWidgetSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarChartWidgetSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to parent only when asked; a null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_bar_chart_widget_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarChartWidgetSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If count_dimension is absent, id keeps R.id.count_dimension at the break and count_time is
    // never looked up; if only count_time is absent, the message names count_time.
    missingId: {
      id = R.id.count_dimension;
      GenericTextCell countDimension = ViewBindings.findChildViewById(rootView, id);
      if (countDimension == null) {
        break missingId;
      }

      id = R.id.count_time;
      GenericTextCell countTime = ViewBindings.findChildViewById(rootView, id);
      if (countTime == null) {
        break missingId;
      }

      // Casting the root last means a root that is not a ScrollView surfaces as ClassCastException
      // only after both cells are found.
      return new ActivityBarChartWidgetSettingBinding((ScrollView) rootView, countDimension,
          countTime);
    }
    // Reached only through a break, with id set to the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
