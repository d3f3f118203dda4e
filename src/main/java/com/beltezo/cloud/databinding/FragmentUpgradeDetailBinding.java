/*
 * Wraps a DialogLinearLayout root for ViewBinding; getRoot returns whatever the public, non-final
 * rootView field currently holds.
 */
package com.beltezo.cloud.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.cloud.ui.widget.DialogLinearLayout;

public final class FragmentUpgradeDetailBinding implements ViewBinding {
  @NonNull
  public DialogLinearLayout rootView;

  @Override
  @NonNull
  public DialogLinearLayout getRoot() {
    return rootView;
  }
}
