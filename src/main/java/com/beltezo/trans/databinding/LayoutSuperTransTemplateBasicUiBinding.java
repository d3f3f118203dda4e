/*
 * Exposes a ScrollView as the binding root; getRoot returns the public, non-final rootView field
 * without any view lookup.
 */
package com.beltezo.trans.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 超级流水模板基础UI
 */
public final class LayoutSuperTransTemplateBasicUiBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
