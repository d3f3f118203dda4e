/*
 * Exposes a FrameLayout root through ViewBinding; getRoot returns the public, non-final rootView
 * field, so reassigning it changes the result.
 */
package com.beltezo.bookop.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SettingNetworkBackupLayoutActivityBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
