/*
 * Binding whose root is a single TextView; getRoot returns the public, non-final rootView field
 * directly.
 */
package com.beltezo.trans.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 一级分类item
 */
public final class ItemMagicFirstCategoryBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
