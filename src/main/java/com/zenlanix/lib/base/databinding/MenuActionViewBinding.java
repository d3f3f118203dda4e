/*
 * getRoot returns the ConstraintLayout held in the public, non-final menuActionRoot field, which
 * code outside the class can reassign at any time.
 */
package com.zenlanix.lib.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MenuActionViewBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout menuActionRoot;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return menuActionRoot;
  }
}
