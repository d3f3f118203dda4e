/*
 * Holds a CouponView root in the public rootView field and returns it, typed as CouponView, from
 * getRoot.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.biz.widget.CouponView;

public final class CouponItemLayoutBinding implements ViewBinding {
  @NonNull
  public CouponView rootView;

  @Override
  @NonNull
  public CouponView getRoot() {
    return rootView;
  }
}
