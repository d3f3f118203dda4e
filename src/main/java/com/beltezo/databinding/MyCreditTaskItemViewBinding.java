/*
 * Keeps a ConstraintLayout root in a public mutable field and returns it from getRoot, defining no
 * inflate or bind helpers.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MyCreditTaskItemViewBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
