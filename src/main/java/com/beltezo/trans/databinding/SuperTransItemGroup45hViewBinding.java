/*
 * Binds the super_trans_item_group_45h_view layout, a LinearLayout root with five required
 * children, to public final fields. inflate builds the layout and defers to bind. bind resolves
 * the children by id in order and stops at the first absent one with a NullPointerException naming
 * it.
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

/**
 * Each field is final and assigned once, so a binding always refers to the view tree it was
 * created from.
 */
public final class SuperTransItemGroup45hViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView amountLabelTv;

  @NonNull
  public final TextView amountTv;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView yearNameTv;

  @NonNull
  public final TextView yearTv;

  public SuperTransItemGroup45hViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountLabelTv, @NonNull TextView amountTv,
      @NonNull ImageView arrowImageView, @NonNull TextView yearNameTv, @NonNull TextView yearTv) {
    this.rootView = rootView;
    this.amountLabelTv = amountLabelTv;
    this.amountTv = amountTv;
    this.arrowImageView = arrowImageView;
    this.yearNameTv = yearNameTv;
    this.yearTv = yearTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperTransItemGroup45hViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params but the layout is never attached automatically. The
    // optional addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.super_trans_item_group_45h_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperTransItemGroup45hViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child so its id can be reported.
    int id;
    missingId: {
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

      // This id puts its prefix first, as tv_year_name, unlike year_tv; the layout must use
      // exactly this id or binding fails here.
      id = R.id.tv_year_name;
      TextView yearNameTv = ViewBindings.findChildViewById(rootView, id);
      if (yearNameTv == null) {
        break missingId;
      }

      id = R.id.year_tv;
      TextView yearTv = ViewBindings.findChildViewById(rootView, id);
      if (yearTv == null) {
        break missingId;
      }

      // Needs a LinearLayout root. Any other root type throws a ClassCastException at this cast,
      // after all five children were found.
      return new SuperTransItemGroup45hViewBinding((LinearLayout) rootView, amountLabelTv, amountTv,
          arrowImageView, yearNameTv, yearTv);
    }
    // Turns the id of the first failed lookup into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
