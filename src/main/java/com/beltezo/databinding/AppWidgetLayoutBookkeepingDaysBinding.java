/*
 * Exposes a FrameLayout root through the public rootView field; getRoot returns that field
 * directly and no child views are bound.
 */
package com.beltezo.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AppWidgetLayoutBookkeepingDaysBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
