/*
 * Returns the FrameLayout from the public simpleGroupRowItemRoot field through getRoot; the class
 * itself performs no inflation or ID lookup.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SimpleGroupRowItemBinding implements ViewBinding {
  @NonNull
  public FrameLayout simpleGroupRowItemRoot;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return simpleGroupRowItemRoot;
  }
}
