/*
 * Wraps a FrameLayout root view in a public non-final field, and getRoot returns it, null until
 * assigned.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AccountPageViewLayoutBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
