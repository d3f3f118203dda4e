/*
 * Exposes a ConstraintLayout as the root of a ViewBinding. getRoot returns the public rootView
 * field with no child lookups.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SuperTransItemGroupAccountBookLayoutBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
