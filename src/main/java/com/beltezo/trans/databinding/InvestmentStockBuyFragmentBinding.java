/*
 * Binding with a FrameLayout root; getRoot hands back whatever the public, reassignable rootView
 * field references.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 股票买入
 */
public final class InvestmentStockBuyFragmentBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
