/*
 * Exposes a ConstraintLayout root that callers assign; because the field is not final, getRoot
 * returns whatever was last stored.
 */
package com.beltezo.bizbook.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ClerkListItemBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
