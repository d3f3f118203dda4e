/*
 * Wraps a FrameLayout root for ViewBinding; getRoot hands back whatever the public rootView field
 * currently references.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 基金 交易  新版本
 */
public final class InvestmentFundTradeFragmentV12Binding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
