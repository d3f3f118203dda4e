/*
 * Binding with a FrameLayout root and no children; getRoot returns the public, non-final rootView
 * field.
 */
package com.beltezo.cloud.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemCloudTransContentBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
