/*
 * Keeps a FrameLayout in the public, non-final rootView field, and getRoot returns that reference
 * as the ViewBinding root.
 */
package com.beltezo.babybook.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemVaccineDateBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
