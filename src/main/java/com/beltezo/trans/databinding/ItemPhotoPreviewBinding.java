/*
 * Wraps a FrameLayout root for ViewBinding; getRoot returns the current value of the public,
 * reassignable rootView field.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 图片预览条目
 */
public final class ItemPhotoPreviewBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
