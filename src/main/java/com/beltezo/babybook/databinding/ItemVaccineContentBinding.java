/*
 * Stores a ConstraintLayout in the public, mutable rootView field, and getRoot returns that same
 * object to satisfy ViewBinding.
 */
package com.beltezo.babybook.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemVaccineContentBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
