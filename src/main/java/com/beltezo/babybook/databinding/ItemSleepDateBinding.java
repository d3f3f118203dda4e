/*
 * Exposes a ConstraintLayout through the public, assignable rootView field, and getRoot returns
 * that reference as the binding root.
 */
package com.beltezo.babybook.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemSleepDateBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
