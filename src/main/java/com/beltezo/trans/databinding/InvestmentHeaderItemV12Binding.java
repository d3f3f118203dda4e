/*
 * Binding with a LinearLayout root; getRoot returns the public, reassignable rootView field
 * directly, with no lookup.
 */
package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 投资头部item   新版本
 */
public final class InvestmentHeaderItemV12Binding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
