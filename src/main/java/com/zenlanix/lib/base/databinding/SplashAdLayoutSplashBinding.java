/*
 * getRoot returns the View stored in the public, non-final splashAdLayoutSplashRoot field, which
 * callers are free to assign.
 */
package com.zenlanix.lib.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SplashAdLayoutSplashBinding implements ViewBinding {
  @NonNull
  public View splashAdLayoutSplashRoot;

  @Override
  @NonNull
  public View getRoot() {
    return splashAdLayoutSplashRoot;
  }
}
