/*
 * Keeps a ConstraintLayout in the public, mutable rootView field, and getRoot hands back that same
 * reference for ViewBinding callers.
 */
package com.beltezo.babybook.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemAidFeedDateBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
