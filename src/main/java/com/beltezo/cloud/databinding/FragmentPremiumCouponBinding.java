/*
 * Binds the fragment_premium_coupon layout. inflate builds the tree, and bind finds the three
 * required children backIv, closeIv and couponRv by ID, then takes the DialogLinearLayout root as
 * both rootView and contentLayout. The first child that is not found stops the lookups and raises
 * a NullPointerException naming its resource. Otherwise the constructor stores all the views in
 * final fields, and getRoot returns the root.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.cloud.ui.widget.DialogLinearLayout;

public final class FragmentPremiumCouponBinding implements ViewBinding {
  @NonNull
  public final DialogLinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final RecyclerView couponRv;

  @NonNull
  public final DialogLinearLayout contentLayout;

  public FragmentPremiumCouponBinding(@NonNull DialogLinearLayout rootView,
      @NonNull ImageView backIv, @NonNull ImageView closeIv, @NonNull RecyclerView couponRv,
      @NonNull DialogLinearLayout contentLayout) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.closeIv = closeIv;
    this.couponRv = couponRv;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public DialogLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout's own root comes back even when a parent is
    // given; a true attachToParent then needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.fragment_premium_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumCouponBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.couponRv;
      RecyclerView couponRv = ViewBindings.findChildViewById(rootView, id);
      if (couponRv == null) {
        break missingId;
      }

      // The same object as the root; the cast throws ClassCastException if the layout root is not
      // a DialogLinearLayout, and it runs only after all three lookups succeeded.
      DialogLinearLayout contentLayout = (DialogLinearLayout) rootView;

      return new FragmentPremiumCouponBinding((DialogLinearLayout) rootView, backIv, closeIv,
          couponRv, contentLayout);
    }
    // For example, if backIv and closeIv are found but couponRv is not, id is R.id.couponRv here
    // and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
