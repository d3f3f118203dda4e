/*
 * Holds a LinearLayout as the binding root; getRoot simply returns the current value of the
 * public, reassignable rootView field.
 */
package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 超级流水页面容器   新版本
 */
public final class LayoutSuperTransActivityContainerV12Binding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
