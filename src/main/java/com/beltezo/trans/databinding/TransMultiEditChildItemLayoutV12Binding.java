/*
 * Keeps a ConstraintLayout as the root of the binding and returns it from getRoot, preserving the
 * ConstraintLayout type for callers.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TransMultiEditChildItemLayoutV12Binding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
