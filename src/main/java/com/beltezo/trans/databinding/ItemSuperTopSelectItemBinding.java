/*
 * Holds a FrameLayout as the binding root; getRoot returns the public, non-final rootView field
 * without any view lookup.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 顶部选择列表条目
 */
public final class ItemSuperTopSelectItemBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
