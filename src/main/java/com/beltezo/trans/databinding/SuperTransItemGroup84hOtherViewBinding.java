/*
 * Binds the other-row layout to typed references. inflate builds the tree from
 * R.layout.super_trans_item_group_84h_other_view and passes its root to bind. bind collects ten
 * required children by ID, checking them in a fixed order, and the constructor stores them in
 * public final fields. A missing child ends bind with a NullPointerException naming that ID, so no
 * partial binding is returned.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class SuperTransItemGroup84hOtherViewBinding implements ViewBinding {
  /**
   * The root view that getRoot returns; bind fills it by casting the view it receives to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowIv;

  @NonNull
  public final TextView incomeAmountTv;

  @NonNull
  public final TextView incomeLabelTv;

  @NonNull
  public final View incomePayoutDivider;

  @NonNull
  public final TextView mainTitleTv;

  @NonNull
  public final TextView payoutAmountTv;

  @NonNull
  public final TextView payoutLabelTv;

  @NonNull
  public final TextView titleLabelTv;

  @NonNull
  public final TextView totalAmountLabelTv;

  @NonNull
  public final TextView totalAmountTv;

  /**
   * Assigns the arguments in order without validating them; only bind checks that each one exists.
   */
  public SuperTransItemGroup84hOtherViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowIv, @NonNull TextView incomeAmountTv,
      @NonNull TextView incomeLabelTv, @NonNull View incomePayoutDivider,
      @NonNull TextView mainTitleTv, @NonNull TextView payoutAmountTv,
      @NonNull TextView payoutLabelTv, @NonNull TextView titleLabelTv,
      @NonNull TextView totalAmountLabelTv, @NonNull TextView totalAmountTv) {
    this.rootView = rootView;
    this.arrowIv = arrowIv;
    this.incomeAmountTv = incomeAmountTv;
    this.incomeLabelTv = incomeLabelTv;
    this.incomePayoutDivider = incomePayoutDivider;
    this.mainTitleTv = mainTitleTv;
    this.payoutAmountTv = payoutAmountTv;
    this.payoutLabelTv = payoutLabelTv;
    this.titleLabelTv = titleLabelTv;
    this.totalAmountLabelTv = totalAmountLabelTv;
    this.totalAmountTv = totalAmountTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent is allowed only when attachToParent is false, because addView is called on
   * parent otherwise.
   */
  @NonNull
  public static SuperTransItemGroup84hOtherViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout's own root, which
    // bind needs; with true, the inflater would return parent. Passing parent still supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.super_trans_item_group_84h_other_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step sets id before its lookup, so when a lookup returns null, id already names the view
   * that was missing. For example, if main_title_tv is absent, the four lookups before it have
   * succeeded, id equals R.id.main_title_tv, and the remaining five are skipped.
   */
  @NonNull
  public static SuperTransItemGroup84hOtherViewBinding bind(@NonNull View rootView) {
    // id holds the first required child view that was not found.
    int id;
    missingId: {
      id = R.id.arrow_iv;
      // findChildViewById returns null when no descendant of rootView has this ID. A view found
      // under the ID but of another class fails with ClassCastException.
      ImageView arrowIv = ViewBindings.findChildViewById(rootView, id);
      if (arrowIv == null) {
        break missingId;
      }

      id = R.id.income_amount_tv;
      TextView incomeAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (incomeAmountTv == null) {
        break missingId;
      }

      id = R.id.income_label_tv;
      TextView incomeLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (incomeLabelTv == null) {
        break missingId;
      }

      id = R.id.income_payout_divider;
      View incomePayoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (incomePayoutDivider == null) {
        break missingId;
      }

      id = R.id.main_title_tv;
      TextView mainTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleTv == null) {
        break missingId;
      }

      id = R.id.payout_amount_tv;
      TextView payoutAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (payoutAmountTv == null) {
        break missingId;
      }

      id = R.id.payout_label_tv;
      TextView payoutLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (payoutLabelTv == null) {
        break missingId;
      }

      id = R.id.title_label_tv;
      TextView titleLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (titleLabelTv == null) {
        break missingId;
      }

      id = R.id.total_amount_label_tv;
      TextView totalAmountLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountLabelTv == null) {
        break missingId;
      }

      id = R.id.total_amount_tv;
      TextView totalAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountTv == null) {
        break missingId;
      }

      // The constructor runs only after all ten lookups succeed. The root cast fails with
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      return new SuperTransItemGroup84hOtherViewBinding((ConstraintLayout) rootView, arrowIv,
          incomeAmountTv, incomeLabelTv, incomePayoutDivider, mainTitleTv, payoutAmountTv,
          payoutLabelTv, titleLabelTv, totalAmountLabelTv, totalAmountTv);
    }
    // The ID's resource name, of the form package:id/entry, is appended to the message so the
    // failure points at the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
