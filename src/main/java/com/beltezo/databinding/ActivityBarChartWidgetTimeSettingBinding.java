/*
 * Wraps the views of the activity_bar_chart_widget_time_setting layout in typed final fields so
 * callers can reach them without their own lookups. inflate builds the view tree from the layout
 * and hands its root to bind. bind looks up twenty-two child views by id in a fixed order and
 * passes them all to the constructor. If any lookup comes back null, bind stops at that view and
 * throws a NullPointerException naming its resource, so a binding returned by bind has every field
 * set. The root is cast to FrameLayout, so the layout's top element must be a FrameLayout.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.v12.GenericCheckCell;
import com.beltezo.widget.v12.GenericSwitchCell;
import com.beltezo.widget.wheelview.NewWheelDatePicker;

public final class ActivityBarChartWidgetTimeSettingBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind fills it by casting the view it was given, and getRoot returns
   * it unchanged.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Filled from the view with id all_time. The field adds a Cell suffix that neither the id nor
   * the constructor parameter has, and the four current... fields below do the same.
   */
  @NonNull
  public final GenericCheckCell allTimeCell;

  @NonNull
  public final GenericCheckCell currentMonthCell;

  @NonNull
  public final GenericCheckCell currentQuarterCell;

  @NonNull
  public final GenericCheckCell currentWeekCell;

  @NonNull
  public final GenericCheckCell currentYearCell;

  /**
   * Filled from id custom_time, whose constructor parameter is named customTime. It is the only
   * GenericSwitchCell here, while the cells above and today are GenericCheckCell.
   */
  @NonNull
  public final GenericSwitchCell customTimeSwitch;

  @NonNull
  public final TextView dateChooseCustomItemBeginArrowTv;

  @NonNull
  public final TextView dateChooseCustomItemEndArrowTv;

  /**
   * Filled from id date_picker as the project's NewWheelDatePicker. The lookup in bind is generic,
   * so a view of another class under that id fails with ClassCastException at the assignment, not
   * with the missing-view error.
   */
  @NonNull
  public final NewWheelDatePicker datePicker;

  @NonNull
  public final LinearLayout datePickerContainerLy;

  @NonNull
  public final LinearLayout endTimeLy;

  @NonNull
  public final TextView endTimeTitleTv;

  @NonNull
  public final TextView endTimeTv;

  @NonNull
  public final Button okBtn;

  /**
   * Found as a child under id scroll_view, so it is a separate view from rootView rather than the
   * root itself.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout startEndTimeLy;

  @NonNull
  public final LinearLayout startTimeLy;

  @NonNull
  public final TextView startTimeTitleTv;

  @NonNull
  public final TextView startTimeTv;

  @NonNull
  public final Button tabTimeEndBtn;

  @NonNull
  public final Button tabTimeStartBtn;

  /**
   * Filled from id today. It is the last lookup in bind, so it is only checked once all twenty-one
   * earlier views were found.
   */
  @NonNull
  public final GenericCheckCell today;

  public ActivityBarChartWidgetTimeSettingBinding(@NonNull FrameLayout rootView,
      @NonNull GenericCheckCell allTime, @NonNull GenericCheckCell currentMonth,
      @NonNull GenericCheckCell currentQuarter, @NonNull GenericCheckCell currentWeek,
      @NonNull GenericCheckCell currentYear, @NonNull GenericSwitchCell customTime,
      @NonNull TextView dateChooseCustomItemBeginArrowTv,
      @NonNull TextView dateChooseCustomItemEndArrowTv, @NonNull NewWheelDatePicker datePicker,
      @NonNull LinearLayout datePickerContainerLy, @NonNull LinearLayout endTimeLy,
      @NonNull TextView endTimeTitleTv, @NonNull TextView endTimeTv, @NonNull Button okBtn,
      @NonNull ScrollView scrollView, @NonNull LinearLayout startEndTimeLy,
      @NonNull LinearLayout startTimeLy, @NonNull TextView startTimeTitleTv,
      @NonNull TextView startTimeTv, @NonNull Button tabTimeEndBtn, @NonNull Button tabTimeStartBtn,
      @NonNull GenericCheckCell today) {
    this.rootView = rootView;
    this.allTimeCell = allTime;
    this.currentMonthCell = currentMonth;
    this.currentQuarterCell = currentQuarter;
    this.currentWeekCell = currentWeek;
    this.currentYearCell = currentYear;
    this.customTimeSwitch = customTime;
    this.dateChooseCustomItemBeginArrowTv = dateChooseCustomItemBeginArrowTv;
    this.dateChooseCustomItemEndArrowTv = dateChooseCustomItemEndArrowTv;
    this.datePicker = datePicker;
    this.datePickerContainerLy = datePickerContainerLy;
    this.endTimeLy = endTimeLy;
    this.endTimeTitleTv = endTimeTitleTv;
    this.endTimeTv = endTimeTv;
    this.okBtn = okBtn;
    this.scrollView = scrollView;
    this.startEndTimeLy = startEndTimeLy;
    this.startTimeLy = startTimeLy;
    this.startTimeTitleTv = startTimeTitleTv;
    this.startTimeTv = startTimeTv;
    this.tabTimeEndBtn = tabTimeEndBtn;
    this.tabTimeStartBtn = tabTimeStartBtn;
    this.today = today;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returned as FrameLayout rather than View, so callers can use the root as a FrameLayout
    // without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityBarChartWidgetTimeSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the layout params declared on the root element are not applied, and the
    // root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarChartWidgetTimeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root. The parent is still used to build
    // the root's layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_bar_chart_widget_time_setting, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarChartWidgetTimeSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Before every lookup, id is set to the id being sought, so after a break it still holds the
    // one that failed. For example, if all_time is found but current_month is not, the second
    // check breaks with id equal to R.id.current_month, and no later view is looked up.
    missingId: {
      id = R.id.all_time;
      GenericCheckCell allTime = ViewBindings.findChildViewById(rootView, id);
      if (allTime == null) {
        break missingId;
      }

      id = R.id.current_month;
      GenericCheckCell currentMonth = ViewBindings.findChildViewById(rootView, id);
      if (currentMonth == null) {
        break missingId;
      }

      id = R.id.current_quarter;
      GenericCheckCell currentQuarter = ViewBindings.findChildViewById(rootView, id);
      if (currentQuarter == null) {
        break missingId;
      }

      id = R.id.current_week;
      GenericCheckCell currentWeek = ViewBindings.findChildViewById(rootView, id);
      if (currentWeek == null) {
        break missingId;
      }

      id = R.id.current_year;
      GenericCheckCell currentYear = ViewBindings.findChildViewById(rootView, id);
      if (currentYear == null) {
        break missingId;
      }

      id = R.id.custom_time;
      GenericSwitchCell customTime = ViewBindings.findChildViewById(rootView, id);
      if (customTime == null) {
        break missingId;
      }

      id = R.id.date_choose_custom_item_begin_arrow_tv;
      TextView dateChooseCustomItemBeginArrowTv = ViewBindings.findChildViewById(rootView, id);
      if (dateChooseCustomItemBeginArrowTv == null) {
        break missingId;
      }

      id = R.id.date_choose_custom_item_end_arrow_tv;
      TextView dateChooseCustomItemEndArrowTv = ViewBindings.findChildViewById(rootView, id);
      if (dateChooseCustomItemEndArrowTv == null) {
        break missingId;
      }

      id = R.id.date_picker;
      NewWheelDatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.date_picker_container_ly;
      LinearLayout datePickerContainerLy = ViewBindings.findChildViewById(rootView, id);
      if (datePickerContainerLy == null) {
        break missingId;
      }

      id = R.id.end_time_ly;
      LinearLayout endTimeLy = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLy == null) {
        break missingId;
      }

      id = R.id.end_time_title_tv;
      TextView endTimeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTitleTv == null) {
        break missingId;
      }

      id = R.id.end_time_tv;
      TextView endTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTv == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.start_end_time_ly;
      LinearLayout startEndTimeLy = ViewBindings.findChildViewById(rootView, id);
      if (startEndTimeLy == null) {
        break missingId;
      }

      id = R.id.start_time_ly;
      LinearLayout startTimeLy = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLy == null) {
        break missingId;
      }

      id = R.id.start_time_title_tv;
      TextView startTimeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTitleTv == null) {
        break missingId;
      }

      id = R.id.start_time_tv;
      TextView startTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTv == null) {
        break missingId;
      }

      id = R.id.tab_time_end_btn;
      Button tabTimeEndBtn = ViewBindings.findChildViewById(rootView, id);
      if (tabTimeEndBtn == null) {
        break missingId;
      }

      id = R.id.tab_time_start_btn;
      Button tabTimeStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (tabTimeStartBtn == null) {
        break missingId;
      }

      id = R.id.today;
      GenericCheckCell today = ViewBindings.findChildViewById(rootView, id);
      if (today == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The cast throws ClassCastException
      // if the layout's root is not a FrameLayout.
      return new ActivityBarChartWidgetTimeSettingBinding((FrameLayout) rootView, allTime,
          currentMonth, currentQuarter, currentWeek, currentYear, customTime,
          dateChooseCustomItemBeginArrowTv, dateChooseCustomItemEndArrowTv, datePicker,
          datePickerContainerLy, endTimeLy, endTimeTitleTv, endTimeTv, okBtn, scrollView,
          startEndTimeLy, startTimeLy, startTimeTitleTv, startTimeTv, tabTimeEndBtn, tabTimeStartBtn,
          today);
    }
    // Turns the numeric id into its resource name in package:type/entry form, so the message ends
    // in something like id/current_month instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so only its message tells it apart from other null
    // errors.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
