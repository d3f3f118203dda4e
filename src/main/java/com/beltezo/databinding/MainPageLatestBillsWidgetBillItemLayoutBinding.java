/*
 * ViewBinding holder whose root is a TransItemView; getRoot returns it with that type, so callers
 * can use its methods without casting.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.transitem.TransItemView;

public final class MainPageLatestBillsWidgetBillItemLayoutBinding implements ViewBinding {
  @NonNull
  public TransItemView rootView;

  @Override
  @NonNull
  public TransItemView getRoot() {
    return rootView;
  }
}
