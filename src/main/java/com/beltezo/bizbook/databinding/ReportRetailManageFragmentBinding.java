/*
 * Wraps report_retail_manage_fragment under a ConstraintLayout root: inflate creates the tree, and
 * bind resolves ten required children and passes them to the constructor. There are six
 * ReportCardView cells, the buyHeadMark and saleHeadMark Views, and two title TextViews. The
 * lookups run in alphabetical order of id name, so when several views are absent, the
 * alphabetically first id is the one reported. Each field is final and set only by the
 * constructor; the binding exposes the views but holds no other state.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.ReportCardView;

/**
 * The instance is immutable and bound to one inflated tree; to use a newly inflated layout, create
 * a new binding.
 */
public final class ReportRetailManageFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The six ReportCardView fields share one type, so a mix-up between ids is not caught by the
   * type check in bind; only the id picks the view.
   */
  @NonNull
  public final ReportCardView buyAmountCv;

  @NonNull
  public final ReportCardView buyCountCv;

  /**
   * Typed as plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View buyHeadMark;

  @NonNull
  public final TextView buyTitleTv;

  @NonNull
  public final ReportCardView buyTypeCountCv;

  @NonNull
  public final ReportCardView orderCountCv;

  @NonNull
  public final ReportCardView profitAmountCv;

  @NonNull
  public final ReportCardView saleAmountCv;

  @NonNull
  public final View saleHeadMark;

  @NonNull
  public final TextView saleTitleTv;

  /**
   * Argument order must match the call at the end of bind; swapping two ReportCardView arguments
   * still compiles.
   */
  public ReportRetailManageFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ReportCardView buyAmountCv, @NonNull ReportCardView buyCountCv,
      @NonNull View buyHeadMark, @NonNull TextView buyTitleTv,
      @NonNull ReportCardView buyTypeCountCv, @NonNull ReportCardView orderCountCv,
      @NonNull ReportCardView profitAmountCv, @NonNull ReportCardView saleAmountCv,
      @NonNull View saleHeadMark, @NonNull TextView saleTitleTv) {
    this.rootView = rootView;
    this.buyAmountCv = buyAmountCv;
    this.buyCountCv = buyCountCv;
    this.buyHeadMark = buyHeadMark;
    this.buyTitleTv = buyTitleTv;
    this.buyTypeCountCv = buyTypeCountCv;
    this.orderCountCv = orderCountCv;
    this.profitAmountCv = profitAmountCv;
    this.saleAmountCv = saleAmountCv;
    this.saleHeadMark = saleHeadMark;
    this.saleTitleTv = saleTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportRetailManageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent used only for layout params; attaching happens
    // in the next step, and only when asked.
    View root = inflater.inflate(R.layout.report_retail_manage_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even after the root is attached, so a missing child throws while the root is
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static ReportRetailManageFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.buyAmountCv;
      // A null here ends the block at once; none of the later ids is checked.
      ReportCardView buyAmountCv = ViewBindings.findChildViewById(rootView, id);
      if (buyAmountCv == null) {
        break missingId;
      }

      id = R.id.buyCountCv;
      ReportCardView buyCountCv = ViewBindings.findChildViewById(rootView, id);
      if (buyCountCv == null) {
        break missingId;
      }

      id = R.id.buyHeadMark;
      View buyHeadMark = ViewBindings.findChildViewById(rootView, id);
      if (buyHeadMark == null) {
        break missingId;
      }

      id = R.id.buyTitleTv;
      TextView buyTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (buyTitleTv == null) {
        break missingId;
      }

      id = R.id.buyTypeCountCv;
      ReportCardView buyTypeCountCv = ViewBindings.findChildViewById(rootView, id);
      if (buyTypeCountCv == null) {
        break missingId;
      }

      id = R.id.orderCountCv;
      ReportCardView orderCountCv = ViewBindings.findChildViewById(rootView, id);
      if (orderCountCv == null) {
        break missingId;
      }

      id = R.id.profitAmountCv;
      ReportCardView profitAmountCv = ViewBindings.findChildViewById(rootView, id);
      if (profitAmountCv == null) {
        break missingId;
      }

      id = R.id.saleAmountCv;
      ReportCardView saleAmountCv = ViewBindings.findChildViewById(rootView, id);
      if (saleAmountCv == null) {
        break missingId;
      }

      id = R.id.saleHeadMark;
      // Both head mark views are plain Views, so their lookups can fail only on absence, never on
      // type.
      View saleHeadMark = ViewBindings.findChildViewById(rootView, id);
      if (saleHeadMark == null) {
        break missingId;
      }

      id = R.id.saleTitleTv;
      TextView saleTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (saleTitleTv == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root throws ClassCastException here,
      // after every child has been found.
      return new ReportRetailManageFragmentBinding((ConstraintLayout) rootView, buyAmountCv,
          buyCountCv, buyHeadMark, buyTitleTv, buyTypeCountCv, orderCountCv, profitAmountCv,
          saleAmountCv, saleHeadMark, saleTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with saleTitleTv as the only absent view, every earlier lookup succeeds and the
    // message names saleTitleTv's id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
