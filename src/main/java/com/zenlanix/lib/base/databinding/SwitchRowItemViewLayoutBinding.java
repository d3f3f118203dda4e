/*
 * getRoot returns the FrameLayout stored in the public switchRowItemViewLayoutRoot field, which
 * outside code may reassign, with no lookup done here.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SwitchRowItemViewLayoutBinding implements ViewBinding {
  @NonNull
  public FrameLayout switchRowItemViewLayoutRoot;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return switchRowItemViewLayoutRoot;
  }
}
