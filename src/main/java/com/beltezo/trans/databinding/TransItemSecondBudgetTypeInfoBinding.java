/*
 * Stores a FrameLayout as the binding's root and returns it typed as FrameLayout from getRoot.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TransItemSecondBudgetTypeInfoBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
