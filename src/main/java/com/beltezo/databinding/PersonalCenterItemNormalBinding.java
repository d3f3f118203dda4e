/*
 * Implements the ViewBinding contract with a FrameLayout root; getRoot simply returns the current
 * value of the public rootView field.
 */
package com.beltezo.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PersonalCenterItemNormalBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
