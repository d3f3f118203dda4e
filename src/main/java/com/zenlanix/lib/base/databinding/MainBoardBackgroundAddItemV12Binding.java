/*
 * Exposes a ConstraintLayout as the binding root; getRoot hands back whatever reference is stored
 * in the mutable public rootView field.
 */
package com.zenlanix.lib.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MainBoardBackgroundAddItemV12Binding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
