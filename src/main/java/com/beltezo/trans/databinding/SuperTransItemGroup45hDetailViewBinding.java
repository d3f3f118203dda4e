/*
 * Binds the six required child views of the super_trans_item_group_45h_detail_view layout, whose
 * root is a RelativeLayout, to public final fields. inflate creates the layout without attaching
 * it, optionally adds it to the parent, and passes the root to bind. bind finds each child by id
 * in a fixed order and throws a NullPointerException naming the first id it cannot find.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

/**
 * The fields are final and set once in the constructor, so each binding belongs to one view tree.
 */
public final class SuperTransItemGroup45hDetailViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView amountLabelTv;

  @NonNull
  public final TextView amountTv;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView monthLabelTv;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final TextView yearTv;

  public SuperTransItemGroup45hDetailViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView amountLabelTv, @NonNull TextView amountTv,
      @NonNull ImageView arrowImageView, @NonNull TextView monthLabelTv, @NonNull TextView monthTv,
      @NonNull TextView yearTv) {
    this.rootView = rootView;
    this.amountLabelTv = amountLabelTv;
    this.amountTv = amountTv;
    this.arrowImageView = arrowImageView;
    this.monthLabelTv = monthLabelTv;
    this.monthTv = monthTv;
    this.yearTv = yearTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperTransItemGroup45hDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params come from it. With attachToParent true and
    // a null parent, the addView call below fails.
    View root = inflater.inflate(R.layout.super_trans_item_group_45h_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperTransItemGroup45hDetailViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child so its id can be reported.
    int id;
    missingId: {
      // The lookup order decides which id is reported: with both month_tv and year_tv absent, the
      // message names month_tv.
      id = R.id.amount_label_tv;
      TextView amountLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (amountLabelTv == null) {
        break missingId;
      }

      id = R.id.amount_tv;
      TextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.arrow_iv;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.month_label_tv;
      TextView monthLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (monthLabelTv == null) {
        break missingId;
      }

      id = R.id.month_tv;
      TextView monthTv = ViewBindings.findChildViewById(rootView, id);
      if (monthTv == null) {
        break missingId;
      }

      id = R.id.year_tv;
      TextView yearTv = ViewBindings.findChildViewById(rootView, id);
      if (yearTv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise this cast throws a ClassCastException even
      // after every child was found.
      return new SuperTransItemGroup45hDetailViewBinding((RelativeLayout) rootView, amountLabelTv,
          amountTv, arrowImageView, monthLabelTv, monthTv, yearTv);
    }
    // id still holds the id of the failed lookup, which is resolved to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
