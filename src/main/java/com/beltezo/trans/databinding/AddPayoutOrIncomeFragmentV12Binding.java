/*
 * Exposes the FrameLayout held in the public, reassignable rootView field as this view binding's
 * root; getRoot returns that field unchanged.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AddPayoutOrIncomeFragmentV12Binding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
