/*
 * Gives typed access to the views of the ui_kit_calendar_layout resource, whose root is a
 * LinearLayout holding a scroll view, a month container and seven week TextViews. inflate builds
 * the view tree from that resource, adds it to a parent if asked, and hands it to bind. bind looks
 * up each required child in a fixed order and either builds the binding or throws with the
 * resource name of the first id it could not find. All fields are final and set once by the
 * constructor, so one binding stays tied to the tree it was bound from.
 */
package com.beltezo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.widget.R;

public final class UiKitCalendarLayoutBinding implements ViewBinding {
  @NonNull
  public final ScrollView calendarScrollView;

  @NonNull
  public final LinearLayout llMonth;

  @NonNull
  public final LinearLayout root;

  /**
   * week1 through week7 are seven separate TextViews, bound from ids week_1 to week_7 in that
   * order.
   */
  @NonNull
  public final TextView week1;

  @NonNull
  public final TextView week2;

  @NonNull
  public final TextView week3;

  @NonNull
  public final TextView week4;

  @NonNull
  public final TextView week5;

  @NonNull
  public final TextView week6;

  @NonNull
  public final TextView week7;

  public UiKitCalendarLayoutBinding(@NonNull LinearLayout root,
      @NonNull ScrollView calendarScrollView, @NonNull LinearLayout llMonth,
      @NonNull TextView week1, @NonNull TextView week2, @NonNull TextView week3,
      @NonNull TextView week4, @NonNull TextView week5, @NonNull TextView week6,
      @NonNull TextView week7) {
    this.root = root;
    this.calendarScrollView = calendarScrollView;
    this.llMonth = llMonth;
    this.week1 = week1;
    this.week2 = week2;
    this.week3 = week3;
    this.week4 = week4;
    this.week5 = week5;
    this.week6 = week6;
    this.week7 = week7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static UiKitCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from parent
    // without adding the view to it yet.
    View root = inflater.inflate(R.layout.ui_kit_calendar_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiKitCalendarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this labeled block leaves id
    // set to the first view that was not found.
    missingId: {
      id = R.id.calendar_scroll_view;
      ScrollView calendarScrollView = ViewBindings.findChildViewById(rootView, id);
      if (calendarScrollView == null) {
        break missingId;
      }

      id = R.id.ll_month;
      LinearLayout llMonth = ViewBindings.findChildViewById(rootView, id);
      if (llMonth == null) {
        break missingId;
      }

      id = R.id.week_1;
      TextView week1 = ViewBindings.findChildViewById(rootView, id);
      if (week1 == null) {
        break missingId;
      }

      id = R.id.week_2;
      TextView week2 = ViewBindings.findChildViewById(rootView, id);
      if (week2 == null) {
        break missingId;
      }

      id = R.id.week_3;
      TextView week3 = ViewBindings.findChildViewById(rootView, id);
      if (week3 == null) {
        break missingId;
      }

      id = R.id.week_4;
      TextView week4 = ViewBindings.findChildViewById(rootView, id);
      if (week4 == null) {
        break missingId;
      }

      id = R.id.week_5;
      TextView week5 = ViewBindings.findChildViewById(rootView, id);
      if (week5 == null) {
        break missingId;
      }

      id = R.id.week_6;
      TextView week6 = ViewBindings.findChildViewById(rootView, id);
      if (week6 == null) {
        break missingId;
      }

      id = R.id.week_7;
      TextView week7 = ViewBindings.findChildViewById(rootView, id);
      if (week7 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException even after every child was found.
      return new UiKitCalendarLayoutBinding((LinearLayout) rootView, calendarScrollView, llMonth,
          week1, week2, week3, week4, week5, week6, week7);
    }
    // getResourceName gives package:type/entry, for example com.beltezo.widget:id/week_3 when
    // week_3 is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
