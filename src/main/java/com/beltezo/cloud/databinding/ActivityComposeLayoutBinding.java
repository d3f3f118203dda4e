/*
 * Exposes a ComposeView root held in a public, non-final field; getRoot returns that field's
 * current value.
 */
package com.beltezo.cloud.databinding;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

public final class ActivityComposeLayoutBinding implements ViewBinding {
  @NonNull
  public ComposeView rootView;

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }
}
