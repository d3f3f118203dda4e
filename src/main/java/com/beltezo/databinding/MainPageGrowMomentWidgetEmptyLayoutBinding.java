/*
 * ViewBinding wrapper for a FrameLayout root; getRoot hands back whatever the public, mutable
 * rootView field currently holds.
 */
package com.beltezo.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MainPageGrowMomentWidgetEmptyLayoutBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
