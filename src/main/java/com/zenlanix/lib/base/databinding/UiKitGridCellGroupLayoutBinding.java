/*
 * Implements ViewBinding by returning whatever View is stored in the public, mutable rootView
 * field; no child views are bound.
 */
package com.zenlanix.lib.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UiKitGridCellGroupLayoutBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
