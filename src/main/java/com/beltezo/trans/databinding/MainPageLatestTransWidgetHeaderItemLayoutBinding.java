/*
 * Wraps a TransHeaderItemView as the binding root; getRoot returns the public root field, so
 * callers must assign it first.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.transitem.TransHeaderItemView;

public final class MainPageLatestTransWidgetHeaderItemLayoutBinding implements ViewBinding {
  @NonNull
  public TransHeaderItemView root;

  @NonNull
  @Override
  public TransHeaderItemView getRoot() {
    return root;
  }
}
