/*
 * Binds the super_trans_item_group_84h_detail_view layout, a ConstraintLayout with eleven required
 * children, to public final fields. inflate inflates the layout without attaching it, optionally
 * adds it to the parent, and then calls bind; bind can also be used on a tree built elsewhere.
 * bind resolves each child by id in a fixed order and builds the binding only when every one
 * exists. Otherwise it throws a NullPointerException naming the first id that was not found.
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

/**
 * Each field is final and set only by the constructor, so one binding always describes one view
 * tree.
 */
public final class SuperTransItemGroup84hDetailViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView incomeAmountTv;

  @NonNull
  public final TextView incomeLabelTv;

  /**
   * Typed as a plain View, so the layout may use any view class for this id without breaking bind.
   */
  @NonNull
  public final View incomePayoutDivider;

  @NonNull
  public final TextView mainTitleLabelTv;

  @NonNull
  public final TextView mainTitleTv;

  @NonNull
  public final TextView payoutAmountTv;

  @NonNull
  public final TextView payoutLabelTv;

  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final TextView totalAmountLabelTv;

  @NonNull
  public final TextView totalAmountTv;

  /**
   * Assigns the views without checking them. The non-null guarantee comes only from going through
   * bind.
   */
  public SuperTransItemGroup84hDetailViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull TextView incomeAmountTv,
      @NonNull TextView incomeLabelTv, @NonNull View incomePayoutDivider,
      @NonNull TextView mainTitleLabelTv, @NonNull TextView mainTitleTv,
      @NonNull TextView payoutAmountTv, @NonNull TextView payoutLabelTv,
      @NonNull TextView subTitleTv, @NonNull TextView totalAmountLabelTv,
      @NonNull TextView totalAmountTv) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.incomeAmountTv = incomeAmountTv;
    this.incomeLabelTv = incomeLabelTv;
    this.incomePayoutDivider = incomePayoutDivider;
    this.mainTitleLabelTv = mainTitleLabelTv;
    this.mainTitleTv = mainTitleTv;
    this.payoutAmountTv = payoutAmountTv;
    this.payoutLabelTv = payoutLabelTv;
    this.subTitleTv = subTitleTv;
    this.totalAmountLabelTv = totalAmountLabelTv;
    this.totalAmountTv = totalAmountTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperTransItemGroup84hDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, while attaching is left to addView
    // below. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.super_trans_item_group_84h_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperTransItemGroup84hDetailViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child so its id can be reported.
    int id;
    missingId: {
      // The lookup order fixes the reported id: if income_label_tv and total_amount_tv are both
      // missing, the error names income_label_tv.
      id = R.id.arrow_iv;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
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

      id = R.id.main_title_label_tv;
      TextView mainTitleLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleLabelTv == null) {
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

      id = R.id.sub_title_tv;
      TextView subTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTv == null) {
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

      // Runs only after all eleven lookups succeed. A root that is not a ConstraintLayout throws a
      // ClassCastException at this cast instead.
      return new SuperTransItemGroup84hDetailViewBinding((ConstraintLayout) rootView, arrowImageView,
          incomeAmountTv, incomeLabelTv, incomePayoutDivider, mainTitleLabelTv, mainTitleTv,
          payoutAmountTv, payoutLabelTv, subTitleTv, totalAmountLabelTv, totalAmountTv);
    }
    // id is left at the lookup that failed, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view, so code that handles a layout mismatch must
    // catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
