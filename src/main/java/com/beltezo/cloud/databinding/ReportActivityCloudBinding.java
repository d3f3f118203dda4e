/*
 * Gives typed references to the root and 26 descendant views of the report_activity_cloud layout.
 * Callers either inflate the layout through one of the two inflate methods, both of which end in
 * bind, or pass an inflated root straight to bind. bind looks up every required view in a fixed
 * order and builds the binding only after all of them were found. The first absent view aborts the
 * call with an exception naming its resource ID. An instance keeps no other state, and its fields
 * never change after construction.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.AdWrapperView;
import com.beltezo.widget.AnimationPieChartForMymoneyV12;
import com.beltezo.widget.ReportListNavBarV12;

public final class ReportActivityCloudBinding implements ViewBinding {
  /**
   * The root itself, cast from the View given to bind; getRoot returns this same object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AdWrapperView adView;

  @NonNull
  public final TextView barTabTv;

  @NonNull
  public final AnimationPieChartForMymoneyV12 chartView;

  @NonNull
  public final ConstraintLayout containerListFl;

  @NonNull
  public final RelativeLayout containerPieChartFl;

  @NonNull
  public final TextView dateIntervalStrTv;

  @NonNull
  public final ImageView dateNextBtn;

  @NonNull
  public final ImageView datePreBtn;

  @NonNull
  public final View dialogViewBg;

  @NonNull
  public final ImageView indicatorIv;

  @NonNull
  public final FrameLayout listviewEmptyLl;

  @NonNull
  public final ImageView listviewScrollTipIv;

  /**
   * Holds the ViewStub as found at bind time; once a ViewStub is inflated it removes itself from
   * its parent, so this reference does not point at the inflated content.
   */
  @NonNull
  public final ViewStub netErrorStub;

  @NonNull
  public final TextView pieAmount;

  @NonNull
  public final ImageView pieArrow;

  @NonNull
  public final TextView pieCategory;

  @NonNull
  public final LinearLayout pieDetailInfo;

  @NonNull
  public final TextView pieEmptyTv;

  @NonNull
  public final TextView piePercent;

  @NonNull
  public final TextView pieTabTv;

  @NonNull
  public final RelativeLayout reportBottom;

  @NonNull
  public final CoordinatorLayout reportCl;

  @NonNull
  public final LinearLayout reportDateContainerLl;

  @NonNull
  public final RecyclerView reportLv;

  @NonNull
  public final ReportListNavBarV12 reportNb;

  @NonNull
  public final LinearLayout tabContainer;

  public ReportActivityCloudBinding(@NonNull RelativeLayout rootView, @NonNull AdWrapperView adView,
      @NonNull TextView barTabTv, @NonNull AnimationPieChartForMymoneyV12 chartView,
      @NonNull ConstraintLayout containerListFl, @NonNull RelativeLayout containerPieChartFl,
      @NonNull TextView dateIntervalStrTv, @NonNull ImageView dateNextBtn,
      @NonNull ImageView datePreBtn, @NonNull View dialogViewBg, @NonNull ImageView indicatorIv,
      @NonNull FrameLayout listviewEmptyLl, @NonNull ImageView listviewScrollTipIv,
      @NonNull ViewStub netErrorStub, @NonNull TextView pieAmount, @NonNull ImageView pieArrow,
      @NonNull TextView pieCategory, @NonNull LinearLayout pieDetailInfo,
      @NonNull TextView pieEmptyTv, @NonNull TextView piePercent, @NonNull TextView pieTabTv,
      @NonNull RelativeLayout reportBottom, @NonNull CoordinatorLayout reportCl,
      @NonNull LinearLayout reportDateContainerLl, @NonNull RecyclerView reportLv,
      @NonNull ReportListNavBarV12 reportNb, @NonNull LinearLayout tabContainer) {
    this.rootView = rootView;
    this.adView = adView;
    this.barTabTv = barTabTv;
    this.chartView = chartView;
    this.containerListFl = containerListFl;
    this.containerPieChartFl = containerPieChartFl;
    this.dateIntervalStrTv = dateIntervalStrTv;
    this.dateNextBtn = dateNextBtn;
    this.datePreBtn = datePreBtn;
    this.dialogViewBg = dialogViewBg;
    this.indicatorIv = indicatorIv;
    this.listviewEmptyLl = listviewEmptyLl;
    this.listviewScrollTipIv = listviewScrollTipIv;
    this.netErrorStub = netErrorStub;
    this.pieAmount = pieAmount;
    this.pieArrow = pieArrow;
    this.pieCategory = pieCategory;
    this.pieDetailInfo = pieDetailInfo;
    this.pieEmptyTv = pieEmptyTv;
    this.piePercent = piePercent;
    this.pieTabTv = pieTabTv;
    this.reportBottom = reportBottom;
    this.reportCl = reportCl;
    this.reportDateContainerLl = reportDateContainerLl;
    this.reportLv = reportLv;
    this.reportNb = reportNb;
    this.tabContainer = tabContainer;
  }

  /**
   * Returns the RelativeLayout root, which is the view to add to a window or set as content.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ReportActivityCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportActivityCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive the root's layout params
    // from parent while leaving the attach to the next step.
    View root = inflater.inflate(R.layout.report_activity_cloud, parent, false);
    // With attachToParent true the parent must not be null, because parent.addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ReportActivityCloudBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one exit: break jumps past the return to the
    // shared throw below, and only a run in which all lookups succeed reaches the constructor
    // call.
    missingId: {
      // id is set before each lookup so that after a break it still holds the ID that failed; e.g.
      // if adView and bar_tab_tv are found but chartView is not, id ends as R.id.chartView and
      // that name is reported.
      id = R.id.adView;
      // findChildViewById searches the root's descendants but not the root itself, and returns
      // null when rootView is not a ViewGroup, so a non-group root fails at this first check.
      AdWrapperView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.bar_tab_tv;
      TextView barTabTv = ViewBindings.findChildViewById(rootView, id);
      if (barTabTv == null) {
        break missingId;
      }

      id = R.id.chartView;
      AnimationPieChartForMymoneyV12 chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = R.id.container_list_fl;
      ConstraintLayout containerListFl = ViewBindings.findChildViewById(rootView, id);
      if (containerListFl == null) {
        break missingId;
      }

      id = R.id.container_pie_chart_fl;
      RelativeLayout containerPieChartFl = ViewBindings.findChildViewById(rootView, id);
      if (containerPieChartFl == null) {
        break missingId;
      }

      id = R.id.date_interval_str_tv;
      TextView dateIntervalStrTv = ViewBindings.findChildViewById(rootView, id);
      if (dateIntervalStrTv == null) {
        break missingId;
      }

      id = R.id.date_next_btn;
      ImageView dateNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (dateNextBtn == null) {
        break missingId;
      }

      id = R.id.date_pre_btn;
      ImageView datePreBtn = ViewBindings.findChildViewById(rootView, id);
      if (datePreBtn == null) {
        break missingId;
      }

      id = R.id.dialog_view_bg;
      View dialogViewBg = ViewBindings.findChildViewById(rootView, id);
      if (dialogViewBg == null) {
        break missingId;
      }

      id = R.id.indicator_iv;
      ImageView indicatorIv = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIv == null) {
        break missingId;
      }

      id = R.id.listview_empty_ll;
      FrameLayout listviewEmptyLl = ViewBindings.findChildViewById(rootView, id);
      if (listviewEmptyLl == null) {
        break missingId;
      }

      id = R.id.listview_scroll_tip_iv;
      ImageView listviewScrollTipIv = ViewBindings.findChildViewById(rootView, id);
      if (listviewScrollTipIv == null) {
        break missingId;
      }

      id = R.id.netErrorStub;
      ViewStub netErrorStub = ViewBindings.findChildViewById(rootView, id);
      if (netErrorStub == null) {
        break missingId;
      }

      id = R.id.pieAmount;
      TextView pieAmount = ViewBindings.findChildViewById(rootView, id);
      if (pieAmount == null) {
        break missingId;
      }

      id = R.id.pieArrow;
      ImageView pieArrow = ViewBindings.findChildViewById(rootView, id);
      if (pieArrow == null) {
        break missingId;
      }

      id = R.id.pieCategory;
      TextView pieCategory = ViewBindings.findChildViewById(rootView, id);
      if (pieCategory == null) {
        break missingId;
      }

      id = R.id.pieDetailInfo;
      LinearLayout pieDetailInfo = ViewBindings.findChildViewById(rootView, id);
      if (pieDetailInfo == null) {
        break missingId;
      }

      id = R.id.pie_empty_tv;
      TextView pieEmptyTv = ViewBindings.findChildViewById(rootView, id);
      if (pieEmptyTv == null) {
        break missingId;
      }

      id = R.id.piePercent;
      TextView piePercent = ViewBindings.findChildViewById(rootView, id);
      if (piePercent == null) {
        break missingId;
      }

      id = R.id.pie_tab_tv;
      TextView pieTabTv = ViewBindings.findChildViewById(rootView, id);
      if (pieTabTv == null) {
        break missingId;
      }

      id = R.id.reportBottom;
      RelativeLayout reportBottom = ViewBindings.findChildViewById(rootView, id);
      if (reportBottom == null) {
        break missingId;
      }

      id = R.id.report_cl;
      CoordinatorLayout reportCl = ViewBindings.findChildViewById(rootView, id);
      if (reportCl == null) {
        break missingId;
      }

      id = R.id.report_date_container_ll;
      LinearLayout reportDateContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (reportDateContainerLl == null) {
        break missingId;
      }

      id = R.id.report_lv;
      RecyclerView reportLv = ViewBindings.findChildViewById(rootView, id);
      if (reportLv == null) {
        break missingId;
      }

      id = R.id.report_nb;
      ReportListNavBarV12 reportNb = ViewBindings.findChildViewById(rootView, id);
      if (reportNb == null) {
        break missingId;
      }

      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      // The cast runs only after all 26 lookups passed; a root that is a ViewGroup but not a
      // RelativeLayout fails here with a ClassCastException instead of the exception below.
      return new ReportActivityCloudBinding((RelativeLayout) rootView, adView, barTabTv, chartView,
          containerListFl, containerPieChartFl, dateIntervalStrTv, dateNextBtn, datePreBtn,
          dialogViewBg, indicatorIv, listviewEmptyLl, listviewScrollTipIv, netErrorStub, pieAmount,
          pieArrow, pieCategory, pieDetailInfo, pieEmptyTv, piePercent, pieTabTv, reportBottom,
          reportCl, reportDateContainerLl, reportLv, reportNb, tabContainer);
    }
    // Reached only through a break, with id holding the first required view that was not found;
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException rather than returning a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
