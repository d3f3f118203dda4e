/*
 * Holds a single TextView as the binding root; getRoot returns the public rootView field as
 * currently set.
 */
package com.beltezo.trans.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 魔法看板一级item
 */
public final class ItemMagicPrimaryBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
