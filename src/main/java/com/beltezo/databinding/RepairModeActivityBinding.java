/*
 * Implements the ViewBinding contract over a ScrollView root; getRoot returns whatever the public
 * rootView field holds.
 */
package com.beltezo.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RepairModeActivityBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
