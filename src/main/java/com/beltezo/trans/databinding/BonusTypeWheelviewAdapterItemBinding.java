/*
 * Implements ViewBinding over a RelativeLayout root: getRoot returns the public rootView field,
 * which nothing in this class ever assigns.
 */
package com.beltezo.trans.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BonusTypeWheelviewAdapterItemBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
