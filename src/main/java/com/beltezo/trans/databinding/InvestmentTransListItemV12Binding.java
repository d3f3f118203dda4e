/*
 * Wraps a FrameLayout root for ViewBinding; getRoot simply returns the public, reassignable
 * rootView field as it stands.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 投资交易的item   新版本
 */
public final class InvestmentTransListItemV12Binding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
