/*
 * Implements the ViewBinding contract for a ConstraintLayout root: getRoot returns whatever view
 * the public rootView field currently holds.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PersonalCenterItemImgTitleBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
