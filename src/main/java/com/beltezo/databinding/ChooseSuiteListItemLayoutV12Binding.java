/*
 * Exposes a FrameLayout root via the public rootView field; getRoot returns it unchanged and no
 * child views are bound.
 */
package com.beltezo.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChooseSuiteListItemLayoutV12Binding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
