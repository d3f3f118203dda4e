/*
 * getRoot returns the FrameLayout in the public, mutable splashScreenAdFragmentRoot field, exactly
 * as it was last set by code outside the class.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SplashScreenAdFragmentBinding implements ViewBinding {
  @NonNull
  public FrameLayout splashScreenAdFragmentRoot;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return splashScreenAdFragmentRoot;
  }
}
