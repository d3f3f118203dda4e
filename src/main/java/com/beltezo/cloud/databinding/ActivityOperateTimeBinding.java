/*
 * Wraps the view tree inflated from R.layout.activity_operate_time and exposes each identified
 * child as a typed final field. Callers enter through inflate, which inflates the layout and hands
 * the root to bind, or call bind directly with a tree built elsewhere. bind looks up all
 * thirty-four child ids in a fixed order and calls the constructor only once every one is found.
 * The object keeps no state beyond these view references.
 */
package com.beltezo.cloud.databinding;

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

import com.beltezo.cloud.R;
import com.beltezo.widget.OperationSpaceView;
import com.ixterio.ui.btn.SuiMainButton;

/**
 * Implements ViewBinding so it can be handled generically, while getRoot narrows the return type
 * to FrameLayout.
 */
public final class ActivityOperateTimeBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts the view it receives to FrameLayout, so the layout's top element
   * must be a FrameLayout or a subclass.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Looked up by R.id.all_time. The generic findChildViewById result is cast to LinearLayout when
   * bind assigns it, so a view of another type under that id throws ClassCastException there
   * rather than the missing-view exception; the same holds for every typed field below.
   */
  @NonNull
  public final LinearLayout allTime;

  @NonNull
  public final ImageView allTimeIv;

  @NonNull
  public final TextView allTimeTv1;

  @NonNull
  public final TextView allTimeTv2;

  /**
   * Typed as the library button class, so the layout must declare confirm_time on a SuiMainButton
   * or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final SuiMainButton confirmTime;

  @NonNull
  public final ImageView currentYearIv;

  @NonNull
  public final LinearLayout currentYearLl;

  @NonNull
  public final TextView currentYearTv1;

  @NonNull
  public final TextView currentYearTv2;

  @NonNull
  public final LinearLayout customDayLl;

  @NonNull
  public final ImageView customIv;

  @NonNull
  public final LinearLayout customTimeEndLl;

  @NonNull
  public final TextView customTimeEndTv1;

  @NonNull
  public final TextView customTimeEndTv2;

  @NonNull
  public final LinearLayout customTimeStartLl;

  @NonNull
  public final TextView customTimeStartTv1;

  @NonNull
  public final TextView customTimeStartTv2;

  @NonNull
  public final TextView customTv1;

  @NonNull
  public final LinearLayout customsTimeLl;

  @NonNull
  public final ImageView lastMonthIv;

  @NonNull
  public final LinearLayout lastMonthLl;

  @NonNull
  public final TextView lastMonthTv1;

  @NonNull
  public final TextView lastMonthTv2;

  @NonNull
  public final ImageView lastYearIv;

  @NonNull
  public final LinearLayout lastYearLl;

  @NonNull
  public final TextView lastYearTv1;

  @NonNull
  public final TextView lastYearTv2;

  @NonNull
  public final ImageView loadingIv;

  /**
   * Custom widget type from a separate package; the same type rule applies to operation_space_view
   * as to confirm_time.
   */
  @NonNull
  public final OperationSpaceView operationSpaceView;

  @NonNull
  public final LinearLayout selectTimeLl;

  @NonNull
  public final LinearLayout upToDate;

  @NonNull
  public final ImageView upToDateIv;

  @NonNull
  public final TextView upToDateTv1;

  @NonNull
  public final TextView upToDateTv2;

  public ActivityOperateTimeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout allTime, @NonNull ImageView allTimeIv,
      @NonNull TextView allTimeTv1, @NonNull TextView allTimeTv2,
      @NonNull SuiMainButton confirmTime, @NonNull ImageView currentYearIv,
      @NonNull LinearLayout currentYearLl, @NonNull TextView currentYearTv1,
      @NonNull TextView currentYearTv2, @NonNull LinearLayout customDayLl,
      @NonNull ImageView customIv, @NonNull LinearLayout customTimeEndLl,
      @NonNull TextView customTimeEndTv1, @NonNull TextView customTimeEndTv2,
      @NonNull LinearLayout customTimeStartLl, @NonNull TextView customTimeStartTv1,
      @NonNull TextView customTimeStartTv2, @NonNull TextView customTv1,
      @NonNull LinearLayout customsTimeLl, @NonNull ImageView lastMonthIv,
      @NonNull LinearLayout lastMonthLl, @NonNull TextView lastMonthTv1,
      @NonNull TextView lastMonthTv2, @NonNull ImageView lastYearIv,
      @NonNull LinearLayout lastYearLl, @NonNull TextView lastYearTv1,
      @NonNull TextView lastYearTv2, @NonNull ImageView loadingIv,
      @NonNull OperationSpaceView operationSpaceView, @NonNull LinearLayout selectTimeLl,
      @NonNull LinearLayout upToDate, @NonNull ImageView upToDateIv,
      @NonNull TextView upToDateTv1, @NonNull TextView upToDateTv2) {
    this.rootView = rootView;
    this.allTime = allTime;
    this.allTimeIv = allTimeIv;
    this.allTimeTv1 = allTimeTv1;
    this.allTimeTv2 = allTimeTv2;
    this.confirmTime = confirmTime;
    this.currentYearIv = currentYearIv;
    this.currentYearLl = currentYearLl;
    this.currentYearTv1 = currentYearTv1;
    this.currentYearTv2 = currentYearTv2;
    this.customDayLl = customDayLl;
    this.customIv = customIv;
    this.customTimeEndLl = customTimeEndLl;
    this.customTimeEndTv1 = customTimeEndTv1;
    this.customTimeEndTv2 = customTimeEndTv2;
    this.customTimeStartLl = customTimeStartLl;
    this.customTimeStartTv1 = customTimeStartTv1;
    this.customTimeStartTv2 = customTimeStartTv2;
    this.customTv1 = customTv1;
    this.customsTimeLl = customsTimeLl;
    this.lastMonthIv = lastMonthIv;
    this.lastMonthLl = lastMonthLl;
    this.lastMonthTv1 = lastMonthTv1;
    this.lastMonthTv2 = lastMonthTv2;
    this.lastYearIv = lastYearIv;
    this.lastYearLl = lastYearLl;
    this.lastYearTv1 = lastYearTv1;
    this.lastYearTv2 = lastYearTv2;
    this.loadingIv = loadingIv;
    this.operationSpaceView = operationSpaceView;
    this.selectTimeLl = selectTimeLl;
    this.upToDate = upToDate;
    this.upToDateIv = upToDateIv;
    this.upToDateTv1 = upToDateTv1;
    this.upToDateTv2 = upToDateTv2;
  }

  /**
   * Covariant override of ViewBinding.getRoot, so the root can be used as a FrameLayout without a
   * cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the XML root's layout_ attributes are not resolved against a
   * container and nothing is attached.
   */
  @NonNull
  public static ActivityOperateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOperateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater, so the returned view is the layout's own root rather than
    // parent; parent is still used to build that root's layout params.
    View root = inflater.inflate(R.layout.activity_operate_time, parent, false);
    // A caller passing true must also pass a non-null parent, since addView is invoked on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both attach modes end in bind, so freshly inflated trees and externally supplied trees go
    // through the same checks.
    return bind(root);
  }

  /**
   * Takes a tree already inflated from this layout; rootView must be its FrameLayout root, because
   * the lookups search beneath it.
   */
  @NonNull
  public static ActivityOperateTimeBinding bind(@NonNull View rootView) {
    // On the first missing child view, falls through to throw with its resource name.
    int id;
    // The labelled block gives every failure a single exit. Each break leaves id set to the lookup
    // that just failed, and reaching the return inside the block means every lookup succeeded.
    missingId: {
      // Lookups run in the order written, so if several ids are missing only the earliest is
      // reported. For example, with both all_time_iv and loading_iv absent, the message names
      // all_time_iv.
      id = R.id.all_time;
      LinearLayout allTime = ViewBindings.findChildViewById(rootView, id);
      if (allTime == null) {
        break missingId;
      }

      id = R.id.all_time_iv;
      ImageView allTimeIv = ViewBindings.findChildViewById(rootView, id);
      if (allTimeIv == null) {
        break missingId;
      }

      id = R.id.all_time_tv1;
      TextView allTimeTv1 = ViewBindings.findChildViewById(rootView, id);
      if (allTimeTv1 == null) {
        break missingId;
      }

      id = R.id.all_time_tv2;
      TextView allTimeTv2 = ViewBindings.findChildViewById(rootView, id);
      if (allTimeTv2 == null) {
        break missingId;
      }

      // Same pattern as the other lookups, but the assignment target is SuiMainButton, so a plain
      // Button under this id fails with ClassCastException on this line.
      id = R.id.confirm_time;
      SuiMainButton confirmTime = ViewBindings.findChildViewById(rootView, id);
      if (confirmTime == null) {
        break missingId;
      }

      id = R.id.current_year_iv;
      ImageView currentYearIv = ViewBindings.findChildViewById(rootView, id);
      if (currentYearIv == null) {
        break missingId;
      }

      id = R.id.current_year_ll;
      LinearLayout currentYearLl = ViewBindings.findChildViewById(rootView, id);
      if (currentYearLl == null) {
        break missingId;
      }

      id = R.id.current_year_tv1;
      TextView currentYearTv1 = ViewBindings.findChildViewById(rootView, id);
      if (currentYearTv1 == null) {
        break missingId;
      }

      id = R.id.current_year_tv2;
      TextView currentYearTv2 = ViewBindings.findChildViewById(rootView, id);
      if (currentYearTv2 == null) {
        break missingId;
      }

      id = R.id.custom_day_ll;
      LinearLayout customDayLl = ViewBindings.findChildViewById(rootView, id);
      if (customDayLl == null) {
        break missingId;
      }

      id = R.id.custom_iv;
      ImageView customIv = ViewBindings.findChildViewById(rootView, id);
      if (customIv == null) {
        break missingId;
      }

      id = R.id.custom_time_end_ll;
      LinearLayout customTimeEndLl = ViewBindings.findChildViewById(rootView, id);
      if (customTimeEndLl == null) {
        break missingId;
      }

      id = R.id.custom_time_end_tv1;
      TextView customTimeEndTv1 = ViewBindings.findChildViewById(rootView, id);
      if (customTimeEndTv1 == null) {
        break missingId;
      }

      id = R.id.custom_time_end_tv2;
      TextView customTimeEndTv2 = ViewBindings.findChildViewById(rootView, id);
      if (customTimeEndTv2 == null) {
        break missingId;
      }

      id = R.id.custom_time_start_ll;
      LinearLayout customTimeStartLl = ViewBindings.findChildViewById(rootView, id);
      if (customTimeStartLl == null) {
        break missingId;
      }

      id = R.id.custom_time_start_tv1;
      TextView customTimeStartTv1 = ViewBindings.findChildViewById(rootView, id);
      if (customTimeStartTv1 == null) {
        break missingId;
      }

      id = R.id.custom_time_start_tv2;
      TextView customTimeStartTv2 = ViewBindings.findChildViewById(rootView, id);
      if (customTimeStartTv2 == null) {
        break missingId;
      }

      id = R.id.custom_tv1;
      TextView customTv1 = ViewBindings.findChildViewById(rootView, id);
      if (customTv1 == null) {
        break missingId;
      }

      id = R.id.customs_time_ll;
      LinearLayout customsTimeLl = ViewBindings.findChildViewById(rootView, id);
      if (customsTimeLl == null) {
        break missingId;
      }

      id = R.id.last_month_iv;
      ImageView lastMonthIv = ViewBindings.findChildViewById(rootView, id);
      if (lastMonthIv == null) {
        break missingId;
      }

      id = R.id.last_month_ll;
      LinearLayout lastMonthLl = ViewBindings.findChildViewById(rootView, id);
      if (lastMonthLl == null) {
        break missingId;
      }

      id = R.id.last_month_tv1;
      TextView lastMonthTv1 = ViewBindings.findChildViewById(rootView, id);
      if (lastMonthTv1 == null) {
        break missingId;
      }

      id = R.id.last_month_tv2;
      TextView lastMonthTv2 = ViewBindings.findChildViewById(rootView, id);
      if (lastMonthTv2 == null) {
        break missingId;
      }

      id = R.id.last_year_iv;
      ImageView lastYearIv = ViewBindings.findChildViewById(rootView, id);
      if (lastYearIv == null) {
        break missingId;
      }

      id = R.id.last_year_ll;
      LinearLayout lastYearLl = ViewBindings.findChildViewById(rootView, id);
      if (lastYearLl == null) {
        break missingId;
      }

      id = R.id.last_year_tv1;
      TextView lastYearTv1 = ViewBindings.findChildViewById(rootView, id);
      if (lastYearTv1 == null) {
        break missingId;
      }

      id = R.id.last_year_tv2;
      TextView lastYearTv2 = ViewBindings.findChildViewById(rootView, id);
      if (lastYearTv2 == null) {
        break missingId;
      }

      id = R.id.loading_iv;
      ImageView loadingIv = ViewBindings.findChildViewById(rootView, id);
      if (loadingIv == null) {
        break missingId;
      }

      // The result is assigned to OperationSpaceView, so this line needs that exact custom class
      // or a subclass in the layout.
      id = R.id.operation_space_view;
      OperationSpaceView operationSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (operationSpaceView == null) {
        break missingId;
      }

      id = R.id.select_time_ll;
      LinearLayout selectTimeLl = ViewBindings.findChildViewById(rootView, id);
      if (selectTimeLl == null) {
        break missingId;
      }

      id = R.id.up_to_date;
      LinearLayout upToDate = ViewBindings.findChildViewById(rootView, id);
      if (upToDate == null) {
        break missingId;
      }

      id = R.id.up_to_date_iv;
      ImageView upToDateIv = ViewBindings.findChildViewById(rootView, id);
      if (upToDateIv == null) {
        break missingId;
      }

      id = R.id.up_to_date_tv1;
      TextView upToDateTv1 = ViewBindings.findChildViewById(rootView, id);
      if (upToDateTv1 == null) {
        break missingId;
      }

      id = R.id.up_to_date_tv2;
      TextView upToDateTv2 = ViewBindings.findChildViewById(rootView, id);
      if (upToDateTv2 == null) {
        break missingId;
      }

      // Reached only after all thirty-four lookups returned non-null. The FrameLayout cast throws
      // ClassCastException if rootView is another view type.
      return new ActivityOperateTimeBinding((FrameLayout) rootView, allTime, allTimeIv,
          allTimeTv1, allTimeTv2, confirmTime, currentYearIv, currentYearLl, currentYearTv1,
          currentYearTv2, customDayLl, customIv, customTimeEndLl, customTimeEndTv1,
          customTimeEndTv2, customTimeStartLl, customTimeStartTv1, customTimeStartTv2, customTv1,
          customsTimeLl, lastMonthIv, lastMonthLl, lastMonthTv1, lastMonthTv2, lastYearIv,
          lastYearLl, lastYearTv1, lastYearTv2, loadingIv, operationSpaceView, selectTimeLl,
          upToDate, upToDateIv, upToDateTv1, upToDateTv2);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the missing view. It throws Resources.NotFoundException if these resources do not know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a mismatch between layout and binding fail at bind time instead of at
    // the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
