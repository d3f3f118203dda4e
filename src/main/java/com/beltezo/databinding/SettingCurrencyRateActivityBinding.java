/*
 * Implements the ViewBinding contract for a LinearLayoutCompat root: getRoot returns whatever view
 * the public rootView field currently holds.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class SettingCurrencyRateActivityBinding implements ViewBinding {
  @NonNull
  public LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
