/*
 * Exposes a RelativeLayout as the binding root; getRoot hands back whatever reference the mutable
 * public rootView field holds.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutScreenshotShareQrBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
