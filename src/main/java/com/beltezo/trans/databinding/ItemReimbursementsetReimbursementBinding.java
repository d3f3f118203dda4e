/*
 * Wraps a FrameLayout root for ViewBinding; getRoot returns the current value of the public
 * rootView field with no lookup.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 报销集页面报销条目
 */
public final class ItemReimbursementsetReimbursementBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
