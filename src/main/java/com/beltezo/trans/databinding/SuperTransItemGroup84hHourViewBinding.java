/*
 * Binds one row layout to typed view references. inflate builds the tree from
 * R.layout.super_trans_item_group_84h_hour_view and hands the root to bind. bind finds eleven
 * required children by ID and passes them, with the root, to the constructor. bind either returns
 * a complete binding or throws, so a binding from bind never holds a null child.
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

public final class SuperTransItemGroup84hHourViewBinding implements ViewBinding {
  /**
   * bind casts the view it is given to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowIv;

  @NonNull
  public final TextView endTimeTv;

  @NonNull
  public final TextView incomeAmountTv;

  @NonNull
  public final TextView incomeLabelTv;

  @NonNull
  public final View incomePayoutDivider;

  @NonNull
  public final TextView payoutAmountTv;

  @NonNull
  public final TextView payoutLabelTv;

  @NonNull
  public final TextView startLabelTv;

  @NonNull
  public final TextView startTimeTv;

  @NonNull
  public final TextView totalAmountLabelTv;

  @NonNull
  public final TextView totalAmountTv;

  /**
   * Stores the views exactly as passed, with no checks of its own; bind is the path that ensures
   * each argument was found in the tree.
   */
  public SuperTransItemGroup84hHourViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowIv, @NonNull TextView endTimeTv, @NonNull TextView incomeAmountTv,
      @NonNull TextView incomeLabelTv, @NonNull View incomePayoutDivider,
      @NonNull TextView payoutAmountTv, @NonNull TextView payoutLabelTv,
      @NonNull TextView startLabelTv, @NonNull TextView startTimeTv,
      @NonNull TextView totalAmountLabelTv, @NonNull TextView totalAmountTv) {
    this.rootView = rootView;
    this.arrowIv = arrowIv;
    this.endTimeTv = endTimeTv;
    this.incomeAmountTv = incomeAmountTv;
    this.incomeLabelTv = incomeLabelTv;
    this.incomePayoutDivider = incomePayoutDivider;
    this.payoutAmountTv = payoutAmountTv;
    this.payoutLabelTv = payoutLabelTv;
    this.startLabelTv = startLabelTv;
    this.startTimeTv = startTimeTv;
    this.totalAmountLabelTv = totalAmountLabelTv;
    this.totalAmountTv = totalAmountTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static SuperTransItemGroup84hHourViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here because inflating with true returns the parent, not
    // the new view, and bind needs the layout's own root. parent is still passed so the root gets
    // its layout params from it.
    View root = inflater.inflate(R.layout.super_trans_item_group_84h_hour_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order and stops at the first one that is absent. For example,
   * if arrow_iv is found but end_time_tv is not, id stays at R.id.end_time_tv and the later
   * lookups never run.
   */
  @NonNull
  public static SuperTransItemGroup84hHourViewBinding bind(@NonNull View rootView) {
    // id holds the first required child view that was not found.
    int id;
    // Any failed lookup breaks out of this labelled block. Reaching the return inside it means all
    // eleven views were found.
    missingId: {
      id = R.id.arrow_iv;
      ImageView arrowIv = ViewBindings.findChildViewById(rootView, id);
      if (arrowIv == null) {
        break missingId;
      }

      id = R.id.end_time_tv;
      TextView endTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTv == null) {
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

      id = R.id.start_label_tv;
      TextView startLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (startLabelTv == null) {
        break missingId;
      }

      id = R.id.start_time_tv;
      TextView startTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTv == null) {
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

      // rootView itself must be a ConstraintLayout; any other root fails here with
      // ClassCastException, not with the missing-view message.
      return new SuperTransItemGroup84hHourViewBinding((ConstraintLayout) rootView, arrowIv,
          endTimeTv, incomeAmountTv, incomeLabelTv, incomePayoutDivider, payoutAmountTv,
          payoutLabelTv, startLabelTv, startTimeTv, totalAmountLabelTv, totalAmountTv);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
