/*
 * Exposes the custom MagicCategoryView as the binding root; getRoot returns the public, non-final
 * rootView field exactly as set.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.magicboard.MagicCategoryView;

/**
 * 全部分类item
 */
public final class ItemMagicAllCategoryBinding implements ViewBinding {
  @NonNull
  public MagicCategoryView rootView;

  @Override
  @NonNull
  public MagicCategoryView getRoot() {
    return rootView;
  }
}
