/*
 * The binding root is a single TintButton rather than a layout; getRoot returns the public root
 * field, which this class never assigns.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.TintButton;

public final class NavQuickEditMenuItemBinding implements ViewBinding {
  @NonNull
  public TintButton root;

  @NonNull
  @Override
  public TintButton getRoot() {
    return root;
  }
}
