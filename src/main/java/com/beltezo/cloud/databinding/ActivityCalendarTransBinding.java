/*
 * Collects the nine child views of the activity_calendar_trans layout, under a ConstraintLayout
 * root, into one object with typed final fields. The tree mixes plain widgets, calendar widgets
 * from the com.haibin.calendarview library, a project CalendarLinearLayout and four ComposeView
 * hosts. Both inflate overloads end in bind. bind checks the ids one by one in a fixed order,
 * stops at the first absent view and turns its id into a readable name for the error. The
 * constructor only stores references and does no lookup or checking of its own.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.beltezo.cloud.R;
import com.beltezo.cloud.ui.calendar.widget.CalendarLinearLayout;

public final class ActivityCalendarTransBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView addTransIv;

  @NonNull
  public final ComposeView bottomHeaderView;

  @NonNull
  public final ComposeView bottomTransView;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final CalendarLinearLayout contentLy;

  @NonNull
  public final ComposeView expandCv;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ComposeView toolbarView;

  /**
   * The constructor is public and checks nothing, so a caller could pass views from any source;
   * bind is the path that fills every field from the same root.
   */
  public ActivityCalendarTransBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addTransIv, @NonNull ComposeView bottomHeaderView,
      @NonNull ComposeView bottomTransView, @NonNull CalendarLayout calendarLayout,
      @NonNull CalendarView calendarView, @NonNull CalendarLinearLayout contentLy,
      @NonNull ComposeView expandCv, @NonNull NestedScrollView nestedScrollView,
      @NonNull ComposeView toolbarView) {
    this.rootView = rootView;
    this.addTransIv = addTransIv;
    this.bottomHeaderView = bottomHeaderView;
    this.bottomTransView = bottomTransView;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.contentLy = contentLy;
    this.expandCv = expandCv;
    this.nestedScrollView = nestedScrollView;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarTransBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created with the parent for layout params but is not attached by the inflater;
    // the attachToParent flag is applied only through the addView call below.
    View root = inflater.inflate(R.layout.activity_calendar_trans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarTransBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing the error names the earliest
      // one: addTransIv before bottomHeaderView, and so on.
      id = R.id.addTransIv;
      ImageView addTransIv = ViewBindings.findChildViewById(rootView, id);
      if (addTransIv == null) {
        break missingId;
      }

      id = R.id.bottomHeaderView;
      ComposeView bottomHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (bottomHeaderView == null) {
        break missingId;
      }

      id = R.id.bottomTransView;
      ComposeView bottomTransView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTransView == null) {
        break missingId;
      }

      id = R.id.calendarLayout;
      CalendarLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.contentLy;
      CalendarLinearLayout contentLy = ViewBindings.findChildViewById(rootView, id);
      if (contentLy == null) {
        break missingId;
      }

      id = R.id.expandCv;
      ComposeView expandCv = ViewBindings.findChildViewById(rootView, id);
      if (expandCv == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      ComposeView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of a different type throws ClassCastException
      // only after all nine lookups have passed.
      return new ActivityCalendarTransBinding((ConstraintLayout) rootView, addTransIv,
          bottomHeaderView, bottomTransView, calendarLayout, calendarView, contentLy, expandCv,
          nestedScrollView, toolbarView);
    }
    // For example, if only toolbarView is missing, the first eight lookups succeed, id is left at
    // R.id.toolbarView, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
