/*
 * Implements ViewBinding with a HorizontalDivLinearLayout as the root; getRoot returns the public
 * mutable rootView field unchanged, narrowing the return type to that class.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.HorizontalDivLinearLayout;

public final class AddOrEditTabLayoutBinding implements ViewBinding {
  @NonNull
  public HorizontalDivLinearLayout rootView;

  @Override
  @NonNull
  public HorizontalDivLinearLayout getRoot() {
    return rootView;
  }
}
