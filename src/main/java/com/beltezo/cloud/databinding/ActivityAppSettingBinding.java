/*
 * Exposes a public, reassignable LinearLayout root through getRoot; nothing here inflates or binds
 * it.
 */
package com.beltezo.cloud.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAppSettingBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
