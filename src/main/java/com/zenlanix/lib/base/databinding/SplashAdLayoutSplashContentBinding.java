/*
 * Returns the FrameLayout kept in the public splashAdLayoutSplashContentRoot field from getRoot;
 * the field is mutable and the class finds no views itself.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SplashAdLayoutSplashContentBinding implements ViewBinding {
  @NonNull
  public FrameLayout splashAdLayoutSplashContentRoot;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return splashAdLayoutSplashContentRoot;
  }
}
