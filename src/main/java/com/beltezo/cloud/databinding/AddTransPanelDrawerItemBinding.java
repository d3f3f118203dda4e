/*
 * getRoot returns whatever the public, non-final rootView field holds, and no inflate or bind
 * method sets it here.
 */
package com.beltezo.cloud.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AddTransPanelDrawerItemBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
