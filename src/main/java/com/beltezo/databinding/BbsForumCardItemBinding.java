/*
 * Holds a ConstraintLayout root in the public rootView field; getRoot returns that field
 * unchanged, and the binding keeps no child view references.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class BbsForumCardItemBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
