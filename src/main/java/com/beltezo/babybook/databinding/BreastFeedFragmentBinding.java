/*
 * Holds a FrameLayout root in a public, non-final field, and getRoot returns that field as the
 * ViewBinding root.
 */
package com.beltezo.babybook.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BreastFeedFragmentBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
