/*
 * Exposes a ConstraintLayout root through getRoot; nothing here assigns rootView, so the creator
 * must set it.
 */
package com.beltezo.bizbook.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class UserPrinterItemBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
