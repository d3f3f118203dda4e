/*
 * Binding whose root is a single TextView; getRoot returns the public, reassignable rootView field
 * as it stands.
 */
package com.beltezo.trans.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 顶部选择条目
 */
public final class ItemSuperTopSelectBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
