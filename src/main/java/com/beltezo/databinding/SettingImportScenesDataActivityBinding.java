/*
 * Holds a ScrollView in a public, reassignable field and returns it as the ViewBinding root from
 * getRoot.
 */
package com.beltezo.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SettingImportScenesDataActivityBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
