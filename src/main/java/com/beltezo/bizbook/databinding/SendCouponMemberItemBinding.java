/*
 * Holds only a ConstraintLayout root in a public, non-final field, which getRoot returns as
 * whatever a caller assigned.
 */
package com.beltezo.bizbook.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SendCouponMemberItemBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
