/*
 * Gives typed access to the time picker layout's views. inflate builds the view tree and passes
 * its root to bind. bind finds an hour label, an hour wheel, a minute label and a minute wheel
 * under that root and stores them with the root in one immutable holder. bind throws a
 * NullPointerException naming the first required view it cannot find, so every field of a returned
 * instance refers to a real view.
 */
package com.beltezo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.widget.R;
import com.beltezo.widget.datepicker.TimePickerWheelView;

public final class UiKitTimePickerLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView hourLabel;

  @NonNull
  public final TimePickerWheelView hourOfDayWv;

  @NonNull
  public final TextView minuteLabel;

  @NonNull
  public final TimePickerWheelView minuteWv;

  public UiKitTimePickerLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView hourLabel,
      @NonNull TimePickerWheelView hourOfDayWv, @NonNull TextView minuteLabel,
      @NonNull TimePickerWheelView minuteWv) {
    this.rootView = rootView;
    this.hourLabel = hourLabel;
    this.hourOfDayWv = hourOfDayWv;
    this.minuteLabel = minuteLabel;
    this.minuteWv = minuteWv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiKitTimePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false while still passing the parent lets the parent supply layout
    // parameters. The root is attached by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ui_kit_time_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiKitTimePickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break out of this labeled block
    // leaves the missing view's id in id. For example, if hour_label is found but hour_of_day_wv
    // is not, the error below names hour_of_day_wv.
    missingId: {
      id = R.id.hour_label;
      TextView hourLabel = ViewBindings.findChildViewById(rootView, id);
      if (hourLabel == null) {
        break missingId;
      }

      id = R.id.hour_of_day_wv;
      TimePickerWheelView hourOfDayWv = ViewBindings.findChildViewById(rootView, id);
      if (hourOfDayWv == null) {
        break missingId;
      }

      id = R.id.minute_label;
      TextView minuteLabel = ViewBindings.findChildViewById(rootView, id);
      if (minuteLabel == null) {
        break missingId;
      }

      id = R.id.minute_wv;
      TimePickerWheelView minuteWv = ViewBindings.findChildViewById(rootView, id);
      if (minuteWv == null) {
        break missingId;
      }

      return new UiKitTimePickerLayoutBinding((FrameLayout) rootView, hourLabel, hourOfDayWv,
          minuteLabel, minuteWv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
