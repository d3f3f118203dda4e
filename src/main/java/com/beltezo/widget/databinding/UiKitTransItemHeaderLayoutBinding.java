/*
 * Wraps the header layout: a ConstraintLayout root holding an income icon and text, a payout icon
 * and text, and a primary text view. inflate creates the tree and delegates to bind. bind resolves
 * each child by id in a fixed order and builds the holder only when all five are present.
 */
package com.beltezo.widget.databinding;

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

import com.beltezo.widget.R;

public final class UiKitTransItemHeaderLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView incomeIv;

  @NonNull
  public final TextView incomeTv;

  @NonNull
  public final ImageView payoutIv;

  @NonNull
  public final TextView payoutTv;

  @NonNull
  public final TextView primaryContent;

  public UiKitTransItemHeaderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView incomeIv, @NonNull TextView incomeTv, @NonNull ImageView payoutIv,
      @NonNull TextView payoutTv, @NonNull TextView primaryContent) {
    this.rootView = rootView;
    this.incomeIv = incomeIv;
    this.incomeTv = incomeTv;
    this.payoutIv = payoutIv;
    this.payoutTv = payoutTv;
    this.primaryContent = primaryContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiKitTransItemHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it is used only for layout parameters during inflation. When
    // attachToParent is true, the root is added with addView afterwards, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.ui_kit_trans_item_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiKitTransItemHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order income_iv, income_tv, payout_iv, payout_tv, primary_content.
    // The first null breaks out with id still set to that view's id, so only the earliest missing
    // view is reported even when several are absent.
    missingId: {
      id = R.id.income_iv;
      ImageView incomeIv = ViewBindings.findChildViewById(rootView, id);
      if (incomeIv == null) {
        break missingId;
      }

      id = R.id.income_tv;
      TextView incomeTv = ViewBindings.findChildViewById(rootView, id);
      if (incomeTv == null) {
        break missingId;
      }

      id = R.id.payout_iv;
      ImageView payoutIv = ViewBindings.findChildViewById(rootView, id);
      if (payoutIv == null) {
        break missingId;
      }

      id = R.id.payout_tv;
      TextView payoutTv = ViewBindings.findChildViewById(rootView, id);
      if (payoutTv == null) {
        break missingId;
      }

      id = R.id.primary_content;
      TextView primaryContent = ViewBindings.findChildViewById(rootView, id);
      if (primaryContent == null) {
        break missingId;
      }

      return new UiKitTransItemHeaderLayoutBinding((ConstraintLayout) rootView, incomeIv, incomeTv,
          payoutIv, payoutTv, primaryContent);
    }
    // getResourceName turns the numeric id into its full resource name for the message; this point
    // is reached only through a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
