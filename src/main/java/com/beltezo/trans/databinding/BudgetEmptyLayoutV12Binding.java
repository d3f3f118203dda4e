/*
 * Holds a FrameLayout root for ViewBinding; getRoot returns the public, non-final rootView field,
 * which nothing here assigns.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BudgetEmptyLayoutV12Binding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
