/*
 * Exposes a RelativeLayout root through the public rootView field; getRoot returns that field
 * unchanged and no child views are bound.
 */
package com.beltezo.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BottomBoardFinanceItemBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
