/*
 * Keeps an AppCompat LinearLayoutCompat in a public, non-final field; getRoot returns whatever
 * that field currently holds.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class SettingTransPicQualitySelectActivityBinding implements ViewBinding {
  @NonNull
  public LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
