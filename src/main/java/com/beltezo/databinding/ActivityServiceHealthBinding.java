/*
 * Holds a FrameLayout root in a public mutable field, and getRoot simply returns that field's
 * present value.
 */
package com.beltezo.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityServiceHealthBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
