/*
 * View binding whose ConstraintLayout root is kept in a public, non-final field; getRoot returns
 * it unchanged, so whoever builds the binding must set it first.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AccountBookBasicSettingFragmentV12Binding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
