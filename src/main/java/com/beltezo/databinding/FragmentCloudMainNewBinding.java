/*
 * Holds a FrameLayout as the root of a view binding; getRoot returns whatever the mutable rootView
 * field currently holds.
 */
package com.beltezo.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentCloudMainNewBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
