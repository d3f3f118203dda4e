/*
 * Keeps a ConstraintLayout in the public, non-final rootView field, and getRoot returns that
 * reference for ViewBinding callers.
 */
package com.beltezo.babybook.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemBreastFeedDateBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
