/*
 * Wraps a LinearLayout as a ViewBinding root; getRoot returns whatever the public, non-final
 * rootView field currently holds.
 */
package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 历史投资 列表item
 */
public final class HistoryInvestmentListItemBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
