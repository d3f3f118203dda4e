/*
 * Holds a ConstraintLayout as the binding root; getRoot returns whatever the public, reassignable
 * rootView field currently references.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 魔法看板余额项
 */
public final class ItemMagicBalanceBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
