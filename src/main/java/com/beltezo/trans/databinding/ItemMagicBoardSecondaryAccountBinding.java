/*
 * Wraps a ConstraintLayout root for ViewBinding; getRoot simply returns the current value of the
 * public rootView field with no lookup.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 魔法看板账户二级界面
 */
public final class ItemMagicBoardSecondaryAccountBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
