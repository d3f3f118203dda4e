/*
 * Binds the super_trans_item_group_84h_category_view layout, a LinearLayout holding two TextViews
 * and an ImageView, to public final fields. bind looks the three children up by id and throws a
 * NullPointerException naming the first missing one. inflate builds the layout and hands its root
 * to bind.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class SuperTransItemGroup84hCategoryViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView amountTv;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView titleTv;

  public SuperTransItemGroup84hCategoryViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountTv, @NonNull ImageView arrowImageView, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.amountTv = amountTv;
    this.arrowImageView = arrowImageView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperTransItemGroup84hCategoryViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attaching is done separately, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.super_trans_item_group_84h_category_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperTransItemGroup84hCategoryViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child so its id can be reported.
    int id;
    missingId: {
      // Children are checked in the order amount_tv, arrow_iv, title_tv. If arrow_iv and title_tv
      // are both gone, the error names arrow_iv.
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

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all three children were found. A root that is not a LinearLayout throws
      // a ClassCastException at this cast.
      return new SuperTransItemGroup84hCategoryViewBinding((LinearLayout) rootView, amountTv,
          arrowImageView, titleTv);
    }
    // The failed id is resolved to its resource name so that the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
