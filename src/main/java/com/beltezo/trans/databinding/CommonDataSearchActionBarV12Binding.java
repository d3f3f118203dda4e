/*
 * Holds a FrameLayout root for ViewBinding; getRoot returns the public, non-final rootView field,
 * never assigned in this class.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonDataSearchActionBarV12Binding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
