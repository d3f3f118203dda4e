/*
 * getRoot returns the CouponView stored in the public rootView field; no code here assigns it, so
 * it is null until a caller does.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.biz.widget.CouponView;

public final class HeaderCouponItemLayoutBinding implements ViewBinding {
    @NonNull
    public CouponView rootView;

    @Override
    @NonNull
    public CouponView getRoot() {
        return rootView;
    }
}
