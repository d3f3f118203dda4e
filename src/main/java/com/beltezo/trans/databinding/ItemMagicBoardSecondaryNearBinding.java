/*
 * Holds a FrameLayout as the binding root; getRoot hands back whatever the public rootView field
 * currently references.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 魔法看板近期二级界面
 */
public final class ItemMagicBoardSecondaryNearBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
