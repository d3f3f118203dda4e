/*
 * Holds a CommonTopBoardLayout as the root view and returns it from getRoot, so callers get that
 * widget type directly.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.CommonTopBoardLayout;

public final class TransItemBudgetHeaderBinding implements ViewBinding {
  @NonNull
  public CommonTopBoardLayout rootView;

  @Override
  @NonNull
  public CommonTopBoardLayout getRoot() {
    return rootView;
  }
}
