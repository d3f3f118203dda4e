package com.beltezo.bizbook.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding that exposes only its root view.
 */
public final class ChargeOrderListActivityBinding implements ViewBinding {
  /**
   * This field is public and non-final. getRoot returns whatever it holds at the time of the call.
   */
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
