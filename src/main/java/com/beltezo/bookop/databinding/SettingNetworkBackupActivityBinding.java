/*
 * Implements ViewBinding with an AndroidX LinearLayoutCompat root; getRoot returns the public
 * rootView field exactly as it was assigned.
 */
package com.beltezo.bookop.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class SettingNetworkBackupActivityBinding implements ViewBinding {
  @NonNull
  public LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

}
