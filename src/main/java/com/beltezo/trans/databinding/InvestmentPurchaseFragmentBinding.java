/*
 * Wraps a FrameLayout root for ViewBinding; getRoot returns the public, non-final rootView field
 * without any view lookup.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 投资购买
 */
public final class InvestmentPurchaseFragmentBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
