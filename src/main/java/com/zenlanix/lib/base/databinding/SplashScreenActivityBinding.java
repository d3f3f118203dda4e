/*
 * Hands back the ConstraintLayout stored in the public splashScreenActivityRoot field from
 * getRoot; the class neither inflates nor searches for views on its own.
 */
package com.zenlanix.lib.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SplashScreenActivityBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout splashScreenActivityRoot;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return splashScreenActivityRoot;
  }
}
