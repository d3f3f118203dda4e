/*
 * Implements the ViewBinding contract with a ListView root; getRoot returns whatever the public
 * rootView field currently holds.
 */
package com.beltezo.databinding;

import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SettingDefaultOpenActivityBinding implements ViewBinding {
  @NonNull
  public ListView rootView;

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }
}
