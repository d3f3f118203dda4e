/*
 * Exposes a TransItemView as the binding root; getRoot returns the public root field exactly as
 * callers last set it.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.transitem.TransItemView;

public final class MainPageLatestTransWidgetTransItemLayoutBinding implements ViewBinding {
  @NonNull
  public TransItemView root;

  @NonNull
  @Override
  public TransItemView getRoot() {
    return root;
  }
}
