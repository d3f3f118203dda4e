/*
 * Holds a LinearLayout root returned by getRoot; with no inflate or bind, rootView must be
 * assigned externally.
 */
package com.beltezo.bizbook.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WheelviewCommonItemBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
