package com.beltezo.bizbook.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Provides getRoot for ViewBinding by returning the public ConstraintLayout rootView field, set
 * only by whoever uses the class.
 */
public final class ProductForSaleItemBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
