/*
 * Holds a ConstraintLayout as the binding root; getRoot hands back whatever the public, non-final
 * rootView field references.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 报销组条目
 */
public final class ItemReimbursementGroupBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
