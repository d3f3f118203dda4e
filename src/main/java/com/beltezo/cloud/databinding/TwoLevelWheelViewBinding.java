/*
 * Exposes a public, non-final field typed as a plain View as the root; getRoot returns its current
 * value.
 */
package com.beltezo.cloud.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TwoLevelWheelViewBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
