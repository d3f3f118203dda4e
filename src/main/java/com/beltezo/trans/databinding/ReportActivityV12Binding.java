/*
 * Holds typed references to the RelativeLayout root and twenty-five child views of the
 * report_activity_v12 layout, so callers can reach them without repeated lookups. Both inflate
 * overloads turn the layout resource into a view tree and pass its root to bind. bind looks up
 * every child by id in a fixed order and either builds the binding or throws, naming the first id
 * it could not find. The constructor only stores what it is given, so all checking happens in
 * bind. Every field is final, and getRoot returns the same root view for the binding's whole life.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.beltezo.trans.R;
import com.beltezo.widget.AdWrapperView;
import com.beltezo.widget.AnimationPieChartForMymoneyV12;
import com.beltezo.widget.ReportListNavBarV12;

/**
 * A view binding class for the view {@link R.layout#report_activity_v12}.
 * This class is auto-generated, do not modify.
 */
public final class ReportActivityV12Binding implements ViewBinding {
  /**
   * The layout's own top view, as passed to bind. It is cast to RelativeLayout rather than found
   * by id, so the layout's root element must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Each child field below is filled from a lookup whose result is assigned to a local of the same
   * declared type. If the layout element with that id is of another class, that assignment throws
   * ClassCastException before any binding is built.
   */
  @NonNull
  public final AdWrapperView adView;

  @NonNull
  public final TextView barTabTv;

  /**
   * Declared as the app's own pie chart widget class, so the chartView element in the layout must
   * be that class or a subclass of it.
   */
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

  /**
   * Declared as plain View, so any view class in the layout satisfies this lookup. Callers get no
   * widget-specific methods without casting it themselves.
   */
  @NonNull
  public final View dialogViewBg;

  @NonNull
  public final ImageView indicatorIv;

  @NonNull
  public final FrameLayout listviewEmptyLl;

  @NonNull
  public final ImageView listviewScrollTipIv;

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

  /**
   * Declared as the custom nav bar widget, so the report_nb element must be that class or a
   * subclass of it.
   */
  @NonNull
  public final ReportListNavBarV12 reportNb;

  @NonNull
  public final LinearLayout tabContainer;

  public ReportActivityV12Binding(@NonNull RelativeLayout rootView, @NonNull AdWrapperView adView,
      @NonNull TextView barTabTv, @NonNull AnimationPieChartForMymoneyV12 chartView,
      @NonNull ConstraintLayout containerListFl, @NonNull RelativeLayout containerPieChartFl,
      @NonNull TextView dateIntervalStrTv, @NonNull ImageView dateNextBtn,
      @NonNull ImageView datePreBtn, @NonNull View dialogViewBg, @NonNull ImageView indicatorIv,
      @NonNull FrameLayout listviewEmptyLl, @NonNull ImageView listviewScrollTipIv,
      @NonNull TextView pieAmount, @NonNull ImageView pieArrow, @NonNull TextView pieCategory,
      @NonNull LinearLayout pieDetailInfo, @NonNull TextView pieEmptyTv,
      @NonNull TextView piePercent, @NonNull TextView pieTabTv, @NonNull RelativeLayout reportBottom,
      @NonNull CoordinatorLayout reportCl, @NonNull LinearLayout reportDateContainerLl,
      @NonNull RecyclerView reportLv, @NonNull ReportListNavBarV12 reportNb,
      @NonNull LinearLayout tabContainer) {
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
   * Returns the stored root narrowed to RelativeLayout, which covariant return types allow over
   * the interface's View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is left
   * unattached.
   */
  @NonNull
  public static ReportActivityV12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static ReportActivityV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so LayoutInflater builds layout params from
    // the parent's type but does not attach the view. Attaching happens in the next step only if
    // asked, and bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.report_activity_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException if any of the twenty-five ids is absent under rootView, and
   * with ClassCastException if rootView itself is not a RelativeLayout.
   */
  @NonNull
  public static ReportActivityV12Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each step assigns id before searching, so when a lookup fails and breaks out of the block,
    // id still holds the id that failed. The order of the steps decides which id is reported. For
    // example, if both pie_empty_tv and report_lv are missing, only pie_empty_tv is named, because
    // it is checked first.
    missingId: {
      id = R.id.adView;
      // ViewBindings.findChildViewById searches the views under rootView for the id and returns
      // null when nothing matches.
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

      // This is reached only after all twenty-five lookups return non-null, so the binding is
      // never built with a missing child.
      return new ReportActivityV12Binding((RelativeLayout) rootView, adView, barTabTv, chartView,
          containerListFl, containerPieChartFl, dateIntervalStrTv, dateNextBtn, datePreBtn,
          dialogViewBg, indicatorIv, listviewEmptyLl, listviewScrollTipIv, pieAmount, pieArrow,
          pieCategory, pieDetailInfo, pieEmptyTv, piePercent, pieTabTv, reportBottom, reportCl,
          reportDateContainerLl, reportLv, reportNb, tabContainer);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying that name, rather than as a null
    // return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
