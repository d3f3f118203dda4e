/*
 * Stores a FrameLayout root in a public, assignable field, and getRoot returns that same reference
 * as the binding's root.
 */
package com.beltezo.babybook.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TargetItemAddCustomItemLayoutBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
