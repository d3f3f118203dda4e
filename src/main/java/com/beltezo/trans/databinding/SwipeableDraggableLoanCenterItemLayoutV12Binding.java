/*
 * Exposes a frame-layout root through a public, non-final field that getRoot returns unchanged,
 * null until something assigns it.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SwipeableDraggableLoanCenterItemLayoutV12Binding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
