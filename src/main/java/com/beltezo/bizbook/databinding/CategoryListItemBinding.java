package com.beltezo.bizbook.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding that exposes only its root view.
 */
public final class CategoryListItemBinding implements ViewBinding {
  /**
   * This field is public and non-final. getRoot returns its current value.
   */
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
