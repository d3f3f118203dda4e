/*
 * Binds the magic time layout to typed fields: a LinearLayout, two TextViews, a SuiCalendarView
 * and a SuiTimePicker under a ConstraintLayout root. inflate creates the views, attaches them only
 * on request, and passes the root to bind, which finds the five children by ID and builds the
 * binding or throws on the first missing one.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.datepicker.SuiCalendarView;
import com.beltezo.widget.datepicker.SuiTimePicker;

public final class ViewMagicTimeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final TextView dataText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final SuiCalendarView dateCalendar;

  @NonNull
  public final SuiTimePicker timePicker;

  public ViewMagicTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dataLayout, @NonNull TextView dataText, @NonNull TextView timeText,
      @NonNull SuiCalendarView dateCalendar, @NonNull SuiTimePicker timePicker) {
    this.rootView = rootView;
    this.dataLayout = dataLayout;
    this.dataText = dataText;
    this.timeText = timeText;
    this.dateCalendar = dateCalendar;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMagicTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off leaves the choice of when the view joins parent to the caller;
    // parent, when given, still decides the layout params.
    View root = inflater.inflate(R.layout.view_magic_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMagicTimeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    // The order ll_data, tv_data, tv_time, view_date, view_time decides which ID is reported when
    // several are missing.
    missingId: {
      id = R.id.ll_data;
      LinearLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView dataText = ViewBindings.findChildViewById(rootView, id);
      if (dataText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.view_date;
      // The calendar and time picker must be these widget classes or subclasses; a view of another
      // class with this ID causes a ClassCastException on assignment.
      SuiCalendarView dateCalendar = ViewBindings.findChildViewById(rootView, id);
      if (dateCalendar == null) {
        break missingId;
      }

      id = R.id.view_time;
      SuiTimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // The ConstraintLayout cast is applied last, after every child lookup has passed.
      return new ViewMagicTimeBinding((ConstraintLayout) rootView, dataLayout, dataText, timeText,
          dateCalendar, timePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
