/*
 * Holds a public root ConstraintLayout for a cart item; getRoot returns the field exactly as last
 * assigned.
 */
package com.beltezo.bizbook.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class GoodsChooseCartItemBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
