/*
 * Implements the ViewBinding contract with a ScrollView root: getRoot returns whatever view the
 * public rootView field holds right now.
 */
package com.beltezo.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SecurityLoginShortActivityBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
