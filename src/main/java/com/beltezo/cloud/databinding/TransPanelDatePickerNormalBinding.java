/*
 * Maps an already inflated date picker panel, rooted in a LinearLayout, onto sixteen final child
 * view fields. The class itself never inflates, so instances come only from bind or the public
 * constructor. By type, the views are a date block with two month-stepping icons, a month-year
 * label and a RecyclerView of dates, and a time block with a Switch and a
 * PaneTimeWheelNormalPicker, along with a header row, an indicator icon and dividers. bind
 * resolves every id in one fixed order and fails on the first absent view with a
 * NullPointerException naming it, so each field of a built instance is non-null.
 */
package com.beltezo.cloud.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.cloud.ui.widget.transpanel.widget.PaneTimeWheelNormalPicker;

public final class TransPanelDatePickerNormalBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ConstraintLayout dateCl;

  @NonNull
  public final TextView dateContentTv;

  @NonNull
  public final LinearLayout dateExpandLl;

  @NonNull
  public final ImageView dateMonthDecreaseIv;

  @NonNull
  public final ImageView dateMonthIncreaseIv;

  @NonNull
  public final TextView dateMonthYearTv;

  /**
   * Found by id only; bind sets no adapter, so filling the date list is left to the caller.
   */
  @NonNull
  public final RecyclerView dateRv;

  @NonNull
  public final ConstraintLayout timeCl;

  @NonNull
  public final LinearLayout timeExpandLl;

  @NonNull
  public final PaneTimeWheelNormalPicker timeExpandPicker;

  @NonNull
  public final TextView timePanelTv;

  /**
   * A platform android.widget.Switch; findChildViewById's generic result is cast to this type at
   * assignment, so the layout must declare this exact class or a ClassCastException follows.
   */
  @NonNull
  public final Switch timeSwitchSw;

  @NonNull
  public final ConstraintLayout transPanelDateHeaderLl;

  @NonNull
  public final ImageView transPanelForwardIndicator;

  @NonNull
  public final View transPanelTimeDividerView;

  /**
   * Public and unchecked, so a caller building an instance directly must supply every view itself,
   * unlike bind.
   */
  public TransPanelDatePickerNormalBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomLine, @NonNull ConstraintLayout dateCl,
      @NonNull TextView dateContentTv, @NonNull LinearLayout dateExpandLl,
      @NonNull ImageView dateMonthDecreaseIv, @NonNull ImageView dateMonthIncreaseIv,
      @NonNull TextView dateMonthYearTv, @NonNull RecyclerView dateRv,
      @NonNull ConstraintLayout timeCl, @NonNull LinearLayout timeExpandLl,
      @NonNull PaneTimeWheelNormalPicker timeExpandPicker, @NonNull TextView timePanelTv,
      @NonNull Switch timeSwitchSw, @NonNull ConstraintLayout transPanelDateHeaderLl,
      @NonNull ImageView transPanelForwardIndicator, @NonNull View transPanelTimeDividerView) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.dateCl = dateCl;
    this.dateContentTv = dateContentTv;
    this.dateExpandLl = dateExpandLl;
    this.dateMonthDecreaseIv = dateMonthDecreaseIv;
    this.dateMonthIncreaseIv = dateMonthIncreaseIv;
    this.dateMonthYearTv = dateMonthYearTv;
    this.dateRv = dateRv;
    this.timeCl = timeCl;
    this.timeExpandLl = timeExpandLl;
    this.timeExpandPicker = timeExpandPicker;
    this.timePanelTv = timePanelTv;
    this.timeSwitchSw = timeSwitchSw;
    this.transPanelDateHeaderLl = transPanelDateHeaderLl;
    this.transPanelForwardIndicator = transPanelForwardIndicator;
    this.transPanelTimeDividerView = transPanelTimeDividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout with all sixteen ids among its descendants; the root's own id
   * is never searched.
   */
  @NonNull
  public static TransPanelDatePickerNormalBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // A failed lookup breaks out with id left on that view, so only the first absent view in this
    // order is ever reported.
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.dateCl;
      ConstraintLayout dateCl = ViewBindings.findChildViewById(rootView, id);
      if (dateCl == null) {
        break missingId;
      }

      id = R.id.dateContentTv;
      TextView dateContentTv = ViewBindings.findChildViewById(rootView, id);
      if (dateContentTv == null) {
        break missingId;
      }

      id = R.id.dateExpandLl;
      LinearLayout dateExpandLl = ViewBindings.findChildViewById(rootView, id);
      if (dateExpandLl == null) {
        break missingId;
      }

      id = R.id.dateMonthDecreaseIv;
      ImageView dateMonthDecreaseIv = ViewBindings.findChildViewById(rootView, id);
      if (dateMonthDecreaseIv == null) {
        break missingId;
      }

      id = R.id.dateMonthIncreaseIv;
      ImageView dateMonthIncreaseIv = ViewBindings.findChildViewById(rootView, id);
      if (dateMonthIncreaseIv == null) {
        break missingId;
      }

      id = R.id.dateMonthYearTv;
      TextView dateMonthYearTv = ViewBindings.findChildViewById(rootView, id);
      if (dateMonthYearTv == null) {
        break missingId;
      }

      id = R.id.dateRv;
      RecyclerView dateRv = ViewBindings.findChildViewById(rootView, id);
      if (dateRv == null) {
        break missingId;
      }

      id = R.id.timeCl;
      ConstraintLayout timeCl = ViewBindings.findChildViewById(rootView, id);
      if (timeCl == null) {
        break missingId;
      }

      id = R.id.timeExpandLl;
      LinearLayout timeExpandLl = ViewBindings.findChildViewById(rootView, id);
      if (timeExpandLl == null) {
        break missingId;
      }

      id = R.id.timeExpandPicker;
      PaneTimeWheelNormalPicker timeExpandPicker = ViewBindings.findChildViewById(rootView, id);
      if (timeExpandPicker == null) {
        break missingId;
      }

      id = R.id.timePanelTv;
      TextView timePanelTv = ViewBindings.findChildViewById(rootView, id);
      if (timePanelTv == null) {
        break missingId;
      }

      id = R.id.timeSwitchSw;
      Switch timeSwitchSw = ViewBindings.findChildViewById(rootView, id);
      if (timeSwitchSw == null) {
        break missingId;
      }

      // From here on the three ids are snake_case in the layout while the fields are camelCase, so
      // a search for the field name will not find these ids.
      id = R.id.trans_panel_date_header_ll;
      ConstraintLayout transPanelDateHeaderLl = ViewBindings.findChildViewById(rootView, id);
      if (transPanelDateHeaderLl == null) {
        break missingId;
      }

      id = R.id.trans_panel_forward_indicator;
      ImageView transPanelForwardIndicator = ViewBindings.findChildViewById(rootView, id);
      if (transPanelForwardIndicator == null) {
        break missingId;
      }

      id = R.id.trans_panel_time_divider_view;
      View transPanelTimeDividerView = ViewBindings.findChildViewById(rootView, id);
      if (transPanelTimeDividerView == null) {
        break missingId;
      }

      // All sixteen lookups succeeded; casting the root throws ClassCastException if the layout's
      // root is not a LinearLayout.
      return new TransPanelDatePickerNormalBinding((LinearLayout) rootView, bottomLine, dateCl,
          dateContentTv, dateExpandLl, dateMonthDecreaseIv, dateMonthIncreaseIv, dateMonthYearTv,
          dateRv, timeCl, timeExpandLl, timeExpandPicker, timePanelTv, timeSwitchSw,
          transPanelDateHeaderLl, transPanelForwardIndicator, transPanelTimeDividerView);
    }
    // The message uses id as last set, e.g. a missing dateRv reports a name ending in id/dateRv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
