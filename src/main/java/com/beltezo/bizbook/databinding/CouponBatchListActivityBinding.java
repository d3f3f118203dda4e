/*
 * Binds the coupon batch list screen: inflate builds coupon_batch_list_activity, and bind looks up
 * a RecyclerView under id couponRv and an EmptyOrErrorLayoutV12 under id errorLayout. Both are
 * required and checked in that order. The first one absent is named in a NullPointerException;
 * otherwise the instance holds the ConstraintLayout root and both views.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;

public final class CouponBatchListActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView couponRv;

  @NonNull
  public final EmptyOrErrorLayoutV12 errorLayout;

  public CouponBatchListActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView couponRv, @NonNull EmptyOrErrorLayoutV12 errorLayout) {
    this.rootView = rootView;
    this.couponRv = couponRv;
    this.errorLayout = errorLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponBatchListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponBatchListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the inflated view rather than the parent, which only lends layout
    // params; attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.coupon_batch_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponBatchListActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.couponRv;
      RecyclerView couponRv = ViewBindings.findChildViewById(rootView, id);
      if (couponRv == null) {
        break missingId;
      }

      // Checked only after couponRv is found, so a layout lacking both views reports couponRv.
      id = R.id.errorLayout;
      EmptyOrErrorLayoutV12 errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new CouponBatchListActivityBinding((ConstraintLayout) rootView, couponRv, errorLayout);
    }
    // Only a break reaches here, so id holds errorLayout only when couponRv was found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
