/*
 * Holds typed references to the views of the activity_data_export layout, so callers can reach
 * them without repeated lookups. The factory c hands off to d. d inflates the layout, attaches it
 * to a parent if asked, and passes the inflated tree to a. a finds each required child by ID in a
 * fixed order and builds the binding from the results. The first view that cannot be found stops
 * the lookups and becomes a NullPointerException naming that resource, so a binding exists only
 * when all its views were found.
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

public final class ActivityDataExportBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; it is the same object that a received as
   * rootView.
   */
  @NonNull
  public final FrameLayout rootLayout;

  /**
   * Found under the ID confirm_time, like every field below it; each field name is the camel-case
   * form of its ID.
   */
  @NonNull
  public final SuiMainButton confirmTime;

  /**
   * The current month, current year, last month and last year options each come as an ImageView, a
   * LinearLayout and two TextViews, bound from IDs that follow one naming pattern.
   */
  @NonNull
  public final ImageView currentMonthIv;

  @NonNull
  public final LinearLayout currentMonthLl;

  @NonNull
  public final TextView currentMonthTv1;

  @NonNull
  public final TextView currentMonthTv2;

  @NonNull
  public final ImageView currentYearIv;

  @NonNull
  public final LinearLayout currentYearLl;

  @NonNull
  public final TextView currentYearTv1;

  @NonNull
  public final TextView currentYearTv2;

  /**
   * The custom-range views come next: a container, an image and one label, then a start group and
   * an end group, each with its own LinearLayout and two TextViews.
   */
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
   * Typed as the project's own OperationSpaceView, so the view under operation_space_view must be
   * that class or a subclass of it.
   */
  @NonNull
  public final OperationSpaceView operationSpaceView;

  @NonNull
  public final LinearLayout selectTimeLl;

  public ActivityDataExportBinding(@NonNull FrameLayout rootLayout,
      @NonNull SuiMainButton confirmTime, @NonNull ImageView currentMonthIv,
      @NonNull LinearLayout currentMonthLl, @NonNull TextView currentMonthTv1,
      @NonNull TextView currentMonthTv2, @NonNull ImageView currentYearIv,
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
      @NonNull OperationSpaceView operationSpaceView, @NonNull LinearLayout selectTimeLl) {
    this.rootLayout = rootLayout;
    this.confirmTime = confirmTime;
    this.currentMonthIv = currentMonthIv;
    this.currentMonthLl = currentMonthLl;
    this.currentMonthTv1 = currentMonthTv1;
    this.currentMonthTv2 = currentMonthTv2;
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
  }

  /**
   * The return type is narrowed to FrameLayout, which a covariant override of ViewBinding.getRoot
   * allows, so callers get the concrete type without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and no attaching, so the XML root's layout params are not resolved
   * against any parent; the caller must still put getRoot() into a hierarchy, for example with
   * setContentView.
   */
  @NonNull
  public static ActivityDataExportBinding c(@NonNull LayoutInflater inflater) {
    return d(inflater, null, false);
  }

  /**
   * parent, when given, is used only to build the root's layout params; attaching happens in a
   * separate step.
   */
  @NonNull
  public static ActivityDataExportBinding d(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root, not the parent
    // it would return when attaching, and a receives the right view.
    View root = inflater.inflate(R.layout.activity_data_export, parent, false);
    // parent may be null only when attachToParent is false; passing true with a null parent throws
    // NullPointerException on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return a(root);
  }

  /**
   * Also works on a view that is already inflated, as long as it is a FrameLayout that holds all
   * 30 child IDs looked up below.
   */
  @NonNull
  public static ActivityDataExportBinding a(@NonNull View rootView) {
    // Holds the ID being looked up at each step, so after a break it still names the first view
    // that was not found.
    int id;
    // Any break from this labeled block jumps past the return to the error path at the end, which
    // keeps the 30 lookups flat instead of nested.
    missingId: {
      id = R.id.confirm_time;
      // findChildViewById searches the descendants of rootView and yields null if the ID is
      // absent; because the result is generic, a view of the wrong class fails here with
      // ClassCastException, not through the null path.
      SuiMainButton confirmTime = ViewBindings.findChildViewById(rootView, id);
      if (confirmTime == null) {
        break missingId;
      }

      // The order of the lookups decides which ID is reported when several are missing; for
      // example, if both current_month_iv and last_year_tv2 are absent, only current_month_iv is
      // named.
      id = R.id.current_month_iv;
      ImageView currentMonthIv = ViewBindings.findChildViewById(rootView, id);
      if (currentMonthIv == null) {
        break missingId;
      }

      id = R.id.current_month_ll;
      LinearLayout currentMonthLl = ViewBindings.findChildViewById(rootView, id);
      if (currentMonthLl == null) {
        break missingId;
      }

      id = R.id.current_month_tv1;
      TextView currentMonthTv1 = ViewBindings.findChildViewById(rootView, id);
      if (currentMonthTv1 == null) {
        break missingId;
      }

      id = R.id.current_month_tv2;
      TextView currentMonthTv2 = ViewBindings.findChildViewById(rootView, id);
      if (currentMonthTv2 == null) {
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

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the
      // layout's root is not a FrameLayout.
      return new ActivityDataExportBinding((FrameLayout) rootView, confirmTime, currentMonthIv,
          currentMonthLl, currentMonthTv1, currentMonthTv2, currentYearIv, currentYearLl,
          currentYearTv1, currentYearTv2, customDayLl, customIv, customTimeEndLl, customTimeEndTv1,
          customTimeEndTv2, customTimeStartLl, customTimeStartTv1, customTimeStartTv2, customTv1,
          customsTimeLl, lastMonthIv, lastMonthLl, lastMonthTv1, lastMonthTv2, lastYearIv,
          lastYearLl, lastYearTv1, lastYearTv2, loadingIv, operationSpaceView, selectTimeLl);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, such as one ending in
    // :id/confirm_time for the first lookup, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means no caller ever gets a binding that is only
    // partly filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
