/*
 * Exposes a ConstraintLayout root and no children; getRoot returns rootView, a public field that
 * may be reassigned.
 */
package com.beltezo.cloud.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemRoleGroupLayoutBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
