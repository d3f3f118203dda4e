/*
 * getRoot returns the ConstraintLayout held in the public splashAdLayoutSplashLogoRoot field,
 * which is non-final and so open to reassignment by other code.
 */
package com.zenlanix.lib.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SplashAdLayoutSplashLogoBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout splashAdLayoutSplashLogoRoot;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return splashAdLayoutSplashLogoRoot;
  }
}
