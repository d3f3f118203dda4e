/*
 * Binding holding only a ConstraintLayout root; getRoot returns the public rootView field, so its
 * value is whatever callers last assigned.
 */
package com.beltezo.cloud.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemCloudMemberNoRelationNormalLayoutBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
