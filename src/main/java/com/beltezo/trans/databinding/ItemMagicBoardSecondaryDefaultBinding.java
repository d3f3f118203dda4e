/*
 * Binding with a LinearLayout root; getRoot returns the public, non-final rootView field directly,
 * without any view lookup.
 */
package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 魔法看板默认二级界面
 */
public final class ItemMagicBoardSecondaryDefaultBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
