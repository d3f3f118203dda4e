/*
 * Exposes a FrameLayout through the public rootView field, and getRoot returns that same reference
 * as the ViewBinding root.
 */
package com.beltezo.babybook.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemBreastFeedChartBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
