/*
 * Exposes a FrameLayout root through getRoot, returning the public rootView field as a caller last
 * assigned it.
 */
package com.beltezo.bizbook.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class OpenAccountFragmentBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
