/*
 * Exposes an ATNativeView as the binding root; getRoot hands back whatever reference the mutable
 * public rootView field holds.
 */
package com.zenlanix.lib.base.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.anythink.nativead.api.ATNativeView;

public final class ItemHomeFlowCustomAdTpBinding implements ViewBinding {
  @NonNull
  public ATNativeView rootView;

  @Override
  @NonNull
  public ATNativeView getRoot() {
    return rootView;
  }
}
