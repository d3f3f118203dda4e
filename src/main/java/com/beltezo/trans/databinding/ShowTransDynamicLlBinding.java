/*
 * Exposes one FrameLayout field as the binding's root; getRoot returns it as stored, without
 * finding any child views.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShowTransDynamicLlBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
